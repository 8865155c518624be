/*
 * Drives a RecyclerView list of cast episodes in which at most one row is expanded to show a
 * thumbnail, play/pause control and description. Episode data and the playing episode are handed
 * to the base adapter through setEpisodes. This subclass adds a Simpsons flag that changes the
 * expanded background and the playing title color. setExpandedPosition rebinds the old and new
 * rows, and onBindViewHolder expands a row only when its position equals mExpandedPosition.
 */
package com.valvalio.fxnow.adapter.cast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;

import java.util.List;

public class CastEpisodeAdapter extends BaseCastEpisodeAdapter {

    /**
     * -1 means no row is expanded; any negative value is treated the same way by
     * setExpandedPosition.
     */
    private int mExpandedPosition = -1;
    private boolean mIsSimpsons;
    private final int mSimpsonsPlayingTextColor;

    public CastEpisodeAdapter(Context context, CastEpisodeListener castEpisodeListener) {
        super(context, castEpisodeListener);
        mSimpsonsPlayingTextColor = context.getResources().getColor(R.color.simpsons_bright_yellow);
    }

    public void setEpisodes(List<Video> episodes, boolean isSimpsons, int playingEpisode) {
        // The Simpsons flag and the expansion are reset only when the base setEpisodes returns
        // true; otherwise the previous flag and expanded row stay in effect.
        if (setEpisodes(episodes, playingEpisode)) {
            mIsSimpsons = isSimpsons;
            mExpandedPosition = -1;
        }
    }

    public void setExpandedPosition(int expandedPosition) {
        // Both the old and the new row are notified so one collapses and the other expands on
        // rebind. For example, moving from 2 to 5 rebinds rows 2 and 5, while passing -1 rebinds
        // only row 2.
        if (this.mExpandedPosition >= 0) {
            notifyItemChanged(this.mExpandedPosition);
        }
        this.mExpandedPosition = expandedPosition;
        if (this.mExpandedPosition >= 0) {
            notifyItemChanged(this.mExpandedPosition);
        }
    }

    public int getExpandedPosition() {
        return mExpandedPosition;
    }

    @Override public EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cast_episode, viewGroup, false);
        return new EpisodeViewHolder(view);
    }

    @Override public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;
        Video v = mEpisodes.get(position);
        holder.bindVideo(v);
        // setIsExpanded only changes views when the state differs, so recycled holders already in
        // the right state are left untouched.
        holder.setIsExpanded(position == mExpandedPosition);
    }

    public class EpisodeViewHolder extends BaseViewHolder {
        public boolean isExpanded;
        // View pieces for the collapsed state
        @InjectView(R.id.cast_episode_plus) TextView plus;
        // View pieces for the expanded state
        @InjectView(R.id.cast_episode_thumb_container) FrameLayout thumbContainer;
        @InjectView(R.id.cast_episode_thumb) ImageView thumb;
        @InjectView(R.id.cast_episode_play_pause) ImageView playPause;
        @InjectView(R.id.cast_episode_description) TextView description;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override public void bindVideo(Video videoToBind) {
            super.bindVideo(videoToBind);
            description.setText(video.getDescription());
            // Resource 0 clears the background. A dark blue background appears only for an
            // expanded row in Simpsons mode.
            itemView.setBackgroundResource(isExpanded && mIsSimpsons ? R.color.simpsons_dark_blue : 0);
            // A new listener is attached on every bind. It dims the title to 60% on press and
            // restores it on release or cancel. Returning false lets the event go on to normal
            // click handling.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            titleView.setAlpha(0.6f);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            titleView.setAlpha(1.0f);
                            break;
                    }
                    return false;
                }
            });
        }

        @Override protected int getTitleTextColor() {
            // Not playing gives the default color. Playing gives the Simpsons yellow in Simpsons
            // mode, otherwise the FX playing color.
            return !isPlaying ? mDefaultTextColor : mIsSimpsons ? mSimpsonsPlayingTextColor : mFxPlayingTextColor;
        }

        public void setIsExpanded(boolean expanded) {
            if (this.isExpanded != expanded) {
                this.isExpanded = expanded;
                itemView.setBackgroundResource(isExpanded && mIsSimpsons ? R.color.simpsons_dark_blue : 0);
                if (isExpanded) {
                    // INVISIBLE keeps the plus sign's space in the layout. The expanded parts use
                    // GONE when collapsed so they take no room.
                    plus.setVisibility(View.INVISIBLE);
                    thumbContainer.setVisibility(View.VISIBLE);
                    description.setVisibility(View.VISIBLE);
                } else {
                    plus.setVisibility(View.VISIBLE);
                    thumbContainer.setVisibility(View.GONE);
                    description.setVisibility(View.GONE);
                }
            }
        }
    }
}
