/*
 * Shows one episode's details in a grid: a header of season info, title and description, followed
 * by one column per credit list. The constructors all inflate the layout into this view and bind
 * the header views before anything else. Each setEpisodeData call rewrites the header text. It
 * then rebuilds the credit columns from scratch, so repeated calls replace the columns instead of
 * adding more.
 */
package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.simpsonsworld.data.CastMember;
import com.valvalio.fxnow.simpsonsworld.data.GuestStar;
import com.valvalio.fxnow.simpsonsworld.data.LongDescription;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.squareup.phrase.Phrase;

import java.util.List;
import java.util.Map;

public class EpisodeDetailsView extends GridLayout {

    private static final int ROW_INFO = 0;

    private static final int ROW_TITLE = 1;

    private static final int ROW_CONTENT = 2;

    @InjectView(R.id.text_season_info)
    TextView mSeasonInfoView;

    @InjectView(R.id.text_episode_title)
    TextView mTitleView;

    @InjectView(R.id.text_episode_description)
    TextView mDescriptionView;

    /**
     * Left margin in pixels given to every credit column's title and content, read once from
     * resources in init.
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
        // Inflating into this view must come before the binding, because the bound ids are found
        // among the views this inflation adds.
        LayoutInflater.from(context).inflate(R.layout.episode_details_view, this);
        ButterKnife.inject(this);

        mBlockSpacing = context.getResources().getDimensionPixelOffset(
                R.dimen.details_block_spacing);
    }

    public void setEpisodeData(Video episodeData) {
        // The keys "season" and "episode" must match the placeholders in the string resource for
        // the formatting to succeed.
        CharSequence seasonInfo = Phrase.from(getContext(), R.string.episode_details_season_episode)
                                        .put("season", episodeData.getSeasonNumber())
                                        .put("episode", episodeData.getEpisode())
                                        .format();
        mSeasonInfoView.setText(seasonInfo);
        mTitleView.setText(episodeData.getName()
                                      .toUpperCase());

        LongDescription longDescription = episodeData.getLongDescription();
        // A missing long description becomes null here, and pruneText turns that into an empty
        // string, so the view is cleared rather than keeping the previous episode's text.
        mDescriptionView.setText(pruneText(longDescription == null ? null : longDescription.getLongDescription()));

        updateTextColumns(episodeData.getGuestStars(), episodeData.getCastMembers());
    }

    /**
     * Columns are filled left to right starting at column 1: guests first if any exist, then one
     * column per cast-map key in the map's iteration order. Example: guests present plus keys ""
     * and "Voices" give column 1 for guests, column 2 with the localized cast label, and column 3
     * titled "VOICES".
     */
    private void updateTextColumns(List<GuestStar> guestStars, Map<String, List<CastMember>> castMembers) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        //remove all but info header text
        removeAllViews();
        // The three header views are detached by removeAllViews and re-added here with the layout
        // params they already carry, so only the credit columns are discarded.
        addView(mSeasonInfoView);
        addView(mTitleView);
        addView(mDescriptionView);

        //Start at 1 cuz we start at next column
        int columnCounter = 1;
        if (guestStars != null && !guestStars.isEmpty()) {
            addTextColumn(inflater, getContext().getString(R.string.episode_details_guests),
                    TextUtils.join("\n", guestStars), columnCounter);
            columnCounter++;
        }
        if (castMembers != null) {
            // Each list is joined one entry per line using each element's toString.
            for (String key : castMembers.keySet()) {
                List<CastMember> members = castMembers.get(key);
                if (TextUtils.isEmpty(key)) {
                    key = getContext().getString(R.string.episode_details_cast);
                }

                addTextColumn(inflater, key.toUpperCase(), TextUtils.join("\n", members), columnCounter);
                columnCounter++;
            }
        }
    }

    /**
     * Adds a column as two cells: the title goes in ROW_TITLE and the content in ROW_CONTENT, both
     * at the given column index. Both cells get the same left spacing so they line up.
     */
    private void addTextColumn(LayoutInflater inflater, CharSequence title, CharSequence content, int columnCounter) {
        GridLayout.Spec rowSpec = spec(ROW_TITLE);
        GridLayout.Spec coloumnSpec = spec(columnCounter);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, coloumnSpec);
        lp.leftMargin = mBlockSpacing;

        TextView titleView = (TextView) inflater.inflate(R.layout.episode_details_title_element, this, false);
        titleView.setText(title);
        addView(titleView, lp);


        rowSpec = spec(ROW_CONTENT);
        coloumnSpec = spec(columnCounter);
        GridLayout.LayoutParams contentLp = new GridLayout.LayoutParams(rowSpec, coloumnSpec);
        contentLp.leftMargin = mBlockSpacing;

        TextView contentView = (TextView) inflater.inflate(R.layout.episode_details_text_element, this, false);
        contentView.setText(content);
        addView(contentView, contentLp);
    }

    /**
     * Null or empty input yields "". Otherwise all newlines are removed and each run of exactly
     * three spaces, matched left to right, becomes one. For example "a\nb   c" becomes "ab c".
     */
    private String pruneText(CharSequence text) {
        return TextUtils.isEmpty(text) ? "" : text.toString().replace("\n", "").replace("   ", " ");
    }
}
