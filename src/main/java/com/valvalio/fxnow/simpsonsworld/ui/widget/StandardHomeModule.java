package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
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
import com.valvalio.fxnow.simpsonsworld.data.FeedContent;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;
import com.valvalio.fxnow.simpsonsworld.ui.home.module_styles.ModuleTheming;
import com.valvalio.fxnow.video.VideoStateManager;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import javax.inject.Inject;

/**
* Provides a themed home screen tile
* Parent -> FrameLayout
*/
public class StandardHomeModule extends FrameLayout {

    // region Fields

    @InjectView(R.id.content_type_icon)
    ImageView mContentTypeIcon;

    /**
     * Required in every module layout. For the four-three layout this means the layout itself must
     * define content_layout, since the base tile is not inflated for it.
     */
    @InjectView(R.id.content_layout)
    ViewGroup mContentLayout;

    @Optional
    @InjectView(R.id.title)
    TextView mTitle;

    @Optional
    @InjectView(R.id.subtitle)
    TextView mSubtitle;

    @Inject
    DaoSession mDaoSession;

    @Optional
    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.content_image)
    ImageView mContentImage;

    @Optional
    @InjectView(R.id.featured_video_title)
    TextView mFeaturedVideoTitle;

    @Optional
    @InjectView(R.id.description)
    TextView mDescription;

    @Optional
    @InjectView(R.id.call_to_action_button)
    TextView mCallToActionButton;

    /**
     * Null until updateData is called. While it is null, updateUi and the click handler do
     * nothing.
     */
    private FeedContent mFeedContent;
    private OnTileInteractionListener mOnTileInteractionListener;

    // endregion

    // region Lifecycle Methods

    public StandardHomeModule(Context context, ModuleTheming moduleTheming) {
        super(context);
        ((FXNowApplication) context.getApplicationContext()).inject(this);

        LayoutInflater inflater = LayoutInflater.from(context);

        if (moduleTheming.getModuleLayout() == R.layout.home_module_four_three_view) {
            // Four Three layout is a full modal so inflating it as itself.
            inflater.inflate(moduleTheming.getModuleLayout(), this, true);
        } else {
            // All other layouts only define the inner contents so placing them in the base tile's content layout.
            inflater.inflate(R.layout.base_home_tile_layout, this, true);
            // The module layout is placed inside the base tile's container, so this lookup must
            // come before ButterKnife runs.
            ViewGroup contentLayout = (ViewGroup)findViewById(R.id.content_layout);
            inflater.inflate(moduleTheming.getModuleLayout(), contentLayout, true);
        }

        // Must follow inflation, because a required id missing from the inflated views makes
        // injection throw.
        ButterKnife.inject(this);

        // Needs the injected views, so it runs after ButterKnife.
        applyTheming(moduleTheming);
    }

    // region Helper Methods

    /**
     * Applies theming from provided ModuleTheming.
     * @param moduleTheming The module theming to apply to this module.
     */
    private void applyTheming(ModuleTheming moduleTheming) {
        // unique_unused_id is the sentinel for "no content type icon", which hides the icon.
        if (moduleTheming.getContentTypeDrawableId() != R.id.unique_unused_id) {
            mContentTypeIcon.setImageResource(moduleTheming.getContentTypeDrawableId());
        } else {
           mContentTypeIcon.setVisibility(View.GONE);
        }
        // Does nothing for layouts without a call-to-action button.
        updateCallToActionButtonColor(moduleTheming.getButtonColor());
        mContentLayout.setBackgroundResource(moduleTheming.getBackgroundResourceId());
    }

    private void updateCallToActionButtonColor(int color) {
        if (mCallToActionButton != null) {
            Drawable buttonDrawable = new SimpsonsButtonDrawable(getContext(), color);
            // setBackground exists only from API 16 (Jelly Bean); older devices need the
            // deprecated call.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mCallToActionButton.setBackgroundDrawable(buttonDrawable);
            } else {
                mCallToActionButton.setBackground(buttonDrawable);
            }
        }
    }

    /**
     * Method to update this module with the specific feedContent.
     * @param feedContent the feed content to display in the module.
     */
    public void updateData(FeedContent feedContent) {
        // A null value is stored, and the views keep what they already show.
        mFeedContent = feedContent;
        updateUi();
    }

    /**
     * Method to update this module's ui components.
     */
    private void updateUi() {
        if (mFeedContent == null) {
            return;
        }

        FeedContent.FeedContentType contentType = mFeedContent.getType();

        VideoDao videoDao = mDaoSession.getVideoDao();
        Video video = mFeedContent.getVideo(videoDao);

        // The featured label is set only for a video content type whose video was found in the
        // DAO.
        boolean hasVideoDetails = contentType != null && contentType.isVideoType() && video != null;

        if (mFeaturedVideoTitle != null) {
            if (hasVideoDetails) {
                String videoType;
                if ("episode".equals(video.getType())) {
                    videoType = getResources().getString(R.string.home_featured_episode);
                } else {
                    videoType = getResources().getString(R.string.home_featured_clip);
                }
                mFeaturedVideoTitle.setText(videoType);
                // Stored back on the feed content, so the listener that receives it on click sees
                // the same label. This happens only when the layout has the title view.
                mFeedContent.setVideoType(videoType);
            }
        }

        if (mTitle != null) {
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

        // Get the image url for the video.
        String imageUrl = getImageUrl(mFeedContent, video);

        // FOUR_THREE always shows the old TV drawable and ignores any image url.
        if( FeedContent.FeedContentType.FOUR_THREE.equals(mFeedContent.getType())){
            // Load Old Tv Image
            mContentImage.setImageResource(R.drawable.old_tv);
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                // Factoids load with no placeholder; other types show the tile placeholder while
                // loading.
                if( FeedContent.FeedContentType.FACTOID.equals(mFeedContent.getType())){
                    Picasso.with(getContext()).load(imageUrl).into(mContentImage);
                } else {
                    Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.tile_placeholder).into(mContentImage);
                }
            } else {
                // No image, load default tile image
                mContentImage.setImageResource(R.drawable.tile_placeholder);
            }
        }
    }

    /**
     * Returns headline for the video's home screen module
     * @param video the video already fetched to display in the module.
     * @return the title to display in the module.
     */
    private String getHeadline(Video video){
        // Example: with an empty headline and a video named Homer, the result is "\"Homer\"". With
        // no video, the feed headline is returned as is.
        String headline = mFeedContent.getHeadline();
        // Get the title, check if we should add quotes around the title text.
        if (video != null && TextUtils.isEmpty(headline)) {
            headline = String.format("\"%s\"", video.getName());
        }

        return headline;
    }

    /**
     * Returns description for the video's home screen module
     * @param video the video already fetched to display in the module.
     * @return the description to display in the module.
     */
    private String getDescription(Video video){
        String description = mFeedContent.getDescription();

        // Get the description, check to see if we should use the video's description text.
        if ( video != null && TextUtils.isEmpty(description)) {
            description = video.getDescription();
        } else if (description != null) {
            description = Html.fromHtml(description).toString();
        }

        return description;
    }

    /**
     * Returns image url for the video's home screen module
     * @param feedContent the feed content displayed in the module.
     * @param video the video already fetched to display in the module.
     * @return the image url to pass to picasso to display in the module.
     */
    private String getImageUrl(FeedContent feedContent, Video video){
        // Get the image url for the video.
        String imageUrl = null;
        // The feed image wins over the video thumbnail. Null when neither is set, which leads to
        // the placeholder.
        if (!TextUtils.isEmpty(feedContent.getImage())) {
            // prioritize the configuration image and load it.
            imageUrl = feedContent.getImage();
        } else if (video != null && !TextUtils.isEmpty(video.getThumbnailUrl())) {
            imageUrl = video.getThumbnailUrl();
        }

        return imageUrl;
    }

    /**
     * Returns the type of feedContent of the feedcontent
     */
    public FeedContent.FeedContentType getFeedContentType(){
        return mFeedContent.getType();
    }

    /**
     * Locale.US keeps casing independent of the device language, such as the Turkish dotted i.
     * Null stays null.
     */
    private String toUpperCase(String toConvert) {
        return toConvert != null ? toConvert.toUpperCase(Locale.US) : null;
    }

    private void updateProgressBar() {
        // The feed link serves as the video GUID for the saved playback state.
        final String videoGuid = this.mFeedContent.getLink();
        VideoStateManager.VideoState videoState = VideoStateManager.INSTANCE.getVideoStateForGuid(videoGuid);
        // A zero duration would divide by zero, so the bar is hidden instead, just as it is when
        // there is no saved state.
        if (videoState == null || videoState.durationInSeconds == 0) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // Example: position 30 of 120 with a max of 100 gives 0.25, so progress is 25.
            float percent = ((float)videoState.currentPosition / (float)videoState.durationInSeconds);
            int maxValue = mProgressBar.getMax();
            int progressBarPos = (int) (maxValue * percent);
            mProgressBar.setProgress(progressBarPos);
        }
    }

    /**
     * The listener interface for receiving onTileInteraction events.
     * The class that is interested in processing a onTileInteraction
     * event implements this interface, and the object created
     * with that class is registered with the component using the
     * component's <code>setOnTileInteractionListener<code> method. When
     * the onTileInteraction event occurs, that object's appropriate
     * method is invoked.
     *
     */
    public interface  OnTileInteractionListener {
        /**
         * Receives the module's current feed content.
         */
        public void onCallToActionClicked(FeedContent feedContent);
    }

    /**
     * Sets the on tile interaction listener.
     *
     * @param onTileInteractionListener the new on tile interaction listener
     */
    public void setOnTileInteractionListener(OnTileInteractionListener onTileInteractionListener) {
        mOnTileInteractionListener = onTileInteractionListener;
    }

    // endregion

    // region Listeners
    /**
     * On call to action clicked.
     *
     * Listens for clicks on the call to action button and its container.
     */
    @OnClick({R.id.call_to_action_button, R.id.call_to_action_container})
    @Optional
    public void onCallToActionClicked() {
        // Clicks that arrive before both the data and the listener are set are ignored.
        if (mFeedContent != null && mOnTileInteractionListener != null) {
            mOnTileInteractionListener.onCallToActionClicked(mFeedContent);
        }
    }
    // endregion
}
