/*
 * Abstract TV header card shown above a vertical grid, with a background image, title, description
 * and play and info buttons. The card holds focus itself and fakes button focus by toggling each
 * button's selected state through selectButton, and mLastFocusedButton remembers the choice. The
 * grid reports its scrolling through scrolledBy, which moves the card up with it. setGridView must
 * be called before focus arrives from above, because onFocusChanged uses mGridView without a null
 * check. Subclasses supply the content through setDataInternal and the video through getVideo,
 * which setUser and setVideoState pass to the play button.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.FirstItemScrolledListener;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;

/**
 * T is the type of data handed to setData. This class declares OnClickListener without defining
 * onClick, so each concrete subclass must provide it.
 */
public abstract class BaseFeaturedView<T> extends FrameLayout implements FirstItemScrolledListener, View.OnClickListener {
    private static final String TAG = BaseFeaturedView.class.getName();

    @InjectView(R.id.featured_background)
    ImageView mFeaturedBackground;
    @InjectView(R.id.featured_text_gradient)
    View mGradient;
    @InjectView(R.id.featured_title)
    FXTextView mFeaturedTitle;
    @InjectView(R.id.featured_description)
    FXTextView mFeaturedDescription;
    @InjectView(R.id.play_button)
    PlayButtonTextView mPlayButton;
    @InjectView(R.id.info_button)
    FXTextView mInfoButton;

    protected User mUser;
    /**
     * Starts at 0 and is passed unchanged to the play button's setup.
     */
    protected int mVideoState = 0;

    /**
     * Running total of the vertical scroll deltas received by scrolledBy; a positive total moves
     * the card upward.
     */
    protected int mGridScrollY;

    protected ListVerticalGridView mGridView;

    /**
     * The button last shown as selected, or null for neither. It is reused when focus comes back,
     * and getLastFocusedView reads it.
     */
    protected FXTextView mLastFocusedButton;

    public BaseFeaturedView(Context context) {
        this(context, null);
    }

    public BaseFeaturedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFeaturedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as the parent makes the layout's children children of this
        // FrameLayout; ButterKnife.inject below needs them to exist already.
        LayoutInflater.from(context).inflate(R.layout.tv_widget_featured_item_view, this);

        ButterKnife.inject(this);

        // Lets the card take focus before its children, so the focus highlight is carried by the
        // buttons' selected state and not by focus on the buttons themselves.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);

        setOnClickListener(this);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged:\n" + gainFocus + " | " + direction + "\n" + previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            // On gaining focus, selects the remembered button, or the play button if none is
            // remembered.
            selectButton(mLastFocusedButton != null ? mLastFocusedButton : mPlayButton);

