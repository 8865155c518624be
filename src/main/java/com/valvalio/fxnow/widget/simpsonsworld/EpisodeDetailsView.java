/*
 * A GridLayout that shows an episode's season line, upper-cased title and cleaned-up description,
 * followed by an optional guest stars column. setEpisodeData fills the three bound text views,
 * then rebuilds the grid's children: the bound views are added back, and an extra column gets a
 * title cell in the title row and a content cell in the content row at the same column index.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.GuestStar;
import com.valvalio.fxnow.data.LongDescription;
import com.valvalio.fxnow.data.Video;

import java.util.List;

public class EpisodeDetailsView extends GridLayout {
    @InjectView(R.id.text_season_info) TextView mSeasonInfoView;
    @InjectView(R.id.text_episode_title) TextView mTitleView;
    @InjectView(R.id.text_episode_description) TextView mDescriptionView;

    /**
     * Row indexes for the title and content cells of each added column.
     */
    private static final int ROW_INFO = 0;
    private static final int ROW_TITLE = 1;
    private static final int ROW_CONTENT = 2;

    /**
     * Left margin in pixels placed before every added column.
     */
    private int mBlockSpacing;

    public EpisodeDetailsView(Context context) {
        super(context);
        init(context);
    }

    public EpisodeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EpisodeDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.episode_details_view, this);
        ButterKnife.inject(this);
        mBlockSpacing = context.getResources().getDimensionPixelOffset(R.dimen.details_block_spacing);
    }

    /**
     * Expects a non-null video with a non-null name, since the name is upper-cased directly.
     */
    public void setEpisodeData(Video episodeData) {
        final CharSequence seasonInfo =
                episodeData.getSnEpString(R.string.long_season_episode_format);
        mSeasonInfoView.setText(seasonInfo);
        mTitleView.setText(episodeData.getName().toUpperCase());
        LongDescription longDescription = episodeData.getLongDescription();
        // A missing long description becomes an empty string through pruneText.
        mDescriptionView.setText(
                pruneText(longDescription == null ? null : longDescription.getLongDescription()));

        updateTextColumns(episodeData.getGuestStars());
    }

    private void updateTextColumns(List<GuestStar> guestStars) {
        int columnCounter = 0;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Clearing all children drops columns left from a previous episode, so repeated calls
        // don't stack them; the bound views are detached too and must be added back right away.
        removeAllViews();

        this.addView(mSeasonInfoView);
        this.addView(mTitleView);
        this.addView(mDescriptionView);

        // Pre-increment puts the guest column at index 1; names are joined one per line from each
        // GuestStar's toString.
        if (guestStars != null && !guestStars.isEmpty()) {
            addTextColumn(inflater,
                    getContext().getString(R.string.episode_details_guests),
                    TextUtils.join("\n", guestStars), ++columnCounter);
        }
    }

    private void addTextColumn(LayoutInflater inflater, CharSequence title, CharSequence content,
            int columnCounter) {
        // Add the title first.
        Spec rowSpec = spec(ROW_TITLE);
        Spec coloumnSpec = spec(columnCounter);

        LayoutParams lp = new LayoutParams(rowSpec, coloumnSpec);
        // Every added column, the first included, is pushed right by the block spacing.
        lp.leftMargin = mBlockSpacing;
        TextView titleView =
                (TextView) inflater.inflate(R.layout.episode_details_title_element, this, false);
        titleView.setText(title);
        this.addView(titleView, lp);

        // Add the content.
        rowSpec = spec(ROW_CONTENT);
        coloumnSpec = spec(columnCounter);
        lp = new LayoutParams(rowSpec, coloumnSpec);
        lp.leftMargin = mBlockSpacing;
        TextView contentView =
                (TextView) inflater.inflate(R.layout.episode_details_text_element, this, false);
        contentView.setText(content);
        this.addView(contentView, lp);
    }

    /**
     * Null or empty input gives an empty string; otherwise every newline is removed and each run
     * of three spaces becomes one, so A, newline, B turns into AB and four spaces leave two.
     */
    private String pruneText(CharSequence source) {
        return TextUtils.isEmpty(source) ? "" :
                source.toString().replace("\n", "").replace("   ", " ");
    }
}
