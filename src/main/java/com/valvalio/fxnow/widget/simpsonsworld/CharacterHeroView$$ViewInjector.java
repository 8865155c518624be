/*
 * Wires a CharacterHeroView's annotated fields to views from its inflated layout, attaches the
 * click handlers the view declares, and nulls every one of those fields in reset. Most lookups are
 * required and make inject fail when the id is absent. The full-name header, the expandable
 * section and the show-more/less button are looked up optionally and stay null when the layout
 * lacks them, so CharacterHeroView has to null-check them before use. ButterKnife.inject(this) in
 * the view's constructor is what runs inject.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.widget.FXTextView;

public class CharacterHeroView$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, CharacterHeroView target, Object source) {
        // One View variable is reused for every lookup, and each cast assumes the layout declares
        // that id with the matching widget type; any other type fails with a ClassCastException
        // here.
        View view = finder.findRequiredView(source, R.id.hero_detail_container, "field 'mDetailContainer'");
        target.mDetailContainer = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.hero_image, "field 'mHeroImage'");
        target.mHeroImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.hero_name, "field 'mNameTitle'");
        target.mNameTitle = (FXTextView) view;

        // A missing header is stored as null, and populateDetails checks for null before it sets
        // the text.
        view = finder.findOptionalView(source, R.id.full_name_header);
        target.mFullNameHeader = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_bio, "field 'mBio'");
        target.mBio = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_full_name_title, "field 'mFullNameTitle'");
        target.mFullNameTitle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_full_name, "field 'mFullName'");
        target.mFullName = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_description_title, "field 'mDescriptionTitle'");
        target.mDescriptionTitle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_description, "field 'mDescription'");
        target.mDescription = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_career_pinnacle_title, "field 'mCareerPinnacleTitle'");
        target.mCareerPinnacleTitle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_career_pinnacle, "field 'mCareerPinnacle'");
        target.mCareerPinnacle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_occupation_title, "field 'mOccupationTitle'");
        target.mOccupationTitle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_occupation, "field 'mOccupation'");
        target.mOccupation = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_ultimate_dream_title, "field 'mUltimateDreamTitle'");
        target.mUltimateDreamTitle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_ultimate_dream, "field 'mUltimateDream'");
        target.mUltimateDream = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_voiced_by_title, "field 'mVoicedByTitle'");
        target.mVoicedByTitle = (FXTextView) view;

        view = finder.findRequiredView(source, R.id.hero_voiced_by, "field 'mVoicedBy'");
        target.mVoicedBy = (FXTextView) view;

        // Kept as a plain View because only its visibility is toggled, by onShowMoreLessClicked.
        view = finder.findOptionalView(source, R.id.hero_expandable_section);
        target.mExpandableDetails = view;

        view = finder.findOptionalView(source, R.id.hero_show_more_less);
        target.mShowMoreLessButton = (FXTextView) view;
        // The listener is attached only when the button exists, matching the @Optional on
        // onShowMoreLessClicked; that handler uses mExpandableDetails, so a layout with the button
        // also needs the expandable section.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onShowMoreLessClicked(v);
                }
            });
        }

        view = finder.findRequiredView(source, R.id.hero_first_appearance_title, "field 'mFirstAppearanceTitle'");
        target.mFirstAppearanceTitle = (FXTextView) view;

        // Required because the tile carries both a field and the onVideoTileClicked binding, which
        // is why the description names both for the failure message.
        view = finder.findRequiredView(source, R.id.hero_first_appearance_video_tile, "field 'mFirstAppearanceVideoTile' and method 'onVideoTileClicked'");
        target.mFirstAppearanceVideoTile = (EpisodeTile) view;
        // Every tap on the tile goes to onVideoTileClicked, which plays the character's
        // first-appearance video.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onVideoTileClicked(v);
            }
        });
    }

    /**
     * Nulls every field set by inject, optional ones included; the click listeners attached during
     * inject stay on the views.
     */
    public static void reset(CharacterHeroView target) {
        target.mDetailContainer = null;
        target.mHeroImage = null;
        target.mNameTitle = null;
        target.mFullNameHeader = null;
        target.mBio = null;
        target.mFullNameTitle = null;
        target.mFullName = null;
        target.mDescriptionTitle = null;
        target.mDescription = null;
        target.mCareerPinnacleTitle = null;
        target.mCareerPinnacle = null;
        target.mOccupationTitle = null;
        target.mOccupation = null;
        target.mUltimateDreamTitle = null;
        target.mUltimateDream = null;
        target.mVoicedByTitle = null;
        target.mVoicedBy = null;
        target.mExpandableDetails = null;
        target.mShowMoreLessButton = null;
        target.mFirstAppearanceTitle = null;
        target.mFirstAppearanceVideoTile = null;
    }
}
