// Stand-in for the mediarouter-v7 MediaRouteButton (not served here): the Cast button; shows the chooser when local, the controller when casting.
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valvalio.fxnow.R;

/**
 * A TextView showing route text in this stub; the library button extends View and draws only its
 * icon.
 */
public class MediaRouteButton extends TextView {
    private static final String CHOOSER_FRAGMENT_TAG =
            "android.support.v7.mediarouter:MediaRouteChooserDialogFragment";
    private static final String CONTROLLER_FRAGMENT_TAG =
            "android.support.v7.mediarouter:MediaRouteControllerDialogFragment";

    private final MediaRouter mRouter;
    private MediaRouteDialogFactory mDialogFactory = MediaRouteDialogFactory.getDefault();
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;

    private final MediaRouter.Callback mRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoute();
        }
    };

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRouter = MediaRouter.getInstance(context);
        setClickable(true);
        setFocusable(true);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.mr_ic_cast_dark);
        setContentDescription(context.getString(R.string.mr_button_content_description));
        refreshRoute();
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        // Null becomes EMPTY here; the library throws IllegalArgumentException.
        mSelector = selector == null ? MediaRouteSelector.EMPTY : selector;
    }

    public MediaRouteSelector getRouteSelector() {
        return mSelector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        mDialogFactory = factory == null ? MediaRouteDialogFactory.getDefault() : factory;
    }

    public MediaRouteDialogFactory getDialogFactory() {
        return mDialogFactory;
    }

    /** Opens the chooser when playing locally, else the controller of the selected route. */
    public boolean showDialog() {
        Activity activity = getActivity();
        // A host that is not a FragmentActivity gives false here; the library throws
        // IllegalStateException.
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Only the default route opens the chooser here; the library also opens it when the
        // selected route does not match the selector.
        if (mRouter.getSelectedRoute().isDefault()) {
            if (fm.findFragmentByTag(CHOOSER_FRAGMENT_TAG) != null) {
                return false;
            }
            mDialogFactory.onCreateChooserDialogFragment().show(fm, CHOOSER_FRAGMENT_TAG);
        } else {
            if (fm.findFragmentByTag(CONTROLLER_FRAGMENT_TAG) != null) {
                return false;
            }
            mDialogFactory.onCreateControllerDialogFragment().show(fm, CONTROLLER_FRAGMENT_TAG);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return showDialog() || handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRouter.addCallback(mRouterCallback);
        refreshRoute();
    }

    @Override
    protected void onDetachedFromWindow() {
        mRouter.removeCallback(mRouterCallback);
        super.onDetachedFromWindow();
    }

    private void refreshRoute() {
        boolean remote = !mRouter.getSelectedRoute().isDefault();
        setActivated(remote);
        setText(remote ? R.string.mr_button_connected : R.string.mr_button_text);
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
