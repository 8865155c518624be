/*
 * Supplies the shared model and binding for cast-screen episode lists, while subclasses create and
 * bind holders. The playing episode is tracked by episode number, not list position. Its row gets
 * red title text and a play/pause icon drawn from adapter-wide state, while every other row shows
 * an enabled, opaque play icon. Each state setter stores its value and then refreshes just the
 * playing row through updatePlayingItem. Holders tag their row and icon with themselves and use
 * the adapter as click listener, so onClick maps a tap back to the holder and hands its item view
 * to the CastEpisodeListener.
 */
package com.valvalio.fxnow.adapter.cast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for cast screens that show a list of episodes
 */
public abstract class BaseCastEpisodeAdapter extends RecyclerView.Adapter<BaseCastEpisodeAdapter.BaseViewHolder> implements View.OnClickListener {

    /**
     * The adapter's own list: setEpisodes copies elements into it, so later changes to the
     * caller's list are not seen.
     */
    protected List<Video> mEpisodes;

    protected final String mEpisodeTitleFormat;
    protected final int mThumbnailWidth;
    protected final int mDefaultTextColor;
    protected final int mFxPlayingTextColor;
    protected final Drawable mPlayDrawable;
    protected final Drawable mPauseDrawable;
    protected final Picasso mPicasso;
    protected final CastEpisodeListener mListener;

    protected int mPlayingEpisodeNumber = -1;
    /**
     * State of the playing row's icon. Until the setters run, these keep Java defaults: visibility
     * 0 (View.VISIBLE), alpha 0f so the icon is drawn fully transparent, disabled, and showing
     * pause.
     */
    private int mPlayPauseVisibility;
    private float mPlayPauseAlpha;
    private boolean mPlayPauseEnabled;
    private boolean mPlayPauseShowPlay;

    public interface CastEpisodeListener {
        void onRowSelected(View view);
        void onPlayPauseClicked(View view);
    }

    /**
     * Resources are read once here rather than on every bind. The application context must be an
     * FXNowApplication, or the cast for mPicasso fails.
     */
    public BaseCastEpisodeAdapter(final Context context, final CastEpisodeListener listener) {
        // Cache off commonly used resources
        final Resources resources = context.getResources();
        mEpisodeTitleFormat = resources.getString(R.string.cast_episode_list_title_format);
        mThumbnailWidth = resources.getDimensionPixelSize(R.dimen.cast_episode_list_thumbnail_width);
        mDefaultTextColor = resources.getColor(R.color.white);
        mFxPlayingTextColor = resources.getColor(R.color.red);
        mPlayDrawable = resources.getDrawable(R.drawable.ic_play_big);
        mPauseDrawable = resources.getDrawable(R.drawable.ic_pause_big);
        mPicasso = ((FXNowApplication)context.getApplicationContext()).getPicasso();
        mListener = listener;
        mEpisodes = new ArrayList<>();
    }

    /**
     * Set the list of videos to show.
     * @param episodes      Video list.
     * @param playingEpisode   The episode number currently being viewed.
     * @return              True if the episode list is modified.
     */
    public boolean setEpisodes(final List<Video> episodes, final int playingEpisode) {
        if (mPlayingEpisodeNumber != playingEpisode) {
            // Old one needs to be updated to remove red text
            final int oldPlaying = mPlayingEpisodeNumber;
            mPlayingEpisodeNumber = playingEpisode;
            // Scans the list held before this call, and the repaint runs even when the list itself
            // is unchanged. Example: playing moves from 3 to 4, and the rows holding episodes 3
            // and 4 are each redrawn; with duplicate numbers every match is. If a different list
            // follows, the notifyDataSetChanged below covers its rows.
            for (int i = 0; i < mEpisodes.size(); i++) {
                final int number = mEpisodes.get(i).getEpisode();
                if (number == oldPlaying || number == mPlayingEpisodeNumber) {
                    this.notifyItemChanged(i);
                }
            }
        }

        // Returns false for an equal list even though rows may have been refreshed above, so the
        // result reports only list changes.
        if (Video.identicalVideoLists(mEpisodes, episodes)) {
            return false;
        }

        mEpisodes.clear();
        mEpisodes.addAll(episodes);
        this.notifyDataSetChanged();
        return true;
    }

    /**
     * Set the play/pause button state
     * @param showPlay True to show the play button, false to show pause.
     */
    public void setPlayPauseState(final boolean showPlay) {
        mPlayPauseShowPlay = showPlay;
        updatePlayingItem();
    }

    /**
     * Set the play/pause visibility state
     * @param visibility The visibility appropriate for a View
     */
    public void setPlayPauseVisibility(final int visibility) {
        mPlayPauseVisibility = visibility;
        updatePlayingItem();
    }

