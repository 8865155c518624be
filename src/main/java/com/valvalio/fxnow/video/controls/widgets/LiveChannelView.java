/*
 * A clickable row that shows a live channel's network logo, title and description. Clicking it
 * starts playback of that channel and finishes the hosting activity. The constructor inflates the
 * row's layout and binds its child views. setNetwork must be called before any click, because
 * onClick passes the stored channel to the playback builder.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.LivePlaybackBuilder;
import com.valvalio.fxnow.widget.FXTextView;

public class LiveChannelView extends LinearLayout implements View.OnClickListener {

    /**
     * Channel stored by setNetwork and replayed on click. It stays null until setNetwork runs.
     */
    private LivePlaybackBuilder.Channel mChannel;

    @InjectView(R.id.network_logo)
    ImageView mNetworkLogo;

    @InjectView(R.id.title)
    FXTextView mTitle;

    @InjectView(R.id.description)
    TextView mDescription;

    public LiveChannelView(Context context) {
        this(context, null, 0);
    }

    public LiveChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChannelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.live_channel, this, true);
        // Binding has to follow the inflate, because the injected ids only exist once live_channel
        // has been added as children of this view.
        ButterKnife.inject(this);

        setOnClickListener(this);
    }

    public void setNetwork(LivePlaybackBuilder.Channel channel) {
        mChannel = channel;
        // Switching on a null channel throws NullPointerException, so callers must pass a real
        // channel. East and west feeds share one logo per network, and any constant not listed
        // keeps the previous image.
        switch (mChannel) {
            case FX_EAST:
            case FX_WEST:
                mNetworkLogo.setImageResource(R.drawable.logo_fx_medium);
                break;
            case FXX_EAST:
            case FXX_WEST:
                mNetworkLogo.setImageResource(R.drawable.logo_fxx_medium);
                break;
            case FXM_EAST:
            case FXM_WEST:
                mNetworkLogo.setImageResource(R.drawable.logo_fxm_medium);
                break;
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    @Override
    public void onClick(View view) {
        // Clicks start playback only when the row has no background. When a background is set,
        // tapping does nothing.
        if (getBackground() == null) {
            // The context is later cast to Activity, so this row must be created with an Activity
            // context, or the cast throws ClassCastException.
            LivePlaybackBuilder.playChannel(getContext(), mChannel).build();
            ((Activity)getContext()).finish();
        }
    }
}
