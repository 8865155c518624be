/*
 * An ImageView whose arrow-key focus movement can be stopped separately for each of the four
 * directions. Four flags start false and are set through the setters, and focusSearch reads them
 * each time focus moves. When the flag for the requested direction is set, the search returns this
 * view, so focus stays where it is. Otherwise the normal ImageView search picks the next view.
 */
package com.valvalio.fxnow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView where focus changes in each direction can be specifically blocked.
 */
public class BlockFocusImageView extends ImageView {

    /**
     * Each flag is read on every focusSearch call, so a change takes effect on the next key press
     * without any other refresh.
     */
    private boolean mBlockNextFocusUp = false;
    private boolean mBlockNextFocusDown = false;
    private boolean mBlockNextFocusLeft = false;
    private boolean mBlockNextFocusRight = false;

    public BlockFocusImageView(Context context) {
        this(context, null);
    }

    public BlockFocusImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BlockFocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBlockNextFocusUp(boolean blockFocus) {
        this.mBlockNextFocusUp = blockFocus;
    }

    public void setBlockNextFocusDown(boolean blockFocus) {
        this.mBlockNextFocusDown = blockFocus;
    }

    public void setBlockNextFocusLeft(boolean blockFocus) {
        this.mBlockNextFocusLeft = blockFocus;
    }

    public void setBlockNextFocusRight(boolean blockFocus) {
        this.mBlockNextFocusRight = blockFocus;
    }

    @Override
    public View focusSearch(int direction) {
        // Only the four arrow directions can be blocked. FOCUS_FORWARD, FOCUS_BACKWARD and any
        // other value reach the default branch and always go to the super search.
        switch (direction) {
            case View.FOCUS_UP:
                if (mBlockNextFocusUp) {
                    return this;
                }
                break;
            case View.FOCUS_DOWN:
                if (mBlockNextFocusDown) {
                    return this;
                }
                break;
            case View.FOCUS_LEFT:
                if (mBlockNextFocusLeft) {
                    return this;
                }
                break;
            case View.FOCUS_RIGHT:
                if (mBlockNextFocusRight) {
                    return this;
                }
                break;
            default:
                break;
        }

        return super.focusSearch(direction);
    }
}
