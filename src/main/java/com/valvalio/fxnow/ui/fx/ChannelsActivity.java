/*
 * Shows the channels for the zip code and provider that ChannelLookupActivity saved. onCreate
 * reads zip code, provider and client id from the location preferences, requests the channels for
 * that client id, and fills the zip code, provider and support text while the request runs.
 * mCallback shows each returned channel or hides its row, then stores the three channels back in
 * the same preferences. On failure, or when all three channels come back empty, it shows dashes
 * and an error dialog. changeLocation returns to the lookup screen and closes this one.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.api.ChannelClient;
import com.valvalio.fxnow.data.api.dtos.ChannelsResponse;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.ProgressBar;
import com.newrelic.agent.android.NewRelic;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads and shows the user which channels can be found with their provider.
 */
public class ChannelsActivity extends BaseActivity {

    private static final String TAG = ChannelsActivity.class.getSimpleName();

    // Intent extra keys.
    public static final String EXTRA_ZIPCODE = "zipcode";
    public static final String EXTRA_PROVIDER = "provider";
    public static final String EXTRA_CLIENT_ID = "client_id";

    @InjectView(R.id.title) FXTextView mTitle;

    // Used to show the loading spinner and take it away once we have the channel names
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.fx_channel)
    FXTextView mFXChannel;

    @InjectView(R.id.fxx_channel)
    FXTextView mFXXChannel;

    @InjectView(R.id.fxm_channel)
    FXTextView mFXMChannel;

    // Text version of the users zipcode, to be shown on screen
    @InjectView(R.id.zipcode)
    FXTextView mZipcode;

    // Name of the service provider
    @InjectView(R.id.service_provider)
    FXTextView mProvider;

    // Support call text for the provider
    @InjectView(R.id.call_support)
    FXTextView mCallSupport;

    @Inject
    ChannelClient mChannelClient;

    private Callback<ChannelsResponse> mCallback = new Callback<ChannelsResponse>() {
        @Override
        public void onResponse(Call<ChannelsResponse> call, Response<ChannelsResponse> response) {
            final ChannelsResponse channelsResponse = response.body();

            // A response without any channels is treated as a failure.
            if (channelsResponse == null || (TextUtils.isEmpty(channelsResponse.getFXChannel()) &&
                    TextUtils.isEmpty(channelsResponse.getFXXChannel()) &&
                    TextUtils.isEmpty(channelsResponse.getFXMChannel()))) {
                // onFailure receives a null call and a null throwable and reads neither, so an
                // empty answer shows the same dashes and dialog as a network failure.
                onFailure(null, null);
            } else {
                // View updates are posted to the main looper, while the preference write below
                // runs on the callback's own thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        setChannelText(mFXChannel, channelsResponse.getFXChannel());
                        setChannelText(mFXXChannel, channelsResponse.getFXXChannel());
                        setChannelText(mFXMChannel, channelsResponse.getFXMChannel());
                    }
                });
                // Example: FX "54", FXX empty and FXM null shows only the FX row and hides the
                // parents of the other two. apply writes asynchronously, and putString with a null
                // value removes that key.
                SharedPreferences prefs = getSharedPreferences(getString(R.string.location_prefs), MODE_PRIVATE);
                prefs.edit()
                        .putString(getString(R.string.fx), channelsResponse.getFXChannel())
                        .putString(getString(R.string.fxx), channelsResponse.getFXXChannel())
                        .putString(getString(R.string.fxm), channelsResponse.getFXMChannel())
                        .apply();
            }
        }

        @Override
        public void onFailure(Call<ChannelsResponse> call, Throwable t) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The user may have left the screen (back, change location) before the
                    // request ended; a dialog can't be shown on a finished activity.
                    if (isFinishing()) {
                        return;
                    }
                    mProgressBar.setVisibility(View.GONE);
                    // All three channels show dashes, replacing whatever the layout held.
                    mFXChannel.setText("--");
                    mFXXChannel.setText("--");
                    mFXMChannel.setText("--");
                    new AlertDialog.Builder(ChannelsActivity.this)
                            .setTitle(R.string.generic_error_title)
                            .setMessage(R.string.error_getting_channels)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // do nothing
                                }
                            }).show();
                }
            });
        }

        // The whole parent container is hidden rather than just the text view, so anything else in
        // it disappears too. A parent that isn't a ViewGroup stays visible, and the view keeps its
        // old text.
        private void setChannelText(FXTextView channelView, String channel) {
            if(TextUtils.isEmpty(channel)) {
                ViewParent parent = channelView.getParent();
                if(parent instanceof ViewGroup) {
                    ((ViewGroup) parent).setVisibility(View.GONE);
                }
            } else {
                channelView.setText(channel);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        ButterKnife.inject(this);

        FXNowApplication.getInstance().getFxComponent().injectChannelsActivity(this);

        NewRelic.setInteractionName(ChannelsActivity.class.getSimpleName());

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.black);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences prefs =
                getSharedPreferences(getString(R.string.location_prefs), MODE_PRIVATE);
        // Missing keys read as empty strings. The client id is sent even when it is empty, and the
        // callback then decides success or failure from the response.
        String zipcode = prefs.getString(getString(R.string.zipcode), "");
        String provider = prefs.getString(getString(R.string.provider), "");
        String clientId = prefs.getString(getString(R.string.client_id), "");

        // The request starts before the text fields below are filled. Its UI updates are posted to
        // the main looper, so they run only after onCreate returns.
        mChannelClient.getChannels(clientId, mCallback);

        mProvider.setText(provider);
        mZipcode.setText(zipcode);
        // The provider name fills the placeholder in the channel_finder_call string.
        mCallSupport.setText(String.format(getString(R.string.channel_finder_call), provider));

        if (UiUtils.isTablet(this)) {
            mTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.callout_title_text_3));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackPageView("settings:channel lookup:complete", "settings");
    }

    @OnClick(R.id.btn_change_location)
    public void changeLocation() {
        Intent intent = IntentUtils.getActivityIntent(this, ChannelLookupActivity.class);
        startActivity(intent);
        // ChannelLookupActivity likewise finishes when it opens a new ChannelsActivity, so the two
        // screens replace each other instead of piling up.
        finish();
    }

    @Override
    public String getLocale() {
        return null;
    }

    @Override
    public String getLocaleType() {
        return null;
    }
}
