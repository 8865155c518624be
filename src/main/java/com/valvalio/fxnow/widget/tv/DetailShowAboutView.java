/*
 * Shows a show's title, rating and description in an inflated layout. The rating is taken from the
 * latest full episode, or else from the first video in the show's list.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;

import java.util.List;

public class DetailShowAboutView extends FrameLayout {
    @InjectView(R.id.tv_about_title)
    TextView mAboutTitle;
    @InjectView(R.id.tv_about_rating)
    TextView mAboutRating;
    @InjectView(R.id.tv_about_description)
    TextView mAboutDescription;

    public DetailShowAboutView(Context context) {
        this(context, null, 0);
    }

    public DetailShowAboutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailShowAboutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_widget_show_about_view, this);
        ButterKnife.inject(this);
    }

    /**
     * The show must be non-null. Title and description are set as given, while the rating view is
     * hidden when no rating is found or the rating is empty.
     */
    public void setShow(Show show) {
        mAboutTitle.setText(show.getTitle());

        String rating = getRating(show);
        if (!TextUtils.isEmpty(rating)) {
            mAboutRating.setText(rating);
        } else {
            mAboutRating.setVisibility(GONE);
        }

        mAboutDescription.setText(show.getDescription());
    }

    /**
     * Fallback order: the latest full episode's rating; otherwise the first listed video's rating,
     * so a list [A, B] gives A's; a null or empty list gives null.
     */
    private String getRating(Show show) {
        Video video = show.getLatestFullEpisode();
        String rating;
        if (video != null) {
            rating = video.getRating();
        } else {
            List<Video> videoList = show.getVideoList();
            if (videoList != null && !videoList.isEmpty()) {
                rating = videoList.get(0).getRating();
            } else {
                rating = null;
            }
        }
        return rating;
    }
}
