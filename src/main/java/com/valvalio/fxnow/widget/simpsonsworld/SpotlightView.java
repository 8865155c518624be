/*
 * Shows a character spotlight: a header text, a background image and a row of tappable characters.
 * setSpotlight sets the header and has Picasso load the background at the device width. It then
 * rebuilds the character row, inflating one item per character, loading each image at a fifth of
 * the device width and setting its name. Tapping an item opens the character detail screen for
 * that character, so the view needs an Activity context.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.CharacterSpotlight;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpotlightView extends RelativeLayout {

    /**
     * Used only as the divisor for each character's image width. The loop below still adds every
     * character in the list.
     */
    private static final int MAX_CHARACTER_COUNT = 5;

    @InjectView(R.id.spotlight_background) ImageView mBackground;
    @InjectView(R.id.spotlight_header) FXTextView mHeader;
    @InjectView(R.id.characters_container) LinearLayout mCharactersContainer;

    private LayoutInflater mInflater;
    private Picasso mPicasso;

    public SpotlightView(Context context) {
        this(context, null, 0);
    }

    public SpotlightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater is kept because buildCharacters reuses it for every character item.
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.spotlight_item_view, this);
        ButterKnife.inject(this);
        mPicasso = FXNowApplication.getInstance().getPicasso();
        // Turning off clipping lets children draw outside this view's bounds and into its padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * A null spotlight throws a NullPointerException. The background URL is requested for the full
     * device width.
     */
    public void setSpotlight(CharacterSpotlight spotlight) {

        mHeader.setText(spotlight.getHeader());

        int deviceWidth = UiUtils.getDeviceWidth(getContext());
        mPicasso.load(spotlight.getBackgroundUrl(deviceWidth)).into(mBackground);
        buildCharacters(spotlight.getCharacters());
    }

    private void buildCharacters(List<com.valvalio.fxnow.data.Character> characters) {
        // An empty list leaves the previous character items in place, because removeAllViews is
        // only reached when there is at least one character.
        if (characters.size() > 0) {
            mCharactersContainer.removeAllViews();
            // Example: a device width of 1080 gives 1080 / 5 = 216 for each character image.
            final int characterWidth = UiUtils.getDeviceWidth(getContext()) / MAX_CHARACTER_COUNT;

            for (int i = 0; i < characters.size(); i++) {
                final com.valvalio.fxnow.data.Character character = characters.get(i);

                //Create character item
                ViewGroup parent = mCharactersContainer;
                // With attachToRoot true, inflate returns the container itself, not the new item.
                // getChildAt(i) then finds the item just added, provided the container started
                // empty (cleared above) and each inflate adds exactly one child.
                ViewGroup characterContainer = (ViewGroup) mInflater.inflate(R.layout.widget_spotlight_character, parent, true);
                View charItem = characterContainer.getChildAt(i);

                final ImageView imageView = (ImageView) charItem.findViewById(R.id.character_image);

                //Set the character image
                mPicasso.load(character.getHero(characterWidth))
                        .into(imageView);

                //Set the character name
                TextView nameTextView = (TextView) charItem.findViewById(R.id.character_name);
                nameTextView.setText(character.getName());

                // Stored in a final local so the click listener below can use it.
                final String characterId = character.getId();

                // The cast to Activity means the view must be created with an Activity context.
                // The shared image view and the same hero URL are passed to the detail screen.
                charItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Show character details
                        CharacterDetailActivity.showCharacterDetail((Activity) getContext(), imageView, characterId, character.getHero(characterWidth));
                    }
                });
            }
        }
    }

}