    /**
     * Sets whether the play/pause button is enabled or not
     * @param enabled True for enabled, false for disabled
     */
    public void setPlayPauseEnabled(final boolean enabled) {
        mPlayPauseEnabled = enabled;
        updatePlayingItem();
    }

    /**
     * Set the alpha for the play/pause icon of the playing item
     * @param alpha The alpha value to match the icon to
     */
    public void setPlayPauseAlpha(final float alpha) {
        mPlayPauseAlpha = alpha;
        updatePlayingItem();
    }

    /**
     * Update the currently displayed playing item to show the Play/Pause state
     */
    private void updatePlayingItem() {
        // Only the first row whose episode number matches is refreshed, and bindVideo then applies
        // the stored icon state. With no playing episode (-1 or any negative number) the whole
        // list is redrawn.
        if (mPlayingEpisodeNumber >= 0) {
            for (int i = 0; i < mEpisodes.size(); i++) {
                final Video episode = mEpisodes.get(i);
                if (mPlayingEpisodeNumber == episode.getEpisode()) {
                    this.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mEpisodes.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the holder that owns the view, set in BaseViewHolder's constructor; views
        // without it are ignored.
        final Object tag = v.getTag(R.id.cast_episode_holder_tag);
        if (tag != null) {
            BaseViewHolder holder = (BaseViewHolder)tag;
            switch (v.getId()) {
                case R.id.cast_episode_base_view:
                    // Row taps reach the listener only when this adapter is a CastEpisodeAdapter
                    // and are dropped for other subclasses. Play/pause taps always reach it, and
                    // both callbacks get the holder's whole item view.
                    if (this instanceof CastEpisodeAdapter)
                        mListener.onRowSelected(holder.itemView);
                    break;
                case R.id.cast_episode_play_pause:
                    mListener.onPlayPauseClicked(holder.itemView);
                    break;
            }
        }
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        @InjectView(R.id.cast_episode_base_view)    RelativeLayout baseView;
        @InjectView(R.id.cast_episode_title)        TextView titleView;
        @InjectView(R.id.cast_episode_thumb)        ImageView thumb;
        @InjectView(R.id.cast_episode_play_pause)   ImageView playPause;

        public Video video;
        public boolean isPlaying;
        public boolean isMoving;
        public boolean isChanging;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);

            baseView.setOnClickListener(BaseCastEpisodeAdapter.this);
            baseView.setTag(R.id.cast_episode_holder_tag, this);
            playPause.setOnClickListener(BaseCastEpisodeAdapter.this);
            playPause.setOnTouchListener(this);
            playPause.setTag(R.id.cast_episode_holder_tag, this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Gives the icon a pressed background while the finger is down and clears it on
            // release or cancel. Returning false leaves the event unconsumed, so the click still
            // fires.
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                playPause.setBackgroundResource(R.color.black__6_alpha);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                playPause.setBackgroundColor(Color.TRANSPARENT);
            }
            return false;
        }

        /**
         * Subclasses overriding this must call it, since it sets video and isPlaying, which
         * getTitleTextColor and the icon state rely on.
         */
        @CallSuper
        public void bindVideo(Video videoToBind) {
            video = videoToBind;
            // Playing is decided by episode number, so every row whose episode number equals
            // mPlayingEpisodeNumber counts as playing.
            isPlaying = mPlayingEpisodeNumber == video.getEpisode();

            titleView.setTextColor(getTitleTextColor());

            String text = String.format(mEpisodeTitleFormat, video.getEpisode(), video.getName());
            titleView.setText(text);

            final String url = video.getThumbnail(mThumbnailWidth);
            Picasso.with(thumb.getContext()).load(url).into(thumb);

            if (isPlaying) {
                playPause.setImageDrawable(mPlayPauseShowPlay ? mPlayDrawable : mPauseDrawable);
                playPause.setVisibility(mPlayPauseVisibility);
                playPause.setEnabled(mPlayPauseEnabled);
                // Before Jelly Bean the whole view alpha is set. Later versions set the image
                // alpha on a 0–255 scale, for example 0.5f becomes round(127.5) = 128.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    playPause.setAlpha(mPlayPauseAlpha);
                } else {
                    int newAlpha = Math.round(255f * mPlayPauseAlpha);
                    playPause.setImageAlpha(newAlpha);
                }
            } else {
                // Non-playing rows are reset to an enabled, visible, opaque play icon because a
                // recycled holder may still carry the playing row's state.
                playPause.setImageDrawable(mPlayDrawable);
                playPause.setVisibility(View.VISIBLE);
                playPause.setEnabled(true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    playPause.setAlpha(1f);
                } else {
                    playPause.setImageAlpha(255);
                }
            }
        }

        protected int getTitleTextColor() {
            return isPlaying ? mFxPlayingTextColor : mDefaultTextColor;
        }
    }
}
