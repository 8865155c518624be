/*
 * Shows one live channel's current airing. The view inflates its own layout when it is
 * constructed. setSchedule then fills the title, an optional season/episode line, the time range,
 * the description, an aired-progress bar and a thumbnail from a Schedule. When a signed-in user is
 * not authorized for the schedule's network, the view shows a red restriction message, hides the
 * watch-live label and drops its click listener. Views are bound in initView, so setSchedule can
 * only run after construction.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.phrase.Phrase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LiveDetailsView extends FrameLayout {

    @InjectView(R.id.watch_live)
    TextView mWatchLive;

    @InjectView(R.id.title)
    TextView mTitle;

    @InjectView(R.id.time)
    TextView mTime;

    @InjectView(R.id.episode_title)
    TextView mEpisodeTitle;

    @InjectView(R.id.episode_description)
    TextView mEpisodeDescription;

    @InjectView(R.id.restricted)
    TextView mRestricted;

    @InjectView(R.id.episode_image)
    ImageView mEpisodeImage;

    @InjectView(R.id.live_divider)
    View mLiveDivider;

    @InjectView(R.id.progress)
    ProgressBar mProgressBar;

    /**
     * Formats start and end as 12-hour clock times with an AM/PM marker, for example 9:00 PM. It
     * is static, so all instances share one formatter.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a");

    public LiveDetailsView(Context context) {
        super(context);
        initView();
    }

    public LiveDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * All four constructors route here, so the layout is inflated into this FrameLayout and the
     * annotated fields are bound however the view is created.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_channel_layout, this);
        ButterKnife.inject(this);

        // Hide the divider in landscape.
        if (UiUtils.isLandscape(getContext())) {
            mLiveDivider.setVisibility(View.GONE);
        }
    }

    public void setSchedule(Schedule schedule) {
        mTitle.setText(schedule.getName());
        // The episode line appears only for non-movie schedules with a nonzero season or episode
        // number. Otherwise it is set to GONE so it takes no layout space.
        if (!"Movie".equals(schedule.getType())
                && (schedule.getEpisodeNumber() != 0 ||
                schedule.getSeasonNumber() != 0)) {
            CharSequence formattedText = Phrase.from(getContext(), R.string.episode_title_with_season_episode)
                    .put("title", schedule.getFinalTitle())
                    .put("season_episode", schedule.getSnEpString()).format();
            mEpisodeTitle.setText(formattedText);
            mEpisodeTitle.setVisibility(VISIBLE);
        } else {
            mEpisodeTitle.setVisibility(GONE);
        }
        mTime.setText(TIME_FORMAT.format(schedule.getStartTime().getTime())
                + " - " + TIME_FORMAT.format(schedule.getEndTime().getTime()));
        mEpisodeDescription.setText(schedule.getDescription());

        final Calendar now = Calendar.getInstance();

        final long currentTime = now.getTimeInMillis();
        // Elapsed time divided by the full length gives the aired fraction. For example, a
        // 60-minute show that started 15 minutes ago gives 15/60*100 = 25. Before the start the
        // value is negative, and after the end it is above 100. The int cast truncates toward
        // zero.
        final long fullLength = (schedule.getEndTime().getTimeInMillis()
                - schedule.getStartTime().getTimeInMillis());

        final long currentTimeDiff = (currentTime - schedule.getStartTime().getTimeInMillis());

        // Percentage of the show that has already aired.
        final int progress = (int)((currentTimeDiff / (fullLength * 1.0f)) * 100);

        mProgressBar.setProgress(progress);

        // The thumbnail is requested for the image view's current width, which is zero if the view
        // has not been laid out yet.
        FXNowApplication.getInstance()
                .getPicasso()
                .load(schedule.getThumbnail(mEpisodeImage.getWidth()))
                .into(mEpisodeImage);

        // With no current user the authorization check is skipped and the view stays as set above.
        final User user = FXNowApplication.getInstance().getCurrentUser();
        if (user != null) {
            if (!user.isAuthZedForNetwork(schedule.getNetwork(), true)) {
                mRestricted.setVisibility(View.VISIBLE);
                mRestricted.setText(getResources().getString(R.string.live_invalid_subscription_package, schedule.getNetwork().toUpperCase()));
                mRestricted.setTextColor(getResources().getColor(R.color.red));
                mWatchLive.setVisibility(View.GONE);
                // Removing the click handler means taps on a restricted channel no longer reach
                // it.
                setOnClickListener(null);
            }
        }
    }
}
