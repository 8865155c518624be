// Stand-in for the mediarouter-v7 MediaRouteControllerDialog (not served here): names the selected route, hosts the media control view, stops or disconnects.
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.fxnow.R;

public class MediaRouteControllerDialog extends AppCompatDialog {
    private final MediaRouter mRouter;
    /**
     * The flag is only stored in this stub; the library dialog uses it to show or hide its volume
     * control.
     */
    private boolean mVolumeControlEnabled = true;

    private final MediaRouter.Callback mRouterCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route, int reason) {
            dismiss();
        }
    };

    public MediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
        mRouter = MediaRouter.getInstance(context);
    }

    public void setVolumeControlEnabled(boolean enable) {
        mVolumeControlEnabled = enable;
    }

    public boolean isVolumeControlEnabled() {
        return mVolumeControlEnabled;
    }

    /** Subclasses return the view that shows and controls the media; none by default. */
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView name = new TextView(context);
        name.setId(R.id.mr_name);
        // Set once here; the library dialog refreshes the name as the route changes.
        name.setText(mRouter.getSelectedRoute().getName());
        root.addView(name);

        View media = onCreateMediaControlView(savedInstanceState);
        if (media != null) {
            root.addView(media);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        View.OnClickListener leave = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRouter.getSelectedRoute().isSelected()) {
                    mRouter.unselect(v.getId() == android.R.id.button1
                            ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
                }
                dismiss();
            }
        };
        Button stop = new Button(context);
        stop.setId(android.R.id.button1);
        stop.setText(R.string.mr_controller_stop);
        stop.setOnClickListener(leave);
        buttons.addView(stop);
        Button disconnect = new Button(context);
        disconnect.setId(android.R.id.button2);
        disconnect.setText(R.string.mr_controller_disconnect);
        disconnect.setOnClickListener(leave);
        buttons.addView(disconnect);
        root.addView(buttons);

        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRouter.addCallback(mRouterCallback);
    }

    @Override
    protected void onStop() {
        mRouter.removeCallback(mRouterCallback);
        super.onStop();
    }
}
