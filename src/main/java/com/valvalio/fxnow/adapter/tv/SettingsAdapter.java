/*
 * Backs a fixed five-entry settings list whose rows are chosen purely by position. Row 0 signs in
 * or out through a listener supplied by the caller and is labelled from the signed-in flag. Rows 1
 * to 4 each get a SettingOnClickListener, which logs a page view and opens TVWebActivity on a URL
 * looked up in the app's FapiConfig under a fixed key.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.FapiConfig;
import com.valvalio.fxnow.ui.tv.TVWebActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.tv.TVTextView;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * Plain holder; onBindViewHolder casts its item view to TVTextView, so the inflated layout's
     * root must be one.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Per-row click handler that pairs a config key for the URL with the name used in analytics.
     */
    private static class SettingOnClickListener implements View.OnClickListener {
        private final FapiConfig mFapiConfig;
        private final String mLegalUrlKey;
        private final String mAnalyticsType;

        public SettingOnClickListener(FapiConfig fapiConfig, String legalUrlKey, String analyticsType) {
            mFapiConfig = fapiConfig;
            mLegalUrlKey = legalUrlKey;
            mAnalyticsType = analyticsType;
        }

        @Override
        public void onClick(View v) {

            // Track the action
            AnalyticsUtils.trackPageView("settings:" + mAnalyticsType, mAnalyticsType);

            // Open the configured URL, dismissing on any keypress
            Intent intent = new Intent(v.getContext(), TVWebActivity.class);
            // The URL is resolved from the config on each click rather than when the row is bound.
            intent.putExtra("EXTRA_URL", mFapiConfig.getLegalUrl(v.getContext(), mLegalUrlKey));
            intent.putExtra("EXTRA_ANY_BUTTON_DISMISSES", true);
            v.getContext().startActivity(intent);
        }
    }

    /**
     * Must match the five POSITION_ constants 0 to 4; a position past them would bind nothing.
     */
    private static final int COUNT = 5;

    private static final int POSITION_SIGN_IN_OUT = 0;
    private static final int POSITION_SUPPORT = 1;
    private static final int POSITION_TOS = 2;
    private static final int POSITION_PP = 3;
    private static final int POSITION_EULA = 4;

    /**
     * Used only by the sign-in/out row.
     */
    private final View.OnClickListener mOnExternalClickListener;
    private final FapiConfig mFapiConfig;

    private boolean mIsSignedIn;

    public SettingsAdapter(View.OnClickListener listener) {
        mOnExternalClickListener = listener;
        // The config is read once from the application instance and shared by all rows.
        mFapiConfig = FXNowApplication.getInstance().getFapiConfig();
        // Stable ids are the positions, which never shift because the list is fixed.
        setHasStableIds(true);
    }

    public void setIsSignedIn(boolean isSignedIn) {
        // Refreshes only on an actual change, and then the whole list is rebound although only row
        // 0's label depends on the flag.
        if (mIsSignedIn != isSignedIn) {
            mIsSignedIn = isSignedIn;
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_widget_settings_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TVTextView view = (TVTextView) holder.itemView;

        switch (position) {
            case POSITION_SIGN_IN_OUT:
                // Every case sets the focus-search flag, the listener and the text, because a
                // recycled view can arrive from any other row.
                view.setCheckNavFocusSearch(true);
                view.setOnClickListener(mOnExternalClickListener);
                view.setText(mIsSignedIn ? R.string.sign_out : R.string.sign_in);
                break;
            case POSITION_SUPPORT:
                view.setCheckNavFocusSearch(false);
                // A new listener is built on each bind.
                view.setOnClickListener(new SettingOnClickListener(mFapiConfig, "webview_url_help", "help"));
                view.setText(R.string.tv_support);
                break;
            case POSITION_TOS:
                view.setCheckNavFocusSearch(false);
                view.setOnClickListener(new SettingOnClickListener(mFapiConfig, "webview_url_terms", "tou"));
                view.setText(R.string.terms_of_use);
                break;
            case POSITION_PP:
                view.setCheckNavFocusSearch(false);
                view.setOnClickListener(new SettingOnClickListener(mFapiConfig, "webview_url_privacy", "privacy policy"));
                view.setText(R.string.privacy_policy);
                break;
            case POSITION_EULA:
                view.setCheckNavFocusSearch(false);
                view.setOnClickListener(new SettingOnClickListener(mFapiConfig, "webview_url_eula", "eula"));
                view.setText(R.string.eula_title_two_lines);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return COUNT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
