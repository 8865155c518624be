/*
 * Shows a character hero panel: it inflates widget_character_hero, binds its views through
 * ButterKnife, loads the hero image with the application's shared Picasso instance and fills
 * labelled detail rows from a Character. setupDefaultViewsForTransition loads an image and reports
 * back once it has been laid out or has failed. setCharacter stores the character that the share,
 * play and show-more handlers read later, so those handlers need it to have run first. Each detail
 * row is a title/value pair shown only when its value is non-empty, and the bio, the rows and the
 * first-appearance views are all hidden when the character has no detail.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnCompleteListener;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CharacterHeroView extends FrameLayout {

    private static final String TAG = CharacterHeroView.class.getSimpleName();

    @InjectView(R.id.hero_image)
    ImageView mHeroImage;
    @InjectView(R.id.hero_name)
    FXTextView mNameTitle;
    @InjectView(R.id.full_name_header) @Optional
    FXTextView mFullNameHeader;

    @InjectView(R.id.hero_detail_container)
    LinearLayout mDetailContainer;

    @InjectView(R.id.hero_bio)
    FXTextView mBio;

    @InjectView(R.id.hero_full_name_title)
    FXTextView mFullNameTitle;
    @InjectView(R.id.hero_full_name)
    FXTextView mFullName;

    @InjectView(R.id.hero_description_title)
    FXTextView mDescriptionTitle;
    @InjectView(R.id.hero_description)
    FXTextView mDescription;

    @InjectView(R.id.hero_career_pinnacle_title)
    FXTextView mCareerPinnacleTitle;
    @InjectView(R.id.hero_career_pinnacle)
    FXTextView mCareerPinnacle;

    @InjectView(R.id.hero_occupation_title)
    FXTextView mOccupationTitle;
    @InjectView(R.id.hero_occupation)
    FXTextView mOccupation;

    @InjectView(R.id.hero_ultimate_dream_title)
    FXTextView mUltimateDreamTitle;
    @InjectView(R.id.hero_ultimate_dream)
    FXTextView mUltimateDream;

    @InjectView(R.id.hero_voiced_by_title)
    FXTextView mVoicedByTitle;
    @InjectView(R.id.hero_voiced_by)
    FXTextView mVoicedBy;

    @InjectView(R.id.hero_expandable_section) @Optional
    View mExpandableDetails;
    @InjectView(R.id.hero_show_more_less) @Optional
    FXTextView mShowMoreLessButton;

    @InjectView(R.id.hero_first_appearance_title)
    FXTextView mFirstAppearanceTitle;

    @InjectView(R.id.hero_first_appearance_video_tile)
    EpisodeTile mFirstAppearanceVideoTile;

    /**
     * Shared loader taken from the application instance once in the constructor.
     */
    private Picasso mPicasso;

    /**
     * One-shot callback from setupDefaultViewsForTransition; callListener clears it after it
     * fires, and while it is still pending a setCharacter load through the same target fires it as
     * well.
     */
    private OnCompleteListener mHeroImageListener;

    /**
     * Null until setCharacter runs, and read afterwards by the share listener and the video-tile
     * click.
     */
    private com.valvalio.fxnow.data.Character mCharacter;

    public CharacterHeroView(Context context) {
        this(context, null);
    }

    public CharacterHeroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterHeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_character_hero, this);
        // Injection comes right after inflation so the fields point at the inflated children,
        // which the code below dereferences.
        ButterKnife.inject(this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.character_detail_hero));

        mPicasso = FXNowApplication.getInstance().getPicasso();

        // The button is optional in the layout, so it is styled only when injection found it.
        if (mShowMoreLessButton != null) {
            mShowMoreLessButton.setBackground(
                    new SimpsonsButtonDrawable(context, ContextCompat.getColor(context, R.color.character_detail_moments)));
        }

        // The share tap opens the dialog only when the context is an Activity, then casts it to
        // AppCompatActivity for the support fragment manager; the guid comes from the character
        // set through setCharacter.
        mFirstAppearanceVideoTile.setOnShareClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof Activity) {
                    String sharedGuid = mCharacter.getCharacterDetail().getFirstAppearanceGuid();
                    SimpsonsShareDialog.showShareDialog(((AppCompatActivity) context).getSupportFragmentManager(), sharedGuid, null);
                }
            }
        });

        // Moves the detail container to the end of the FrameLayout's child order so it draws above
        // the hero image.
        mDetailContainer.bringToFront();
    }

    /**
     * Remembers listener, then loads heroUrl through the shared target; the listener fires after
     * the loaded image has been laid out, or at once if loading fails.
     */
    public void setupDefaultViewsForTransition(String heroUrl, OnCompleteListener listener) {
        mHeroImageListener = listener;
        mPicasso.load(heroUrl).into(mHeroImageTarget);
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a target held
     * nowhere else could be collected before its callback runs.
     */
    private Target mHeroImageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mHeroImage.setImageBitmap(bitmap);

            // Waits for the next global layout so the listener runs after the new bitmap has been
            // measured and placed; the layout listener removes itself first so it runs once.
            if (mHeroImageListener != null) {
                mHeroImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        UiUtils.removeOnGobalLayoutListener(mHeroImage.getViewTreeObserver(), this);
                        callListener();
                    }
                });
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load still completes the listener, so a caller waiting on it is not left
            // hanging.
            callListener();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        // Fires and clears in one step, so each listener runs at most once even if several loads
        // finish.
        private void callListener() {
            if (mHeroImageListener != null) {
                mHeroImageListener.onComplete();
                mHeroImageListener = null;
            }
        }
    };

    public void setCharacter(com.valvalio.fxnow.data.Character character) {
        mCharacter = character;

        CharacterDetail detail = mCharacter.getCharacterDetail();

        // Name sizing is deferred: once the name view reports it has been measured, the next
        // global layout of this view sets the largest multi-line text size that fits, capped at
        // 150dp converted to pixels, then drops both listeners so the sizing runs once per
        // setCharacter.
        mNameTitle.setMeasuredListener(new FXTextView.OnViewMeasured() {
            @Override
            public void onViewMeasured() {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        UiUtils.removeOnGobalLayoutListener(getViewTreeObserver(), this);

                        final float maxTextSize = UiUtils.convertDpToPixel(getContext(), 150);
                        mNameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                mNameTitle.getMaxTextSizeForMultiLine(maxTextSize));

                        mNameTitle.setMeasuredListener(null);
                    }
                });
            }
        });
        mNameTitle.setText(character.getName());
        // The listener is registered before the text changes, so it is already in place for the
        // layout pass requested here.
        mNameTitle.requestLayout();

        // The URL is chosen from the image view's current width, which is 0 if the view has not
        // been laid out yet; the result reuses the shared target.
        mPicasso.load(mCharacter.getHero(mHeroImage.getWidth())).into(mHeroImageTarget);

        if (detail != null) {
            populateDetails(detail);
        } else {
            // The full-name header is not in this list, so when it exists it keeps whatever text
            // it had before.
            hideViews(mBio,
                    mFullName, mFullNameTitle,
                    mDescription, mDescriptionTitle,
                    mCareerPinnacle, mCareerPinnacleTitle,
                    mOccupation, mOccupationTitle,
                    mUltimateDream, mUltimateDreamTitle,
                    mVoicedBy, mVoicedByTitle,
                    mFirstAppearanceTitle, mFirstAppearanceVideoTile);
        }
    }

    /**
     * For example, a detail with a bio but a null occupation shows mBio and hides both mOccupation
     * and mOccupationTitle.
     */
    private void populateDetails(CharacterDetail detail) {

        if (mFullNameHeader != null) {
            mFullNameHeader.setText(detail.getFullName());
        }

        // The bio has no title view, so it is shown or hidden on its own rather than through
        // setupDetailText.
        if (TextUtils.isEmpty(detail.getBio())) {
            mBio.setVisibility(GONE);
        } else {
            mBio.setVisibility(VISIBLE);
            mBio.setText(detail.getBio());
        }

        setupDetailText(detail.getFullName(), mFullName, mFullNameTitle);
        setupDetailText(detail.getDescription(), mDescription, mDescriptionTitle);
        setupDetailText(detail.getCareerPinnacle(), mCareerPinnacle, mCareerPinnacleTitle);
        setupDetailText(detail.getOccupation(), mOccupation, mOccupationTitle);
        setupDetailText(detail.getUltimateDream(), mUltimateDream, mUltimateDreamTitle);
        setupDetailText(detail.getVoicedBy(), mVoicedBy, mVoicedByTitle);

        // The tile and its title are shown and given the video only when a first appearance
        // exists; otherwise both are hidden.
        if (detail.getFirstAppearance() != null) {
            showViews(mFirstAppearanceTitle, mFirstAppearanceVideoTile);
            mFirstAppearanceVideoTile.setVideo(detail.getFirstAppearance(), true);
        } else {
            hideViews(mFirstAppearanceTitle, mFirstAppearanceVideoTile);
        }
    }

    /**
     * Shows value and title together when the value is non-null and non-empty, else hides both; a
     * hidden value view keeps its old text.
     */
    private void setupDetailText(String detail, TextView detailText, View titleView) {
        if (!TextUtils.isEmpty(detail)) {
            detailText.setText(detail);
            showViews(detailText, titleView);
        } else {
            hideViews(detailText, titleView);
        }
    }

    /**
     * An empty call does nothing, and each element must be non-null, since every view has its
     * visibility set.
     */
    private void hideViews(View...views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setVisibility(GONE);
            }
        }
    }

    private void showViews(View...views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Reads the first appearance again from mCharacter, so it needs setCharacter to have run with
     * a detail that has one; the tile is hidden when there is none.
     */
    @OnClick(R.id.hero_first_appearance_video_tile)
    protected void onVideoTileClicked(View v) {
        Video video = mCharacter.getCharacterDetail().getFirstAppearance();
        // The playback builder is given the video's guid, UID and auth requirement and then built.
        VodPlaybackBuilder.playVideo(v.getContext(), video.getGuid())
                .withUId(video.getUID())
                .requiresAuth(video.getRequiresAuth())
                .build();
    }

    /**
     * Bound only when the button exists. On phones it toggles the section: a showing section is
     * hidden and the label becomes show more, otherwise the section appears and the label becomes
     * show less. On tablets the tap does nothing.
     */
    @Optional
    @OnClick(R.id.hero_show_more_less)
    protected void onShowMoreLessClicked(View v) {
        if (!UiUtils.isTablet(getContext())) {
            // isShown also needs every ancestor to be visible, so while this view is hidden the
            // section counts as collapsed.
            boolean isExpanded = mExpandableDetails.isShown();

            mExpandableDetails.setVisibility(isExpanded ? GONE : VISIBLE);
            mShowMoreLessButton.setText(isExpanded
                    ? R.string.hero_show_more
                    : R.string.hero_show_less);
        }
    }
}
