/*
 * Horizontal row showing a countdown text and a horizontally scrolling list of videos supplied by
 * the caller. The constructor inflates the layout into this view, binds the two child views, gives
 * the grid a horizontal LinearLayoutManager and an adapter, and caches a bold typeface for the
 * countdown. Focus starts blocked for both the view and its children. setupForFocus opens it up,
 * and whenever this view gains focus it hands that focus to a list item through the adapter.
 */
package com.valvalio.fxnow.video.controls.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.UpNextAdapter;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.text.style.CustomTypefaceSpan;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.TypefaceCache;

import java.util.List;
import java.util.Locale;

public class UpNextView extends LinearLayout {
    private static final String TAG = UpNextView.class.getSimpleName();

    private Typeface mBoldTypeface;

    private List<Video> mVideos;

    @InjectView(R.id.starts_in) TextView mStartsIn;
    @InjectView(R.id.video_list) HorizontalGridView mVideoList;

    private UpNextAdapter mVideoAdapter;

    /**
     * Zero-padded seconds after a fixed "0:": 7 gives "Starts In 0:07" and 42 gives "Starts In
     * 0:42".
     */
    private static final String STARTS_IN = "Starts In 0:%02d";
    // Length of the bold "Starts In" prefix.
    private static final int END_BOLD_POS = 9;

    public UpNextView(Context context) {
        this(context, null, 0);
    }

    public UpNextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpNextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, the inflated views become children of this view, so injection
        // works against it.
        View root = LayoutInflater.from(context).inflate(R.layout.up_next_view, this, true);
        ButterKnife.inject(this, root);

        setOrientation(HORIZONTAL);
        setFocusableInTouchMode(false);
        // Focus stays blocked for the view and its children until a caller turns it on.
        setupForFocus(false);

        mVideoAdapter = new UpNextAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        mVideoList.setLayoutManager(manager);
        mVideoList.setAdapter(mVideoAdapter);

        String boldTypefaceName = context.getResources().getString(R.string.typeface_name_proxima_nova_bold);
        mBoldTypeface = TypefaceCache.getInstance().getTypefaceByName(getContext(), boldTypefaceName);
    }

    public void updateProgress(int secondsRemaining) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SpannableString text = new SpannableString(String.format(Locale.US, STARTS_IN, secondsRemaining));
        // Bolds the first nine characters, the words "Starts In", and leaves the time in the
        // normal style.
        text.setSpan(new CustomTypefaceSpan(null, mBoldTypeface), 0, END_BOLD_POS, 0);

        mStartsIn.setText(text);
    }

    public void setUpNextVideos(List<Video> videos) {
        // The list is stored by reference and returned unchanged by getUpNextVideos.
        mVideos = videos;
        mVideoAdapter.setVideos(mVideos);
    }

    public List<Video> getUpNextVideos() {
        return mVideos;
    }

    public void setupForFocus(boolean supportFocus) {
        setFocusable(supportFocus);
        // FOCUS_BEFORE_DESCENDANTS lets this view take focus first, and onFocusChanged then passes
        // it on to the list. FOCUS_BLOCK_DESCENDANTS keeps the list items from getting focus at
        // all.
        setDescendantFocusability(supportFocus ? ViewGroup.FOCUS_BEFORE_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void giveFocusToList() {
        mVideoAdapter.giveFocusToItem(mVideoList);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Lumberjack.d(TAG, "onFocusChanged:\n" + gainFocus + " | " + direction(direction) + "\n" + previouslyFocusedRect);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Focus moves into the list only when this view gains it, not when it loses it.
        if (gainFocus) {
            mVideoAdapter.giveFocusToItem(mVideoList);
        }
    }

    /**
     * Turns a focus direction constant into a name for the log line. FOCUS_FORWARD, FOCUS_BACKWARD
     * and any other value give "Invalid".
     */
    private String direction(int dir) {
        String str = "Invalid";

        switch (dir) {
            case View.FOCUS_LEFT:
                str = "FOCUS_LEFT";
                break;
            case View.FOCUS_UP:
                str = "FOCUS_UP";
                break;
            case View.FOCUS_RIGHT:
                str = "FOCUS_RIGHT";
                break;
            case View.FOCUS_DOWN:
                str =  "FOCUS_DOWN";
                break;
        }

        return str;
    }
}
