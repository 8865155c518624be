/*
 * Shows one home-feed tile. The constructor inflates a layout chosen by the given theming, binds
 * the child views, and applies the icon, button color and background. updateData then fills those
 * views from a FeedContent, using the injected DAO session to resolve its Video. That video's
 * name, description and thumbnail stand in when the feed content leaves its headline, description
 * or image empty. Most child views are optional, so each is filled only if the chosen layout
 * contains it, and call-to-action taps reach the registered listener with the current FeedContent.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.ui.simpsonsworld.home.module_styles.ModuleTheming;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

/**
 * A view that displays a tile in the home feed.
 */
public class StandardHomeModule extends FrameLayout {

    /**
     * Receives the tile's FeedContent when its call-to-action button or container is tapped.
     */
    public interface OnTileInteractionListener {
        void onCallToActionClicked(FeedContent feedContent);
    }

    /**
     * Set by the application component in the constructor and read in updateUi to obtain the
     * VideoDao.
     */
    @Inject
    DaoSession mDaoSession;

    @InjectView(R.id.content_type_icon)
    ImageView mContentTypeIcon;

    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;

    @InjectView(R.id.title)
    @Optional
    TextView mTitle;

    @InjectView(R.id.subtitle)
    @Optional
    TextView mSubtitle;

    @InjectView(R.id.progress_bar)
    @Optional
    ProgressBar mProgressBar;

    @InjectView(R.id.content_image)
    ImageView mContentImage;

    @InjectView(R.id.featured_video_title)
    @Optional
    TextView mFeaturedVideoTitle;

    @InjectView(R.id.description)
    @Optional
    TextView mDescription;

    @InjectView(R.id.call_to_action_button)
    @Optional
    TextView mCallToActionButton;

    private FeedContent mFeedContent;

    private OnTileInteractionListener mOnTileInteractionListener;

    public StandardHomeModule(final Context context, final ModuleTheming moduleTheming) {
        super(context);

        // Injection comes first so that mDaoSession is set before updateData can be called.
        FXNowApplication.getInstance().getFxComponent().injectStandardHomeModule(this);

        final LayoutInflater inflater = LayoutInflater.from(context);

        // The four-three layout is inflated straight into this view with no padding and no base
        // tile, so it must itself hold the required icon, content layout and image ids. Every
        // other layout gets grid-spacing padding and is nested inside content_layout of the base
        // tile layout.
        if (moduleTheming.getModuleLayout() == R.layout.home_module_four_three_view) {
            inflater.inflate(moduleTheming.getModuleLayout(), this, true);
        } else {
            int modulePadding = getResources().getDimensionPixelOffset(R.dimen.home_grid_spacing);
            setPadding(modulePadding, modulePadding, modulePadding, modulePadding);

            // Inflate the layout containing the image, etc.
            inflater.inflate(R.layout.base_home_tile_layout, this, true);
            ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_layout);

            // Inflate the tile-specific layout
            inflater.inflate(moduleTheming.getModuleLayout(), contentLayout, true);
        }

        // Binding must follow inflation because views are found by id, and must precede
        // applyTheming, which uses the bound fields.
        ButterKnife.inject(this);