            if (direction == FOCUS_UP) {
                // Returning from the grid, scrolls it back by its total offset; for example, a
                // total of 300 gives smoothScrollBy(0, -300).
                mGridView.smoothScrollBy(0, -mGridScrollY);
            } else if ((direction == FOCUS_DOWN) && (previouslyFocusedRect == null)) {
                // Entering from above without an origin rect jumps the grid to its first position.
                mGridView.scrollToPosition(0);
            }
        } else {
            // Losing focus clears both selected states but keeps mLastFocusedButton, so the same
            // button is selected again next time.
            selectButton(null);
        }
    }

    @Override
    public View focusSearch(int direction) {
        View nextFocus = super.focusSearch(direction);
        switch (direction) {
            default:
                // Do nothing
                break;
            // Down hands focus to the grid, or keeps it here if no grid is set, and forgets the
            // button, so the next entry starts on play.
            case FOCUS_DOWN:
                if (mGridView == null) {
                    nextFocus = this;
                } else {
                    nextFocus = mGridView; // The list has focus now
                }
                selectButton(null);
                mLastFocusedButton = null;
                break;
            case FOCUS_UP:
                nextFocus = this;
                break;
            // Left moves the selection from info to play. If play is already selected, the default
            // search result is kept, so focus can leave the card.
            case FOCUS_LEFT:
                if (mInfoButton.isSelected()) {
                    selectButton(mPlayButton);
                    nextFocus = this;
                }
                break;
            // Right always selects info and keeps focus here, even when info is already selected.
            case FOCUS_RIGHT:
                selectButton(mInfoButton);
                nextFocus = this;
                break;
        }

        Lumberjack.d(TAG, "focusSearch:\n" + direction + " | " + nextFocus);
        return nextFocus;
    }

    @Override
    public void scrolledBy(int scroll) {
        Lumberjack.d(TAG, String.format("mGridScrollY=%d, scroll=%s, newScroll=%d", mGridScrollY, scroll, mGridScrollY + scroll));

        mGridScrollY += scroll;
        final int height = getHeight();
        // Clamps the translation so the card stops once it is fully above its top margin. For
        // example, with topMargin 40 and height 400 the limit is -440: a total of 100 translates
        // by -100, and a total of 600 stops at -440. The cast requires MarginLayoutParams from the
        // parent.
        int max = -(((ViewGroup.MarginLayoutParams)getLayoutParams()).topMargin + height);
        setTranslationY(Math.max(max, -mGridScrollY));
    }

    @Override
    public void resetScroll() {
        // Do nothing
    }

    @Override
    public void onFirstVisibleViewChanged(int firstVisibleView) {
        // Do nothing
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // Do nothing
    }

    /**
     * A null argument clears both buttons without touching mLastFocusedButton; any argument other
     * than the play button is treated as the info button.
     */
    private void selectButton(FXTextView buttonView) {
        if (buttonView == null) {
            mInfoButton.setSelected(false);
            mPlayButton.setSelected(false);
        } else if (mPlayButton == buttonView) {
            mLastFocusedButton = mPlayButton;
            mPlayButton.setSelected(true);
            mInfoButton.setSelected(false);
        } else {
            mLastFocusedButton = mInfoButton;
            mInfoButton.setSelected(true);
            mPlayButton.setSelected(false);
        }
    }

    public void setGridView(ListVerticalGridView gridView) {
        mGridView = gridView;
    }

    public View getLastFocusedView() {
        // Returns the card, not the button, because the card is what holds focus; returns null
        // when no button is remembered.
        return (mLastFocusedButton == null) ? null : this;
    }

    /**
     * Sets the video state used to set up the play button.
     * @param videoState The video's state
     */
    public void setVideoState(int videoState) {
        // The state is stored even when there is no video yet, and setUser later reuses it for
        // setup.
        mVideoState = videoState;
        if (getVideo() != null) {
            mPlayButton.setup(getVideo(), mUser, mVideoState);
        }
    }

    /**
     * Sets the User to allow play state to display correctly.
     * @param user Current user, null otherwise
     */
    public void setUser(User user) {
        mUser = user;
        if (getVideo() != null) {
            mPlayButton.setup(getVideo(), mUser, mVideoState);
        }
    }

    /**
     * A null result makes setUser and setVideoState skip setting up the play button.
     */
    protected abstract Video getVideo();

    public void setData(T data) {
        setDataInternal(data);
        // The gradient is shown after the subclass has filled in the content.
        mGradient.setVisibility(View.VISIBLE);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void setDataInternal(T data);

    /**
     * This override and the three below only log and then delegate, leaving focus behaviour
     * unchanged.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean value = super.requestFocus(direction, previouslyFocusedRect);
        Lumberjack.d(TAG, "requestFocus:\n" + direction + " | " + value + "\n" + previouslyFocusedRect);
        return value;
    }

    @Override
    public void clearFocus() {
        Lumberjack.d(TAG, "clearFocus:");
        super.clearFocus();
    }

    @Override
    public View findFocus() {
        View v = super.findFocus();
        Lumberjack.d(TAG, "findFocus:\n" + v);
        return v;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = super.focusSearch(focused, direction);
        Lumberjack.d(TAG, "focusSearch: " + direction + "\n" + focused + " | " + nextFocus);
        return nextFocus;
    }
}
