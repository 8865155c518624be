package com.valvalio.fxnow.simpsonsworld.ui.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.picasso.Picasso;

/**
 * Subclass of {@link com.valvalio.fxnow.simpsonsworld.ui.widget.TuneInView} used to provide large version of tune in
 * used on the home fragment.
 */
public class HomeTuneInView extends TuneInView {
    @InjectView(R.id.tunein_image) ImageView mTuneInImage;
    @InjectView(R.id.subheadline_text) TextView mSubheadlineText;

    // Whether or not we need to update the image. Used for first pass when this view was being
    // inflated. The measured width/height was 0s when initially trying to download the image so
    // we cache that intent here.
    private boolean mNeedsImageUpdate = false;

    public HomeTuneInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTuneInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Retries an image load on phones that was deferred because the size was still zero. The flag
     * is cleared first so it loads once.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(mNeedsImageUpdate && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            mNeedsImageUpdate = false;
            updateEpisodeImage();
        }
    }

    /**
     * For example, a width of 1080 gives 1080 / 16 * 9 = 607.5, truncated to 607. Under AT_MOST,
     * the smaller of that and the limit is used. EXACTLY heights are left alone, and tablets are
     * never changed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Here we check to see if the user has set a fixed height in layout. If not, we set the
        // height to be 9:16 ratio based on the available width. But only do this for phones.
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        if(!UiUtils.isTablet(getContext()) && hMode != MeasureSpec.EXACTLY) {
            final int wSize = MeasureSpec.getSize(widthMeasureSpec);
            int hSize = (int)(wSize / 16f * 9f);

            if (hMode == MeasureSpec.AT_MOST) {
                hSize = Math.min(hSize, MeasureSpec.getSize(heightMeasureSpec));
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void inflateAndInject() {
        View group = LayoutInflater.from(getContext()).inflate(R.layout.home_tune_in_view, this, true);
        // Inflating with attachToRoot true returns this view, so injection finds the children just
        // added.
        ButterKnife.inject(this, group);

        // only set alpha on tiles for phones
        if (!UiUtils.isTablet(getContext())) {
            // 0.1 becomes alpha 25 of 255, because 25.5 is truncated.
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
        // A null subheadline shows as empty text.
        mSubheadlineText.setText(subheadline != null ? subheadline.toUpperCase() : "");
    }

    private void updateEpisodeImage() {
        final Context context = getContext();
        String imageUrl = getTuneIn().getImageUrl();

        // If the image url is empty, just display the placeholder drawable.
        if (TextUtils.isEmpty(imageUrl)) {
            mTuneInImage.setVisibility(View.VISIBLE);
            mTuneInImage.setImageResource(R.drawable.tile_placeholder);
        } else if (UiUtils.isTablet(context)) {
            // Tablets use fixed dimensions, so the load never depends on the measured size and is
            // never deferred.
            Picasso.with(context)
                    .load(imageUrl)
                    .resizeDimen(R.dimen.home_tune_in_episode_image_width, R.dimen.home_tune_in_episode_image_height)
                    .centerCrop()
                    .placeholder(R.drawable.tile_placeholder)
                    .into(mTuneInImage);
        } else {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            if (width > 0 && height > 0) {
                mTuneInImage.setVisibility(View.VISIBLE);
                Picasso.with(context).load(imageUrl)
                        .resize(width, height).centerCrop()
                        .placeholder(R.drawable.tile_placeholder)
                        .into(mTuneInImage);
            } else {
                // Before the first layout the measured size is zero, so the load waits for
                // onSizeChanged.
                mNeedsImageUpdate = true;
            }
        }
    }

    private void setImageAlpha(ImageView imageView, float alphaRatio) {
        int alpha = (int) (alphaRatio * 255.0f);
        // ImageView.setImageAlpha exists only from JELLY_BEAN onward; older versions use
        // setAlpha(int) with the same 0 to 255 value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setAlpha(alpha);
        } else {
            imageView.setImageAlpha(alpha);
        }
    }
}