        applyTheming(moduleTheming);
    }

    private void applyTheming(final ModuleTheming moduleTheming) {
        // R.id.unique_unused_id marks theming with no content-type drawable; in that case the icon
        // is removed from layout instead of being left blank.
        if (moduleTheming.getContentTypeDrawableId() != R.id.unique_unused_id) {
            mContentTypeIcon.setImageResource(moduleTheming.getContentTypeDrawableId());
        } else {
            mContentTypeIcon.setVisibility(View.GONE);
        }

        updateCallToActionButtonColor(moduleTheming.getButtonColor());

        mContentLayout.setBackgroundResource(moduleTheming.getBackgroundResourceId());
    }

    /**
     * Only layouts that contain a call-to-action button get the colored background; otherwise the
     * color is ignored.
     */
    private void updateCallToActionButtonColor(final int buttonColor) {
        if (mCallToActionButton != null) {
            Drawable background = new SimpsonsButtonDrawable(getContext(), buttonColor);
            mCallToActionButton.setBackground(background);
        }
    }

    /**
     * Can be called again to rebind the tile; the content is kept for later clicks and for
     * getFeedContentType. Null content leaves every view unchanged.
     */
    public void updateData(final FeedContent feedContent) {
        this.mFeedContent = feedContent;
        updateUi();
    }

    private void updateUi() {
        if (mFeedContent != null) {
            final FeedContent.FeedContentType type = mFeedContent.getType();

            final VideoDao videoDao = mDaoSession.getVideoDao();
            final Video video = mFeedContent.getVideo(videoDao);

            // A tile counts as showing a video only when its type is a video type and the VideoDao
            // lookup returned a Video; a null type or a missing Video skips the featured label.
            boolean displaysVideo = ((type != null) && type.isVideoType()) && (video != null);

            // The chosen featured label is also written back into the FeedContent as its video
            // type, so displaying a tile changes the content object it was given.
            if ((mFeaturedVideoTitle != null) && displaysVideo) {
                String featuredTitle;
                if (video.isEpisode()){
                    featuredTitle = getResources().getString(R.string.home_featured_episode);
                } else {
                    featuredTitle = getResources().getString(R.string.home_featured_clip);
                }
                mFeaturedVideoTitle.setText(featuredTitle);

                // Default feed content video type to featuredTitle.
                mFeedContent.setVideoType(featuredTitle);
            }

            if (mTitle != null) {
                // All text fields are upper-cased through toUpperCase; null text stays null.
                mTitle.setText(toUpperCase(getHeadline(video)));
            }

            if (mSubtitle != null) {
                mSubtitle.setText(toUpperCase(mFeedContent.getSubHeadline()));
            }

            if (mDescription != null) {
                mDescription.setText(toUpperCase(getDescription(video)));
            }

            if (mCallToActionButton != null) {
                mCallToActionButton.setText(toUpperCase(mFeedContent.getCta()));
            }

            if (mProgressBar != null) {
                updateProgressBar();
            }

            // Null when neither the feed content nor its video supplies an image.
            String imageUrl = getImageUrl(mFeedContent, video);

            /* Four-three module layout uses a fixed image instead of one loaded by Picasso.
             */
            if (FeedContent.FeedContentType.FOUR_THREE.equals(mFeedContent.getType())){
                mContentImage.setImageResource(R.drawable.old_tv);
            } else {
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Factoid tiles load with no placeholder image; other types show
                    // tile_placeholder while the image loads.
                    if (FeedContent.FeedContentType.FACTOID.equals(mFeedContent.getType())) {
                        Picasso.with(getContext()).load(imageUrl).into(mContentImage);
                    } else {
                        Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.tile_placeholder).into(mContentImage);
                    }
                } else {
                    // With no URL at all, the placeholder is shown directly and nothing is loaded.
                    mContentImage.setImageResource(R.drawable.tile_placeholder);
                }
            }
        }
    }

    /**
     * Prefers the feed content's headline, and falls back only when it is null or empty and a
     * Video exists. The fallback is the video name in double quotes: an empty headline and the
     * name Pilot give "Pilot".
     */
    private String getHeadline(Video video) {
        String headline = mFeedContent.getHeadline();
        if ((video != null) && TextUtils.isEmpty(headline)) {
            headline = String.format("\"%s\"", video.getName());
        }

        return headline;
    }

    /**
     * A non-empty feed description is treated as HTML and reduced to plain text. When it is null
     * or empty and a Video exists, the video's description is used unparsed. With no Video, a null
     * description stays null and an empty one stays empty.
     */
    private String getDescription(Video video) {
        String description = mFeedContent.getDescription();
        if ((video != null) && TextUtils.isEmpty(description)) {
            description = video.getDescription();
        } else if (description != null) {
            Spanned descriptionHtml = Html.fromHtml(description);
            description = descriptionHtml.toString();
        }

        return description;
    }

    /**
     * Both sources are asked for an image sized to the feed image width from UiUtils. The feed
     * content's image wins, and the video thumbnail is used only when that is null or empty. When
     * both are null or empty the result is null, which updateUi turns into the placeholder.
     */
    private String getImageUrl(FeedContent feedContent, Video video) {
        final int feedContentImageWidth = UiUtils.getFeedContentImageWidth(getContext());

        String videoThumbnailUrl = "";
        if (video != null) {
            videoThumbnailUrl = video.getThumbnail(feedContentImageWidth);
        }

        String imageUrl = feedContent.getImage(feedContentImageWidth);
        if (TextUtils.isEmpty(imageUrl)) {
            if (!TextUtils.isEmpty(videoThumbnailUrl)) {
                imageUrl = videoThumbnailUrl;
            } else {
                imageUrl = null;
            }
        }

        return imageUrl;
    }

    /**
     * Requires updateData to have been called with non-null content, since mFeedContent is read
     * without a check.
     */
    public FeedContent.FeedContentType getFeedContentType() {
        return mFeedContent.getType();
    }

    /**
     * Locale.US keeps the case mapping the same whatever the device locale is.
     */
    private String toUpperCase(String text) {
        return (text != null) ? text.toUpperCase(Locale.US) : null;
    }

    /**
     * Hides the bar when there is no viewed fraction, or when it is below 0.05 or above 0.95,
     * meaning barely started or almost finished. Otherwise progress is the bar's max times the
     * fraction, truncated: with max 100, 0.427 gives 42.
     */
    private void updateProgressBar() {
        Float percentageViewed = mFeedContent.getPercentageViewed();
        if (percentageViewed == null) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            float percentageViewedFloat = percentageViewed.floatValue();
            if ((percentageViewedFloat < 0.05) || (percentageViewedFloat > 0.95)) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);

                // Scale the viewed fraction to the progress bar's range.
                final int progressToSet = (int) (mProgressBar.getMax() * (percentageViewedFloat));
                mProgressBar.setProgress(progressToSet);
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns call-to-action taps into no-ops.
     */
    public void setOnTileInteractionListener(final OnTileInteractionListener onTileInteractionListener) {
        this.mOnTileInteractionListener = onTileInteractionListener;
    }

    /**
     * Reached from the click listeners on the optional button and container. It does nothing until
     * content has been set and a listener registered.
     */
    @Optional
    @OnClick({R.id.call_to_action_button, R.id.call_to_action_container})
    public void onCallToActionClicked() {
        if ((mFeedContent != null) && (mOnTileInteractionListener != null)) {
            mOnTileInteractionListener.onCallToActionClicked(mFeedContent);
        }
    }
}
