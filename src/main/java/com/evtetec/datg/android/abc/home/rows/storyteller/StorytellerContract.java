/*
 * Declares the view and logic sides of the storyteller row. Presenter.init receives the
 * AdapterItem along with the layout module, layout and position, which lets the presenter call
 * show, hide, reload and open methods on the item. Presenter also extends
 * StorytellerListViewDelegate and pairs reloadStories with success and failure callbacks.
 */
package com.evtetec.datg.android.abc.home.rows.storyteller;

import com.evtetec.datg.android.abc.common.rows.Row;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.torsano.ui.list.StorytellerListViewDelegate;

public interface StorytellerContract {
    interface AdapterItem extends Row.AdapterItem {
        void init(LayoutModule module, Layout layout, int position);

        void showStoryRow();

        void hideStoryRow();

        void reloadData();

        void openStory(String slug);

        void openPage(String slug);

        /**
         * refresh takes the item as an explicit self argument and forwards it to
         * Row.AdapterItem.DefaultImpls.refresh. That reuses the parent row's refresh for
         * storyteller items.
         */
        public static final class DefaultImpls
        {
            public static void refresh(StorytellerContract.AdapterItem self)
            {
                Row.AdapterItem.DefaultImpls.refresh(self);
            }
        }
    }

    interface Presenter extends StorytellerListViewDelegate {
        void init(AdapterItem adapterItem, LayoutModule module, Layout layout, int position);

        void destroy();

        void reloadStories();

        void onReloadSuccess();

        void onReloadFailure(com.torsano.services.Error error);
    }
}
