package com.valvalio.fxnow.data;

import android.os.Handler;

/**
 * Defines an interface for registering and unregistering data observers in DAOs
 */
public interface ObservableDao {
    /**
     * Register an observer to be notified when the dataset changes
     *
     * @param observer
     *     the observer to register
     */
    public void registerObserver(Observer observer);

    /**
     * Unregisters the given observer, preventing it from receiving further change notices
     *
     * @param observer
     *     the observer to unregister
     */
    public void unregisterObserver(Observer observer);


    /**
     * Base class for observing changes to the data from a DAO
     */
    public abstract class Observer {
        protected final Handler handler;

        public Observer() {
            this.handler = null;
        }

        public Observer(Handler handler) {
            this.handler = handler;
        }

        /**
         * Dispatches a change notification to this observer, posting it to the observer's handler if it has one,
         * otherwise calling it directly
         */
        void dispatchChange() {
            // Without a handler, onChange runs synchronously on the thread that dispatched the
            // change. With one, it runs later on the handler's thread.
            if (handler == null) {
                onChange();
            } else {
                handler.post(new NotificationRunnable());
            }
        }

        /**
         * The primary method for DAO observers to implement, this is called in response to data changes
         */
        public abstract void onChange();

        /**
         * A new instance is posted for each dispatch, so several changes before the handler runs
         * produce that many onChange calls.
         */
        protected final class NotificationRunnable implements Runnable {
            public void run() {
                Observer.this.onChange();
            }
        }
    }
}
