/*
 * A tune-in row that adds an episode image and an upper-cased subheadline to TuneInView's content.
 * inflateAndInject records the device type and orientation, and these steer measuring and image
 * sizing. On phones the image is sized from this view's width and the details container's height.
 * A load attempted before layout is therefore deferred through mNeedsImageUpdate and retried in
 * onSizeChanged.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.picasso.Picasso;

public class HomeTuneInView extends TuneInView {

	@InjectView(R.id.tunein_image)
	ImageView mTuneInImage;

	@InjectView(R.id.subheadline_text)
	TextView mSubheadlineText;

	@Optional
    @InjectView(R.id.tunein_details_container)
    FrameLayout mDetailsContainer;

    private boolean mNeedsImageUpdate = false;
    private boolean mIsTablet;
    private boolean mIsPortrait;


	public HomeTuneInView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeTuneInView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only when a deferred load is pending and both measured sizes are positive. The flag
        // is cleared first, so one size change triggers one retry.
        if (mNeedsImageUpdate && (getMeasuredWidth() > 0) && (getMeasuredHeight() > 0)) {
            mNeedsImageUpdate = false;
            updateEpisodeImage();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In phone portrait only, the height is raised to at least 9/16 of the width. For example,
        // a width of 1080 gives 1080 / 16 * 9 = 607.5, truncated to 607. A taller measured height
        // is kept; otherwise the second measure pins the height exactly.
        if (!mIsTablet && mIsPortrait) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int wSize = getMeasuredWidth();
            int hSize = (int) (((float) wSize) / 16f * 9f);
            if (hSize > getMeasuredHeight()) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
	protected void inflateAndInject(Context context) {
        // Set before inflating so that onMeasure and updateEpisodeImage can read them. This class
        // reads both once here and never refreshes them.
        mIsTablet = UiUtils.isTablet(context);
        mIsPortrait = UiUtils.isPortrait(context);

		View view = LayoutInflater.from(context).inflate(R.layout.home_tune_in_view, this, true);
		ButterKnife.inject(this, view);

        if (!mIsTablet) {
            // Phones dim the image to 10% opacity; tablets leave it untouched.
            setImageAlpha(mTuneInImage, 0.1f);
        }
	}

	@Override
	protected void updateUi() {
		super.updateUi();
		updateEpisodeImage();
		updateSubheadline();
	}

	private void updateSubheadline() {
		String subheadline = getTuneIn().getSubHeadline();
		// A null subheadline clears the text rather than leaving the previous tune-in's value.
		mSubheadlineText.setText(subheadline != null ? subheadline.toUpperCase() : "");
	}

	private void updateEpisodeImage() {
		Context context = getContext();
        int width;
        if (mIsTablet) {
            width = getResources().getDimensionPixelOffset(R.dimen.home_tune_in_episode_image_width);
        } else {
            width = getMeasuredWidth();
        }
		// On tablets the requested width is a fixed dimension. On phones it is the current
		// measured width, which is 0 before the first measure.
		String imageUrl = getTuneIn().getImageUrl(width);
		if (TextUtils.isEmpty(imageUrl)) {
			mTuneInImage.setVisibility(View.VISIBLE);
			mTuneInImage.setImageResource(R.drawable.tile_placeholder);
		} else {
            if (mIsTablet) {
                Picasso.with(context)
                        .load(imageUrl)
                        .resizeDimen(R.dimen.home_tune_in_episode_image_width,
                                R.dimen.home_tune_in_episode_image_height)
                        .centerCrop()
                        .placeholder(R.drawable.tile_placeholder)
                        .into(mTuneInImage);
            } else {
                // On phones the layout must supply the details container, because its height
                // becomes the image height.
                int height = mDetailsContainer.getMeasuredHeight();
                if ((width > 0) && (height > 0)) {
                    mTuneInImage.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(imageUrl)
                            .resize(width, height)
                            .centerCrop()
                            .placeholder(R.drawable.tile_placeholder)
                            .into(mTuneInImage);
                } else {
                    // Not laid out yet; retry once a size is known
                    mNeedsImageUpdate = true;
                }
            }
		}
	}

    private void setImageAlpha(ImageView imageView, float alphaRatio) {
        // Maps the 0 to 1 ratio onto the 0 to 255 alpha range by truncation, so 0.1 gives 25.
        int alpha = (int) (alphaRatio * 255f);
        imageView.setImageAlpha(alpha);
    }

}
