/*
 * Shows a button that loads a random video through a loader and plays it, and that animates itself
 * on focus. The constructor inflates the layout into this frame, binds the child views with
 * ButterKnife, then wires click and focus listeners on the button. A click restarts the loader in
 * the host activity; mLoaderCallbacks then creates a RandomLoader and either starts playback or
 * shows an error dialog. setBackgroundUrl loads a resized image or falls back to a plain color,
 * and focusSearch sends left moves back to the navigation layout.
 */
package com.valvalio.fxnow.widget.tv;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.loaders.RandomLoader;
import com.valvalio.fxnow.ui.tv.BaseTVActivity;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.squareup.phrase.Phrase;

/**
 * Play Random Simpsons Episode Button
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public class RandomEpisodeView extends FrameLayout {
    private static final String TAG = RandomEpisodeView.class.getName();

    @InjectView(R.id.tv_play_random_bg)
    ImageView mBackground;

    @InjectView(R.id.tv_play_random_button)
    ImageView mPlayRandomButton;

    @InjectView(R.id.tv_play_random_text)
    TVTextView mPlayRandomText;

    // Pixel width of the featured view, used as the width value in the resize phrase for
    // background images.
    private final int mWidth;

    public RandomEpisodeView(Context context) {
        this(context, null);
    }

    public RandomEpisodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RandomEpisodeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.tv_widget_random_view, this);

        // Must come after the inflate, because binding looks up the ids in the inflated children.
        // The listeners below dereference the bound fields.
        ButterKnife.inject(this);

        final Resources res = context.getResources();
        mWidth = res.getDimensionPixelSize(R.dimen.tv_featured_view_width);

        mPlayRandomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context c = v.getContext();
                // Clicks outside a BaseTVActivity do nothing. restartLoader, unlike initLoader,
                // discards any earlier result, so each click fetches a new random video.
                if (c != null && c instanceof BaseTVActivity) {
                    final BaseTVActivity activity = (BaseTVActivity) c;
                    activity.getSupportLoaderManager().restartLoader(Constants.RANDOM_LOADER_ID, null, mLoaderCallbacks);
                }
            }
        });

        mPlayRandomButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onFocusChange(View v, final boolean hasFocus) {
                // Animate scale and shadow on focus change
                final Resources res = getResources();
                // Gaining focus scales the button to 1.15, scales the text to 1.075 and raises the
                // elevation. Losing focus returns every value to 1.0 and zero.
                final float elevation = res.getDimension(R.dimen.tv_selected_item_elevation);
                final float elevationText =  res.getDimension(R.dimen.tv_selected_item_elevation_text);

                final float scaleTo = hasFocus ? 1.15f : 1.0f;
                final float elevationTo = hasFocus ? elevation : 0;
                final float textScaleTo = hasFocus ? 1.075f : 1.0f;

                final ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", scaleTo);
                final ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", scaleTo);
                final ObjectAnimator elevationAnimator = ObjectAnimator.ofFloat(v, "elevation", elevationTo);

                final ObjectAnimator textScaleX = ObjectAnimator.ofFloat(mPlayRandomText, "scaleX", textScaleTo);
                final ObjectAnimator textScaleY = ObjectAnimator.ofFloat(mPlayRandomText, "scaleY", textScaleTo);

                // Runs from 0 to 1 and maps the fraction to a shadow that grows to elevationText
                // on focus gain and shrinks from it on loss. For example, at fraction 0.5 with
                // elevationText 4, the offset is 2 and the blur radius 4.
                final ValueAnimator textShadow = ValueAnimator.ofFloat(0, 1);
                textShadow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        float value = hasFocus ? fraction : 1 - fraction;
                        float shadow = value * elevationText;
                        mPlayRandomText.setShadowLayer(2 * shadow, shadow, shadow, Color.DKGRAY);
                    }
                });

                AnimatorSet animatorSet = new AnimatorSet();
                // Elevation and the text shadow are animated only on Lollipop and later. Older
                // versions get just the four scale animators.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animatorSet.playTogether(scaleX, scaleY, elevationAnimator, textScaleX, textScaleY, textShadow);
                } else {
                    animatorSet.playTogether(scaleX, scaleY, textScaleX, textScaleY);
                }

                // Decelerates when gaining focus and accelerates when losing it, both over 200 ms.
                final Interpolator interpolator = hasFocus ? new DecelerateInterpolator() : new AccelerateInterpolator();
                animatorSet.setInterpolator(interpolator);
                animatorSet.setDuration(200);
                animatorSet.start();
            }
        });
    }

    // An empty or null url first cancels any pending image request, so a late load cannot
    // overwrite the fallback. It then clears the image and shows the fallback color resource.
    public void setBackgroundUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            FXNowApplication.getInstance().getPicasso().cancelRequest(mBackground);
            mBackground.setImageDrawable(null);
            mBackground.setBackgroundResource(R.color.simpsons_bright_yellow);
        } else {
            // Builds the request URL from resize_image_phrase using the url and width keys. The
            // same color serves as placeholder and as the error image.
            FXNowApplication.getInstance().getPicasso()
                    .load(Phrase.from(getContext(), R.string.resize_image_phrase)
                            .put("url", url)
                            .put("width", mWidth)
                            .format().toString())
                    .placeholder(R.color.simpsons_bright_yellow)
                    .error(R.color.simpsons_bright_yellow)
                    .into(mBackground);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View returnView;

        // LEFT is correct here, based on how the views lay out.
        if (direction == View.FOCUS_LEFT) {
            // Casts the context to Activity to find the nav layout. When that view is a
            // TVNavLayout, it is switched to FOCUS_BEFORE_DESCENDANTS and focus goes to its last
            // focused child instead of the nearest view.
            View navLayout = ((Activity)getContext()).findViewById(R.id.tv_nav_layout);
            if (navLayout != null && navLayout instanceof TVNavLayout) {
                ((TVNavLayout) navLayout).setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
                returnView = ((TVNavLayout) navLayout).getLastFocusedChildView();
                return returnView;
            }
        }

        // Any other direction, or a nav layout that is missing or of another type, uses the normal
        // search.
        returnView = super.focusSearch(focused, direction);

        Lumberjack.d(TAG, "focusSearch: " + direction + "\n" + focused + "\n" + returnView);

        return returnView;
    }

    // The callbacks are kept in a field, so every restartLoader call passes the same instance. The
    // loader is created with this view's context.
    private final LoaderManager.LoaderCallbacks<Video> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<Video>() {
        @Override
        public Loader<Video> onCreateLoader(int id, Bundle args) {
            return new RandomLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<Video> loader, Video video) {
            // A found video starts playback with its own auth flag and the random autoplay option.
            // A null result shows a dialog with a single OK button that only dismisses it.
            if (video != null) {
                VodPlaybackBuilder.playVideo(getContext(), video.getGuid())
                        .requiresAuth(video.getRequiresAuth())
                        .autoPlayRandomSimpsons(true)
                        .build();
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.random_video_error)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        // The callbacks keep no loader data, so there is nothing to release on reset.
        @Override
        public void onLoaderReset(Loader<Video> loader) {

        }
    };
}
