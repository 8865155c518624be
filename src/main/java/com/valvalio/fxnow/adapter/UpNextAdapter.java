/*
 * Feeds the up-next list of a video player, showing each Video as either a movie poster row or an
 * episode row with thumbnail, show name, title and season/episode details. onCreateViewHolder
 * picks the layout from getItemViewType and wires the listeners. Image clicks are passed on to the
 * row, and image focus records the row's position. A row click logs an analytics event, returns
 * the chosen index to the hosting activity, and the activity then finishes. giveFocusToItem later
 * uses the recorded position to put focus back on that row's image.
 */
package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.video.loading.VodLoadingActivity;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UpNextAdapter extends RecyclerView.Adapter<UpNextAdapter.BaseViewHolder> {

    private static final String TAG = UpNextAdapter.class.getSimpleName();

    private static final String UP_NEXT_TAP_TOOL = "up next tap";
    private static final String UP_NEXT_TAP_ACTION = "up_next_tap";

    private static final int TYPE_MOVIE = 0;
    private static final int TYPE_EPISODE = 1;

    /**
     * Must be an Activity, since a row click casts it to one to set the result and finish.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Video> mVideos;

    /**
     * Adapter position of the row whose image last gained focus; it starts at the first row and is
     * only read by giveFocusToItem.
     */
    private int mLastFocusedAdapterPosition = 0;

    public UpNextAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mVideos = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row. Passing null is
     * allowed: getItemCount reports 0, so no row is bound or typed.
     */
    public void setVideos(List<Video> videos) {
        mVideos = videos;
        this.notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View imageView;

        if (viewType == TYPE_MOVIE) {
            View v = mInflater.inflate(R.layout.movie_up_next_view, parent, false);
            holder = new MovieUpNextHolder(v);
            imageView = ((MovieUpNextHolder)holder).poster;

            // On TV the movie row shows only its poster: the title is hidden (setVideo also skips
            // filling it) and the row is centred vertically with its padding removed.
            if (UiUtils.isTV(mContext)) {
                ((MovieUpNextHolder)holder).title.setVisibility(View.GONE);
                LinearLayout itemView = (LinearLayout)holder.itemView;
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setPadding(0, 0, 0, 0);
            }
        } else {
            View v = mInflater.inflate(R.layout.episode_up_next_view, parent, false);
            holder = new EpisodeUpNextHolder(v);
            imageView = ((EpisodeUpNextHolder)holder).thumbnail;
        }

        final BaseViewHolder finalHolder = holder;

        // Clicks on the image are forwarded to the row; focus changes remember the row position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes image clicks through the row's own click listener, so both paths report
                // the same selection.
                finalHolder.itemView.performClick();
            }
        });
        imageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Read when the event happens rather than when the holder is created, since the
                // holder is recycled across positions.
                int adapterPosition = finalHolder.getAdapterPosition();
                Lumberjack.d(TAG, String.format("Adapter position %d %s focus", adapterPosition, hasFocus ? "gained" : "lost"));
                if (hasFocus) {
                    mLastFocusedAdapterPosition = adapterPosition;
                }
            }
        });

        // Selecting a row returns the chosen index to the calling activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) mContext;
                int adapterPosition = finalHolder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example when it
                // was removed before the next layout, so there is no index to report.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                AnalyticsUtils.trackEvent(UP_NEXT_TAP_ACTION, UP_NEXT_TAP_TOOL, mVideos.get(adapterPosition).getLinkName());

                Intent data = new Intent();
                // The caller reads this under the key up_next_index; for the third row the extra
                // is 2.
                data.putExtra("up_next_index", adapterPosition);
                activity.setResult(VodLoadingActivity.RESULT_UP_NEXT_SELECTED, data);
                activity.finish();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Video video = mVideos.get(position);
        holder.setVideo(video);
    }

    @Override
    public int getItemCount() {
        return mVideos == null ? 0 : mVideos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mVideos.get(position).isMovie() ? TYPE_MOVIE : TYPE_EPISODE;
    }

    public void giveFocusToItem(RecyclerView recyclerView) {
        // Child views are matched against this adapter's positions, so another RecyclerView or
        // adapter would give meaningless matches; both cases throw.
        if (recyclerView == null || recyclerView.getAdapter() != this) {
            throw new IllegalStateException("giveFocusToItem & saveFocusedItem must be provided with the RecyclerView using this adapter");
        }

        int childCount = recyclerView.getChildCount();

        View firstChild = null;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (i == 0) {
                firstChild = child;
            }

            // Example: if the saved position is 5 and rows 3 to 8 are attached, the third attached
            // child matches and its image is focused, restoring focus where the user left it.
            if (recyclerView.getChildAdapterPosition(child) == mLastFocusedAdapterPosition) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                if (viewHolder instanceof EpisodeUpNextHolder) {
                    ((EpisodeUpNextHolder)viewHolder).thumbnail.requestFocus();
                    return;
                } else if (viewHolder instanceof MovieUpNextHolder) {
                    ((MovieUpNextHolder)viewHolder).poster.requestFocus();
                    return;
                }
                // A matching holder of neither type stops the search and falls through to the
                // first child.
                break;
            }
        }

        // Reached when the saved row is not attached, for example when it has scrolled off screen.
        // Focus then goes to the first attached child, and nothing happens if no child is
        // attached.
        if (firstChild != null) {
            firstChild.requestFocus();
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setVideo(Video video);
    }

    protected class MovieUpNextHolder extends BaseViewHolder {
        @InjectView(R.id.poster_image) ImageView poster;
        @InjectView(R.id.title)        FXTextView title;

        public MovieUpNextHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void setVideo(Video video) {
            // Asks Video for a poster URL sized to the layout's poster width in pixels, and
            // Picasso loads it into the poster view asynchronously.
            int width = mContext.getResources().getDimensionPixelOffset(R.dimen.video_player_up_next_poster_width);
            String url = video.getPoster(width);
            Picasso.with(mContext).load(url).into(poster);
            if (!UiUtils.isTV(mContext)) {
                Lumberjack.d(TAG, "Setting video title to " + video.getName());
                title.setText(video.getName());
            }
        }
    }

    protected class EpisodeUpNextHolder extends BaseViewHolder {
        @InjectView(R.id.thumbnail)  ImageView thumbnail;
        @InjectView(R.id.show_name)  FXTextView showName;
        @InjectView(R.id.title)      FXTextView title;
        @InjectView(R.id.details)    FXTextView details;

        public EpisodeUpNextHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void setVideo(Video video) {
            Picasso.with(mContext).load(video.getThumbnail(mContext.getResources().getDimensionPixelOffset(R.dimen.video_player_up_next_thumb_width))).into(thumbnail);

            showName.setText(video.getShow().getTitle());
            title.setText(video.getName());

            Context context = details.getContext();
            // The format resource takes season number, episode number and formatted air date, in
            // that order.
            details.setText(context.getString(R.string.up_next_sn_ep_aired, video.getSeasonNumber(), video.getEpisode(), video.getFormattedAirDate()));
        }
    }

}
