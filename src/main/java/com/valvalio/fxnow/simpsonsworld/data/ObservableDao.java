package com.valvalio.fxnow.simpsonsworld.data;

import android.os.Handler;

public interface ObservableDao {

    /**
     * Extend this class to be notified of data changes via {@link #onChange()}.
     */
    public static abstract class Observer {
        /**
         * When null, onChange runs synchronously on the thread calling dispatchChange; otherwise
         * it runs later on the handler's thread.
         */
        protected final Handler handler;

        public Observer() {
            this.handler = null;
        }

        public Observer(Handler handler) {
            this.handler = handler;
        }

        /**
         * Calls onChange() directly, or posts it to the handler if one was given.
         */
        void dispatchChange() {
            if (handler == null) {
                onChange();
            } else {
                handler.post(new NotificationRunnable());
            }
        }

        /**
         * Each dispatch posts a new runnable, so several changes queue several onChange calls
         * instead of merging.
         */
        protected final class NotificationRunnable implements Runnable {
            @Override
            public void run() {
                onChange();
            }
        }

        public abstract void onChange();
    }

    /**
     * Register an observer to be notified of data changes.
     * @param observer
     */
    public void registerObserver(Observer observer);

    /**
     * Unregister a previously registered observer.
     * @param observer
     */
    public void unregisterObserver(Observer observer);
}
