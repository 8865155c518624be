/*
 * Shows an overlay card that announces the next video, with a poster, a label, a countdown, a
 * title, a subtitle line, a description and a play button. The constructor inflates the layout
 * into this view, binds the child fields and reads format strings and the poster width from
 * resources. setVideo then fills the views, taking a movie path or an episode path, and builds the
 * subtitle from the stored video. setCountdown only rewrites the timer text, and
 * setOnNextVideoListener connects the play button to the caller. The focus overrides log each call
 * and return FrameLayout's result.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;

public class NextVideoView extends FrameLayout
{
    private static final String TAG = NextVideoView.class.getSimpleName();
    @InjectView(R.id.poster_image)
    ImageView mPosterImage;
    @InjectView(R.id.next_video_label)
    FXTextView mNextVideoLabel;
    @InjectView(R.id.next_video_seconds)
    FXTextView mNextVideoTimer;
    @InjectView(R.id.video_title)
    FXTextView mVideoTitle;
    @InjectView(R.id.video_info)
    FXTextView mVideoInfo;
    @InjectView(R.id.video_description)
    FXTextView mVideoDescription;

    @InjectView(R.id.play_button)
    FXTextView mPlayButton;

    /**
     * These formats are fixed and not read from resources; episode 3 becomes "Ep. 3" and season 2
     * becomes "Sn. 2".
     */
    private static final String EPISODE_FORMAT = "Ep. %d";
    private static final String SEASON_FORMAT = "Sn. %d";

    /**
     * Last non-null video given to setVideo; both subtitle builders read it, so they only work
     * after it has been set.
     */
    private Video mVideo;
    private final Picasso mPicasso;
    private final String mSubtitleDivider;
    private final String mTimerLabelFormat;
    private final String mTimerSecondsFormat;
    private final String mMovieString;
    private final String mEpisodeString;
    /**
     * Pixel width handed to getPoster when choosing which poster image to load.
     */
    private final int mPosterWidth;

    public NextVideoView(Context context) {
        this(context, null, 0);
    }
    public NextVideoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    public NextVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wiget_next_video, this);

        // Must run after inflate, because the required ids are searched among this view's new
        // children; calling it first would throw.
        ButterKnife.inject(this);

        mPicasso = FXNowApplication.getInstance().getPicasso();
        final Resources res = context.getResources();
        mSubtitleDivider = res.getString(R.string.tv_string_divider);
        mTimerLabelFormat = res.getString(R.string.tv_next_video_format);
        mTimerSecondsFormat = res.getString(R.string.tv_next_video_seconds_format);
        mMovieString = res.getString(R.string.tv_next_video_movie);
        mEpisodeString = res.getString(R.string.tv_next_video_episode);
        mPosterWidth = res.getDimensionPixelSize(R.dimen.tv_next_video_poster_width);

        setBackgroundResource(R.color.black_overlay);
    }
    public void setVideo(Video video)
    {
        // A null video is ignored, and the views keep whatever they showed before.
        if (video != null) {
            mVideo = video;

            // A video with no show takes the movie path even when isMovie is false, so getShow()
            // is non-null in the else branch.
            if (mVideo.isMovie() || mVideo.getShow() == null) {
                // Handle Movies
                mVideoInfo.setText(getMovieSubtitle());
                // The label format takes one string argument, filled with the movie word here and
                // the episode word below.
                mNextVideoLabel.setText(String.format(mTimerLabelFormat, mMovieString));
                mPicasso.load(mVideo.getPoster(mPosterWidth)).into(mPosterImage);
            } else {
                Show show = mVideo.getShow();
                mVideoInfo.setText(getShowSubtitle());
                mNextVideoLabel.setText(String.format(mTimerLabelFormat, mEpisodeString));
                // Episodes load the show's poster, not the video's own poster.
                mPicasso.load(show.getPoster(mPosterWidth)).into(mPosterImage);
            }

            mVideoTitle.setText(mVideo.getName());
            mVideoDescription.setText(mVideo.getDescription());
        }
    }
    public void setOnNextVideoListener(final OnNextVideoListener listener)
    {
        // Passing null removes any click listener; otherwise each click calls onShowNextVideo.
        mPlayButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                listener.onShowNextVideo();
            }
        });
    }
    public void setCountdown(int seconds)
    {
        // The view keeps no timer of its own, so the caller must call this again for every tick of
        // the countdown.
        mNextVideoTimer.setText(String.format(mTimerSecondsFormat, seconds));
    }
    /**
     * Joins the duration and the rating with the divider only when both are present. Duration "1h
     * 30m" with rating "PG" gives "1h 30m", then the divider, then "PG". If one part is empty, the
     * other appears alone, and if both are empty the result is "". trim strips whitespace at
     * either end of the joined text.
     */
    private String getMovieSubtitle()
    {
        final StringBuilder detail = new StringBuilder();

        // Duration and rating, joined by the divider
        final String duration = mVideo.getFormattedDuration();
        if (!TextUtils.isEmpty(duration)) {
            detail.append(duration);
        }
        final String rating = mVideo.getRating();
        if (!TextUtils.isEmpty(rating)) {
            if (detail.length() > 0) {
                detail.append(mSubtitleDivider);
            }
            detail.append(rating);
        }

        return detail.toString().trim();
    }
    /**
     * Episode 4 of season 2 rated "TV-MA" gives "Ep. 4", the divider, "Sn. 2", the divider, then
     * "TV-MA". Because the episode and season part is never empty, the length check always passes
     * and a divider always comes before a rating.
     */
    private String getShowSubtitle()
    {
        final StringBuilder detail = new StringBuilder();

        // Episode, season and rating, joined by the divider
        detail.append(String.format(EPISODE_FORMAT, mVideo.getEpisode()))
            .append(mSubtitleDivider)
            .append(String.format(SEASON_FORMAT, mVideo.getSeasonNumber()));

        final String rating = mVideo.getRating();
        if (!TextUtils.isEmpty(rating)) {
            if (detail.length() > 0) {
                detail.append(mSubtitleDivider);
            }
            detail.append(rating);
        }

        return detail.toString().trim();
    }

    /**
     * This and the overrides that follow add only debug logging, and each keeps the superclass
     * behaviour and return value.
     */
    @Override
    public void clearFocus()
    {
        Lumberjack.d(TAG, "clearFocus:");
        super.clearFocus();
    }
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        Lumberjack.d(TAG, "onFocusChanged:\n" + gainFocus + " | " + direction + "\n" + previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    @Override
    public View findFocus() {
        final View view = super.findFocus();
        Lumberjack.d(TAG, "findFocus:\n" + view);
        return view;
    }
    @Override
    public View focusSearch(int direction) {
        final View view = super.focusSearch(direction);
        Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + view);
        return view;
    }
    @Override
    public boolean requestFocus(final int direction, final Rect previouslyFocusedRect) {
        final boolean value = super.requestFocus(direction, previouslyFocusedRect);
        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + value + "\n" + previouslyFocusedRect);
        return value;
    }

    /**
     * Implemented by the caller to react when the play button is clicked.
     */
    public interface OnNextVideoListener
    {
        public void onShowNextVideo();
    }
}
