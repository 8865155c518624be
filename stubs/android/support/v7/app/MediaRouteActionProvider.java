// Stand-in for the mediarouter-v7 MediaRouteActionProvider (not served here): puts a MediaRouteButton in a menu item, shown while a matching receiver route exists.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {
    private final MediaRouter mRouter;
    private MediaRouteDialogFactory mDialogFactory = MediaRouteDialogFactory.getDefault();
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    private MediaRouteButton mButton;

    public MediaRouteActionProvider(Context context) {
        super(context);
        mRouter = MediaRouter.getInstance(context);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        // A null selector becomes EMPTY here; the library throws IllegalArgumentException.
        mSelector = selector == null ? MediaRouteSelector.EMPTY : selector;
        if (mButton != null) {
            mButton.setRouteSelector(mSelector);
        }
        refreshVisibility();
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        // A null factory falls back to the default here; the library throws instead.
        mDialogFactory = factory == null ? MediaRouteDialogFactory.getDefault() : factory;
        if (mButton != null) {
            mButton.setDialogFactory(mDialogFactory);
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return mButton;
    }

    @Override
    public View onCreateActionView() {
        mButton = new MediaRouteButton(getContext());
        mButton.setDialogFactory(mDialogFactory);
        mButton.setRouteSelector(mSelector);
        return mButton;
    }

    @Override
    public boolean onPerformDefaultAction() {
        return mButton != null && mButton.showDialog();
    }

    @Override
    public boolean overridesItemVisibility() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return mRouter.isRouteAvailable(mSelector, MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE);
    }
}
