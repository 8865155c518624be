/*
 * Draws captions over a video player view, placing each cue by its own cue settings. The player
 * reports event codes through onPlayerEvent or onPlayerExtendedEvent, and these are posted to
 * mCommandsHandler. On a position event the handler reads the player time and asks the Captioner
 * for the cues visible at that time, and the overlay is rebuilt only when the first cue's start
 * time changes. showVisibleElements measures each cue with a StaticLayout, works out its x and y,
 * stacks the cues so they do not overlap and adds one background window plus one wrapped
 * CCTextView per cue. setVideoPlayerView must run before any of this, because it sizes the overlay
 * and registers this view as the player's listener.
 */
package com.akamai.webvtt.captioner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.akamai.media.IPlayerEventsListener;
import com.akamai.media.VideoPlayerView;
import com.akamai.media.VideoPlayerViewSoftware;
import com.akamai.webvtt.parser.WebVttCueSettings;
import com.akamai.webvtt.parser.WebVttLinePosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extension of RelativeLayout, in charge of displaying captions on videos.
 * It will overlay the video.
 */
public class CaptionComponent extends RelativeLayout implements IPlayerEventsListener {
    /**
     * Only CAPTION_ANIMATION_PAINT_ON is checked, in createTextView, where it switches to
     * typewriter text; POP_ON, ROLL_UP and any other value all set the text at once.
     */
    public static final int CAPTION_ANIMATION_POP_ON = 0;
    public static final int CAPTION_ANIMATION_PAINT_ON = 1;
    public static final int CAPTION_ANIMATION_ROLL_UP = 2;

    /**
     * These values select the margin formula in showCaptionText, showVisibleElements and
     * getVisibleRect; any other value falls into the final else branch.
     */
    public static final int CAPTION_POSITION_LEFT = 1;
    public static final int CAPTION_POSITION_RIGHT = 2;
    public static final int CAPTION_POSITION_TOP = 3;
    public static final int CAPTION_POSITION_BOTTOM = 4;

	/**
	 * ApplyTextStyle reads these values; NORMAL and any unknown value end with no shadow and a
	 * plain mask filter.
	 */
	public static final int CAPTION_TEXT_NORMAL_STYLE = 1;
	public static final int CAPTIONS_TEXT_DROP_SHADOW_STYLE = 2;
	public static final int CAPTION_TEXT_OUTLINE_STYLE = 3;
	public static final int CAPTION_TEXT_EMBOSS_STYLE = 4;
	public static final int CAPTION_TEXT_BEVEL_STYLE = 5;

	/**
	 * Private message code that showCaptionText posts with a delay; when it arrives the handler
	 * removes every child view.
	 */
	private static final int WEBVTT_EVENT_END_OF_CAPTION = 500;
	private VideoPlayerView mVideoPlayerView;

	/**
	 * msg.what is the raw player event type passed on by onPlayerEvent. The no-argument Handler
	 * binds to the looper of the thread that builds this view, so the events are handled on that
	 * thread.
	 */
	private Handler mCommandsHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case 0: { // position update
                if (mVideoPlayerView != null) {
                    // Live streams are read by their DVR position rather than by their time
                    // position.
                    int pos = !mVideoPlayerView.isLive()
                            ? mVideoPlayerView.getTimePosition()
                            : mVideoPlayerView.getPositionInDVR();
                    // The value is multiplied by 1000 before setPosition receives it as
                    // milliseconds; for example, a position of 12 becomes 12000.
                    setPosition(pos * 1000);
                }
                else
                    Log.e("CaptionComponent", "PLAYER_EVENT_TYPE_POSITION_UPDATE: mVideoPlayerView is null");
            }
                break;
            case 8: { // loading
                // An external VTT file, once set, stops the stream URL from being loaded
                // automatically.
                if ( (mExternalVTTResource == null) || (mExternalVTTResource.length() <= 0))
                {
                    if (mVideoPlayerView != null)
                    {
                        if ((mExternalUrlResource == null) || (mExternalUrlResource.length() == 0))    // no explicit external resource has been loaded yet; must load the one from videoview automatically
                            loadUrl(mVideoPlayerView.getStreamUrl());
                    }
                    else
                        Log.e("CaptionComponent", "PLAYER_EVENT_TYPE_LOADING: mVideoPlayerView is null");
                }
            }
                break;
            // Stops the captioner and then falls through to redraw the last visible elements, the
            // same as the size events 11 and 12.
            case 1:
                if ( mCaptioner != null)
                    mCaptioner.stop();
                // falls through to redraw
            case 11: // size changed
            case 12:
            	Log.d("Captions", "Size event change received");
              showVisibleElements();
              break;
            // Event 10 syncs the position like event 0, but it logs nothing when no player is set.
            case 10:
                if (mVideoPlayerView != null) {
                    int pos = !mVideoPlayerView.isLive()
                        ? mVideoPlayerView.getTimePosition()
                        : mVideoPlayerView.getPositionInDVR();
                    setPosition(pos * 1000);
                }
                break;
            // Clears the caption posted by showCaptionText once its duration has passed.
            case WEBVTT_EVENT_END_OF_CAPTION:
            	removeAllViews();
            	break;
            }
        }
    };

	/**
	 * Pixel inset taken off the player's right and bottom edges to form the viewport limits, also
	 * used as the offset for the TOP, LEFT and RIGHT placements.
	 */
	final int MARGIN = 5;
	/**
	 * Subtracted from the top margin for the BOTTOM, LEFT and RIGHT placements, which moves those
	 * captions up by 59 pixels.
	 */
	final int CONTROL_BAR_HEIGHT = 59;

	/**
	 * Start time in milliseconds of the first cue last drawn, or -1 while nothing is drawn;
	 * setPosition compares against it to skip redraws.
	 */
	private long mLastMilliseconds = -1;
	/**
	 * A non-empty value means an M3U8 URL was loaded explicitly, so event 8 does not load the
	 * player's stream URL.
	 */
	private String mExternalUrlResource = "";
	private String mExternalVTTResource = "";
	private Captioner mCaptioner = new Captioner();

	// caption attributes
	private float mTextSize = 14;
	/**
	 * Default colours in ARGB form; the setters below replace them.
	 */
	private int mTextColor = 0xFF0000FF;
	private Typeface mTypeface = Typeface.SERIF;
	private int mTextBackgroundColor = 0xFFFFFF00;
	private int mTextWindowColor = 0xFF000000;
	private boolean mIsEnabled = true;
	/**
	 * Result of the last getTextForPosition call. Size and style changes redraw from this list,
	 * and showVisibleElements sorts it and sets its positions in place.
	 */
	private ArrayList<VisibleCueElement> mVisibleCueElements = null;
	private int mPosition = CAPTION_POSITION_BOTTOM;
	private int mTextStyle = CAPTION_TEXT_NORMAL_STYLE;
	private int mAnimationMode = CAPTION_ANIMATION_POP_ON;

    public CaptionComponent(Context context) {
        this(context, null);
    }

    /**
     * The overlay has no player until setVideoPlayerView is called, so showVisibleElements does
     * nothing before then.
     */
    public CaptionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
		
	public ArrayList<String> getAvailableLanguages()
	{
		// Returns a new empty list instead of null when no captioner exists.
		return mCaptioner != null ? mCaptioner.getLanguages() : new ArrayList<String>();
	}

	public void switchToLanguage( String language)
	{		
		if ( mCaptioner != null)
		{
			// This only changes the selected language; the overlay is not redrawn here.
			mCaptioner.selectLanguage(language);
    		Log.d("CaptionComponent", "Switching to " + language);
		}			
	}

	public String getCurrentLanguage()
	{
    	return mCaptioner != null ? mCaptioner.getCurrentLanguage() : null;		
	}

	public int getIndexByLanguage( String sLang)
	{
		 // Returns -1 when no captioner exists.
		 return mCaptioner != null ? mCaptioner.getIndexByLanguage(sLang) : -1;
    }

	public void enableCaptioning(boolean enable) {
		// Only the visibility changes; position updates go on rebuilding the children while the
		// view is GONE.
		mIsEnabled = enable;
		if (!mIsEnabled) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	public void setTextColor(int color) {
		mTextColor = color;

		// Each cue child is a LinearLayout with the CCTextView at index 0. The background
		// FrameLayout window fails the LinearLayout cast, so its ClassCastException is logged and
		// the loop goes on.
		for (int i = 0; i < getChildCount(); i++) {
			try {
				CCTextView cctv = (CCTextView) ((LinearLayout) getChildAt(i))
						.getChildAt(0);
				cctv.setTextColor(mTextColor);
			} catch (ClassCastException cce) {
				Log.e("CaptionComponent", cce.getMessage());
			} catch (IndexOutOfBoundsException iooe) {
				Log.e("CaptionComponent", iooe.getMessage());
			}
		}

	}

	public void setTypeface(Typeface tf) {
		mTypeface = tf;

		// Same child walk as setTextColor; the window child is skipped through the logged cast
		// exception.
		for (int i = 0; i < getChildCount(); i++) {
			try {
				CCTextView cctv = (CCTextView) ((LinearLayout) getChildAt(i))
						.getChildAt(0);
				cctv.setTypeface(tf);
			} catch (ClassCastException cce) {
				Log.e("CaptionComponent", cce.getMessage());
			} catch (IndexOutOfBoundsException iooe) {
				Log.e("CaptionComponent", iooe.getMessage());
			}
		}

	}

	public void setTextSize(float sz) {
		mTextSize = sz;

		// Same child walk as setTextColor; later text views take the stored size in
		// createTextView.
		for (int i = 0; i < getChildCount(); i++) {
			try {
				CCTextView cctv = (CCTextView) ((LinearLayout) getChildAt(i))
						.getChildAt(0);
				cctv.setTextSize(mTextSize);
			} catch (ClassCastException cce) {
				Log.e("CaptionComponent", cce.getMessage());
			} catch (IndexOutOfBoundsException iooe) {
				Log.e("CaptionComponent", iooe.getMessage());
			}
		}
	}

	public void setScreenPosition(int p) {
		// Redraws at once so the new placement formula applies to the visible cues.
		mPosition = p;
		showVisibleElements();
	}

	public void setTextBackgroundColor(int color) {
		// The colour is set on the existing views now; ApplyColors swaps in a GradientDrawable of
		// the same colour at the next redraw.
		mTextBackgroundColor = color;

		for (int i = 0; i < getChildCount(); i++) {
			try {
				CCTextView cctv = (CCTextView) ((LinearLayout) getChildAt(i))
						.getChildAt(0);
				cctv.setBackgroundColor(mTextBackgroundColor);
			} catch (ClassCastException cce) {
				Log.e("CaptionComponent", cce.getMessage());
			} catch (IndexOutOfBoundsException iooe) {
				Log.e("CaptionComponent", iooe.getMessage());
			}
		}

	}

	public void setTextWindowColor(int color) {
		// Existing views are not updated; the colour is used by the next createSurroundingWindow.
		mTextWindowColor = color;
	}

	public void setCaptionTextStyle(int style) {
		mTextStyle = style;
		// Rebuilding the views is needed because ApplyTextStyle runs only while views are created.
		showVisibleElements();
	}

	public void setCaptionAnimationMode(int animationMode) {
		mAnimationMode = animationMode;
		// The redraw makes createTextView choose typewriter or plain text again.
		showVisibleElements();
	}

	public int getCaptionAnimationMode() {
		return mAnimationMode;
	}

	//--------------------------------------------

	public void setVideoPlayerView(VideoPlayerView videoPlayerView)
	{
		// updateLayoutDimensions writes into getLayoutParams(), so this view must already have
		// layout params when a non-null player is set.
		mVideoPlayerView = videoPlayerView;
	    if ( mVideoPlayerView!=null)
	    {
	        updateLayoutDimensions();
	        mVideoPlayerView.setEventsListener(this);
	    }
	}    

	@Override
	public boolean onPlayerEvent(int iInEventType) 
	{
		// Posting to the handler moves the work onto the handler's thread; the event is always
		// reported as handled.
		mCommandsHandler.sendEmptyMessage(iInEventType);
		return true;
	}

	@Override
    public boolean onPlayerExtendedEvent(int iInEventType, int arg1, int arg2) 
	{
			// arg1 and arg2 are dropped; only the event type reaches the handler.
			mCommandsHandler.sendEmptyMessage(iInEventType);
		return true;
	}
	
	/**
	 * Stretches the overlay so its right and bottom edges meet the player's edges. For example,
	 * with the player at screen x 100, the overlay at x 0 and a player width of 640, lp.width
	 * becomes 740.
	 */
	private void updateLayoutDimensions()
	{
	    ViewGroup.LayoutParams lp = getLayoutParams();

	    final int mViewGlobalPos[] = mVideoPlayerView.getLocationOnScreen();
	    final int mMyGlobalPos[] = new int[2];
        getLocationOnScreen(mMyGlobalPos);
        
        int xOffset = mViewGlobalPos[0] - mMyGlobalPos[0];

        int width = ((View)mVideoPlayerView).getWidth();
	    lp.width = width + xOffset;

        int yOffset = mViewGlobalPos[1] - mMyGlobalPos[1];
	    int height = ((View)mVideoPlayerView).getHeight(); 
        lp.height = height + yOffset;

	    setLayoutParams( lp);
	}

	public void loadExternalM3u8Resource( String srcUrl) {
		// Recording the URL first stops event 8 from loading the player's stream URL over it.
		mExternalUrlResource = srcUrl;
		loadUrl(srcUrl);
	}

    public void loadExternalVTTResource( String language, String lng_res, String srcVTT)
	{
		// A non-empty value here makes the loading event skip automatic loading.
		mExternalVTTResource = srcVTT;
		
		ExtXSubtitlesMedia item = new ExtXSubtitlesMedia();
		item.setName(language);
		item.setLanguage(lng_res);
		item.setUri(mExternalVTTResource);
		
		mCaptioner.loadVTTUrl(item);
	}

	private void loadUrl( String url)
	{
        // The playlist is parsed on a worker thread by AsyncLoader; under AsyncTask rules, execute
        // must be called on the main thread.
        new AsyncLoader().execute(url); 
	}
	
	/**
	 * Only the first element's start time is compared. For example, if a cue starting at 5000 is
	 * drawn and the next update at 5500 returns the same first cue, the method returns without
	 * redrawing. An empty result after a cue was shown resets the value to -1 and redraws, and
	 * showVisibleElements then only removes the views; a second empty result returns early.
	 */
	private void setPosition(long millisec) {
		mVisibleCueElements = mCaptioner.getTextForPosition(millisec);

		if (mVisibleCueElements != null && mVisibleCueElements.size() > 0) {
			Log.d("Captions", "Visible Elements: " + mVisibleCueElements.size());

			// Check if current cue is different from the last one, otherwise skip that
			if ( mLastMilliseconds == mVisibleCueElements.get(0).getCue().getCueTimings().getStartTime().getMilliseconds())
			{
				return;
			}
			
			Log.d("Captions", "Setting: " + mVisibleCueElements.get(0).getCue().getCueTimings().getStartTime().getMilliseconds());
			mLastMilliseconds = mVisibleCueElements.get(0).getCue().getCueTimings().getStartTime().getMilliseconds();
		}
		else
		{
			Log.d("Captions", "Visible Elements: null");

            if ( mLastMilliseconds == -1)
                return;

			mLastMilliseconds = -1;
		}		

		showVisibleElements();
	}

	public void showCaptionText( String captionText)
	{
		// -1 means no timed clear is scheduled.
		showCaptionText(captionText, -1);
	}

	public void showCaptionText( String captionText, int caption_duration_ms)
	{
		// Cancels any pending clear so an earlier caption's timer cannot remove this one.
		mCommandsHandler.removeMessages(WEBVTT_EVENT_END_OF_CAPTION);
		updateLayoutDimensions();

		removeAllViews();
		// Viewport limits are the player size minus MARGIN; text wraps at this width.
		int iViewPortXUpperLimit = ((View)mVideoPlayerView).getWidth() - MARGIN;
		int iViewPortYUpperLimit = ((View)mVideoPlayerView).getHeight() - MARGIN;
		
		Spanned textToDraw = Html.fromHtml(captionText);
		CCTextView cctv = createTextView(textToDraw);
		StaticLayout sl = measure(cctv.getPaint(), textToDraw.toString(), Integer.valueOf(iViewPortXUpperLimit));	

		final int lines = sl.getLineCount();
		if ( lines == 0) {
			Log.w("CaptionComponent", "Lines count is zero");
			return;
		}

		// The widest line becomes the view width, so the box fits the longest line and not the
		// whole viewport.
		int maxLineWidth = 0;
		for (int i = 0; i < lines; i++) {
			int w = (int) sl.getLineWidth(i);
			if ( w > maxLineWidth)
				maxLineWidth = w;
		}

		final int width = maxLineWidth;
		final int height = sl.getHeight();
		int starting_x, starting_y;

		// centering by default
		starting_x = (iViewPortXUpperLimit - width) / 2;
		// The text is centred inside the viewport; for example, a width of 635 and a text width of
		// 235 give starting_x 200.
		starting_y = (iViewPortYUpperLimit - height) / 2;
				
        final int mViewGlobalPos[] = mVideoPlayerView.getLocationOnScreen(); 
        final int mMyGlobalPos[] = new int[2];
        getLocationOnScreen(mMyGlobalPos);

        LinearLayout linearLayout = new LinearLayout(getContext());

        ApplyColors(cctv);
        ApplyTextStyle(cctv);

        linearLayout.addView(cctv,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		// Only the width is fixed; the height wraps the text view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // TOP sits MARGIN below the player's top and is centred across. BOTTOM, LEFT and RIGHT use
        // the centred y raised by CONTROL_BAR_HEIGHT. LEFT hugs the player's left edge and RIGHT
        // is measured from the viewport limit without the screen offset.
        if ( CAPTION_POSITION_TOP == mPosition)
        {
            params.topMargin = (mViewGlobalPos[1] - mMyGlobalPos[1]) + MARGIN;
            params.leftMargin = mViewGlobalPos[0] + starting_x - mMyGlobalPos[0]; 
        }
        else if ( CAPTION_POSITION_BOTTOM == mPosition)
        {
            params.topMargin = mViewGlobalPos[1] + starting_y - mMyGlobalPos[1] - CONTROL_BAR_HEIGHT;
            params.leftMargin = mViewGlobalPos[0] + starting_x - mMyGlobalPos[0];
        }            
        else if ( CAPTION_POSITION_LEFT == mPosition)
        {
        	params.topMargin = mViewGlobalPos[1] + starting_y - mMyGlobalPos[1] - CONTROL_BAR_HEIGHT;
            params.leftMargin = mViewGlobalPos[0] - mMyGlobalPos[0] + MARGIN;
        }            
        else if ( CAPTION_POSITION_RIGHT == mPosition)
        {
        	params.topMargin = mViewGlobalPos[1] + starting_y - mMyGlobalPos[1] - CONTROL_BAR_HEIGHT;
            params.leftMargin = iViewPortXUpperLimit - width - MARGIN;
        }
        else
        {
            params.topMargin = mViewGlobalPos[1] - mMyGlobalPos[1];
            params.leftMargin = mViewGlobalPos[0] + starting_x - mMyGlobalPos[0];
        }
	        
        addView(linearLayout, params);
        
		// Durations of zero or less leave the caption up until the next redraw or clear.
		if ( caption_duration_ms > 0)
		{
			// send message to finish showing caption lines
			mCommandsHandler.sendEmptyMessageDelayed(WEBVTT_EVENT_END_OF_CAPTION, caption_duration_ms);
		}
	}

	private CCTextView createTextView( Spanned textToDraw)
	{
		// Each call builds a new view that takes the current colour, size and typeface.
		CCTextView cctv = new CCTextView(getContext()) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);

                final int mMyGlobalPos[] = new int[2];
                getLocationOnScreen(mMyGlobalPos);
            }
        };
		cctv.setTextColor(mTextColor);
		cctv.setBackgroundColor(mTextBackgroundColor);
		cctv.setTextSize(mTextSize);
		cctv.setTypeface(mTypeface);

		// Paint-on mode hands the text to the typewriter; other modes clear any typewriter text
		// and set the full text.
		if (mAnimationMode == CAPTION_ANIMATION_PAINT_ON) {
			cctv.setTypewriterText(textToDraw);
		} else {
			cctv.setTypewriterText(null);
			cctv.setText(textToDraw);
		}
		
		return cctv;
    }
	
	private void showVisibleElements() {

        // Without a player there are no viewport sizes, so nothing is drawn or removed.
        if (mVideoPlayerView == null)
            return;

        updateLayoutDimensions();

        Log.d("Captions", "showVisibleElements");

        // Views are removed before the empty check, so an empty or null list clears the overlay.
        removeAllViews();

        if (mVisibleCueElements == null || mVisibleCueElements.size() == 0)
            return;

        int iViewPortXUpperLimit = ((View)mVideoPlayerView).getWidth() - MARGIN;
        final int iViewPortYUpperLimit = ((View)mVideoPlayerView).getHeight() - MARGIN;;
        
        StaticLayout windowLayout = null;

        // STEP 1: Build a view for each visible element within each cue
        for (VisibleCueElement visibleCueElement : mVisibleCueElements) {
        	WebVttCueSettings cueSettings = visibleCueElement.getCue().getCueSettings();

        	String textToShow = new String();
            Spanned textToDraw = Html.fromHtml(getFormattedText( visibleCueElement, textToShow));

            CCTextView cctv = createTextView(textToDraw);

            // Find out the width to full fill 'size'%
            StaticLayout sl = measure(cctv.getPaint(), textToDraw.toString(), Integer.valueOf(iViewPortXUpperLimit * cueSettings.getSize() / 100));

            // After the loop this holds the layout of the last element, and the window height is
            // taken from it.
            windowLayout = sl;
            
            // Apply line wrapping
            final int lines = sl.getLineCount();
            // A single element with no lines stops the whole redraw, and the views were already
            // removed.
            if ( lines == 0) {
                Log.w("CaptionComponent", "Lines count is zero");
                return;
            }         

            int maxLineWidth = 0;
            for (int i = 0; i < lines; i++) {
                int w = (int) sl.getLineWidth(i);
                if ( w > maxLineWidth)
                	maxLineWidth = w;
            }

            // Height of the first line, used as the step for snap-to-line placement.
            int line_height = sl.getLineBottom(0) - sl.getLineTop(0);
            
            visibleCueElement.setHeight(sl.getHeight());
            visibleCueElement.setWidth(maxLineWidth);
            // Text position is a percentage of the free width; for example, (635 - 300) * 50 / 100
            // = 167.
            visibleCueElement.setXPos((iViewPortXUpperLimit - visibleCueElement.getWidth()) * cueSettings.getTextPosition() / 100);
            
            WebVttLinePosition lp = visibleCueElement.getCue().getCueSettings().getLinePosition();
            if (lp.isAuto() == false) {
            	if (lp.isSnapToLine()) {
            		if (lp.getPosition() >= 0) {
            			visibleCueElement.setYPos(lp.getPosition() * line_height);
            		} else {
            			visibleCueElement.setYPos(iViewPortYUpperLimit - 1 - (-1 - lp.getPosition()) * line_height);
            		}
            	} else {
            		visibleCueElement.setYPos((iViewPortYUpperLimit - visibleCueElement.getHeight()) * lp.getPosition() / 100);
            	}
            } else {
        		visibleCueElement.setYPos((iViewPortYUpperLimit - visibleCueElement.getHeight()) * lp.getPosition() / 100);
            }
            
            // Alignments not listed here keep the text view's default gravity.
            switch (cueSettings.getAlignment()) {
            case START:
                cctv.setGravity(Gravity.LEFT);
                break;
            case MIDDLE:
                cctv.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case END:
                cctv.setGravity(Gravity.RIGHT);
                break;
            }
            
            visibleCueElement.setTextView( cctv);          
        }

        // STEP 2: Sort the elements and wrap each cue in a containing view
        sortElements(mVisibleCueElements, iViewPortYUpperLimit);

        // The window is added before the cue views, so it is drawn behind them.
        addView( createSurroundingWindow( windowLayout));
        
        // Uses the adjusted video location, which can differ from the player's own location for
        // software views.
        final int mViewGlobalPos[] = getLocationVideoOnScreen(); 
        final int mMyGlobalPos[] = new int[2];
        getLocationOnScreen(mMyGlobalPos);
        
        // Each cue is wrapped in its own LinearLayout and placed with the same branches as
        // showCaptionText, using its own x and y. With TOP every cue gets the same top margin.
        for (VisibleCueElement visibleCueElement : mVisibleCueElements) {
        	LinearLayout linearLayout = new LinearLayout(getContext());        	
        	CCTextView cctv = visibleCueElement.getTextView();
        		
            ApplyColors(cctv);
            ApplyTextStyle(cctv);

            linearLayout.addView(visibleCueElement.getTextView(),
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            		visibleCueElement.getWidth(),
            		ViewGroup.LayoutParams.WRAP_CONTENT);

            if ( CAPTION_POSITION_TOP == mPosition)
            {
                params.topMargin = (mViewGlobalPos[1] - mMyGlobalPos[1]) + MARGIN;
                params.leftMargin = visibleCueElement.getXPos() + mViewGlobalPos[0] - mMyGlobalPos[0];
            }
            else if ( CAPTION_POSITION_BOTTOM == mPosition)
            {
                params.topMargin = visibleCueElement.getYPos() + mViewGlobalPos[1] - mMyGlobalPos[1] - CONTROL_BAR_HEIGHT;
                params.leftMargin = visibleCueElement.getXPos() + mViewGlobalPos[0] - mMyGlobalPos[0];
            }            
            else if ( CAPTION_POSITION_LEFT == mPosition)
            {
                params.topMargin = visibleCueElement.getYPos() + mViewGlobalPos[1] - mMyGlobalPos[1] - CONTROL_BAR_HEIGHT;
                params.leftMargin = mViewGlobalPos[0] - mMyGlobalPos[0] + MARGIN;
            }            
            else if ( CAPTION_POSITION_RIGHT == mPosition)
            {
                params.topMargin = visibleCueElement.getYPos() + mViewGlobalPos[1] - mMyGlobalPos[1] - CONTROL_BAR_HEIGHT;
                params.leftMargin = iViewPortXUpperLimit - visibleCueElement.getWidth() - MARGIN;    
            }
            else
            {
                params.topMargin = mViewGlobalPos[1] - mMyGlobalPos[1];
                params.leftMargin = visibleCueElement.getXPos() + mViewGlobalPos[0] - mMyGlobalPos[0];
            }
            
            addView(linearLayout, params);
        }
    }
	
	/**
	 * For a software view in portrait, y becomes the top of the letterboxed video. For example,
	 * with right 720, bottom 1280 and a 1920x1080 video, the scale is 0.375, rh is 405 and y is
	 * 437. getRight and getBottom stand in for the width and height.
	 */
	private int[] getLocationVideoOnScreen()
	{
        int[] mViewGlobalPos = mVideoPlayerView.getLocationOnScreen(); 
        // adjust Y location for software surface
        if ( mVideoPlayerView instanceof VideoPlayerViewSoftware)
        {
            int vw = (int)((VideoPlayerViewSoftware)mVideoPlayerView).getRight();
            int vh = (int)((View)mVideoPlayerView).getBottom(); 
            if ( vw < vh) // portrait view
            {
                int vlh = mVideoPlayerView.getVideoHeight();
                int vlw = mVideoPlayerView.getVideoWidth();
                float scale = (float) vw / vlw;
                float rh = vlh * scale;
                mViewGlobalPos[1] = (int)(vh-rh)/2;
            }
        }
        
        return mViewGlobalPos;
	}

	/**
	 * The window spans the full width, starts at the rect's top and is rect.bottom plus 2 * MARGIN
	 * tall; for example, a layout height of 40 gives 50.
	 */
	private FrameLayout createSurroundingWindow(StaticLayout sl_wrapped)
	{
	      // Create the window background container
        FrameLayout frame = new FrameLayout(getContext());
        RelativeLayout.LayoutParams windowLayoutParams = new RelativeLayout.LayoutParams(this.getLayoutParams());
        
        Rect wrappingRect = getVisibleRect(mVisibleCueElements, sl_wrapped);

        final int mViewGlobalPos[] = mVideoPlayerView.getLocationOnScreen();
        windowLayoutParams.leftMargin = mViewGlobalPos[0];        
        windowLayoutParams.topMargin = wrappingRect.top;
        windowLayoutParams.height = wrappingRect.bottom + ( 2 * MARGIN);
        windowLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        frame.setLayoutParams(windowLayoutParams);
        frame.setBackgroundColor(mTextWindowColor);

        return frame;
	}

	private void ApplyColors(CCTextView cctv)
	{
		// Two equal colours give a solid rectangle that replaces the background set in
		// createTextView.
		GradientDrawable windowBackgroundDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                        mTextBackgroundColor, mTextBackgroundColor });
		windowBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        cctv.setBackgroundDrawable(windowBackgroundDrawable);
	}
	
	private void ApplyTextStyle(CCTextView cctv)
	{
        // The shadow and mask filter are reset first, so unknown styles and NORMAL end with no
        // effect.
        cctv.setShadowLayer(0, 0, 0, Color.WHITE);
        cctv.getPaint().setMaskFilter(new MaskFilter());

		if (CAPTIONS_TEXT_DROP_SHADOW_STYLE == mTextStyle) {
			 // Drop shadow: radius 3, offset by 1 pixel right and down, in black.
			 cctv.setShadowLayer(3, 1, 1, Color.BLACK);
		}
            
        else if (CAPTION_TEXT_EMBOSS_STYLE == mTextStyle) {
            cctv.setShadowLayer(0, 0, 0, Color.WHITE);
            cctv.getPaint().setMaskFilter(new MaskFilter());
            // The EmbossMaskFilter arguments are the light direction, ambient light, specular
            // strength and blur radius.
            MaskFilter filter = new EmbossMaskFilter(new float[] { 0, -1, 0.7f }, 0.7f, 7.6f, 3.7f);
            cctv.getPaint().setMaskFilter(filter);
        }
        else if (CAPTION_TEXT_BEVEL_STYLE == mTextStyle) {
            cctv.setShadowLayer(0, 0, 0, Color.WHITE);
            cctv.getPaint().setMaskFilter(new MaskFilter());
            MaskFilter filter = new EmbossMaskFilter(new float[] { 0, -1, 0.5f }, 0.8f, 15f, 1f);
            cctv.getPaint().setMaskFilter(filter);
        }
        else if (CAPTION_TEXT_OUTLINE_STYLE == mTextStyle) {
            // An outline is a black shadow with radius 6 and no offset, so it spreads evenly
            // around the glyphs.
            cctv.setShadowLayer(6, 0, 0, Color.BLACK);
        }
        else {
            cctv.setShadowLayer(0, 0, 0, Color.WHITE);
            cctv.getPaint().setMaskFilter(new MaskFilter());
        }
	}

	/**
	 * Appends each text element's HTML onto textToShow, which is empty at the call site; an
	 * element with no text elements yields an empty string.
	 */
	private String getFormattedText(VisibleCueElement visibleCueElement, String textToShow) {
		String result = textToShow;
		
		for (CueTextElement cte : visibleCueElement.getTextElements()) {
	         result = result.concat(cte.toHtml());
	    }
        
        return result;
	}

    /**
     * Sorts by y ascending, clamps each y to the range 0 to limit - 20, then walks from the bottom
     * up, pushing each cue above the one below it. For example, with a limit of 475, y values 400
     * and 420 and heights of 40, the lower cue moves to 415 and the upper one to 375.
     */
    private void sortElements(ArrayList<VisibleCueElement> elem, int iViewPortYUpperLimit) {
        // Sort the elements by YPosition
        Collections.sort(elem, new Comparator<VisibleCueElement> () {
            public int compare(VisibleCueElement o1, VisibleCueElement o2) {
            	return Integer.signum(o1.getYPos() - o2.getYPos());
            }
  
        });
        
        for (VisibleCueElement v : elem) {
        	if (v.getYPos() < 0) {
        		v.setYPos(0);
        	} else if (v.getYPos() > iViewPortYUpperLimit - 20) {
        		v.setYPos(iViewPortYUpperLimit - 20);
        	}
        }
        
        int next_max = iViewPortYUpperLimit - 20;
        
        for (int i = elem.size()-1; i >= 0; i--) {
        	VisibleCueElement v = elem.get(i);	
        	int next_top = v.getYPos();
        	
        	if (next_top + v.getHeight() > next_max) {
            	next_top = next_max - v.getHeight();
            }
            
            if (next_top < 0) {
            	next_top = 0;
            }

        	v.setYPos(next_top); 
        	next_max = next_top;
        }	
    }
    
    /**
     * The list must hold at least one element, which showVisibleElements guarantees;
     * createSurroundingWindow reads only top and bottom.
     */
    private Rect getVisibleRect(ArrayList<VisibleCueElement> elem, StaticLayout wrappedTexts) {
    	int height = wrappedTexts.getHeight();
    	int weight = 0;
    	int left, top, right, bottom;

        for (VisibleCueElement v : elem) {
        	if (weight < v.getWidth()) {
        		weight = v.getWidth();
        	}
        }
        
        // By default the top is the first sorted cue's y minus its height, and the bottom is the
        // wrapped layout's height.
        left = elem.get(0).getXPos();
        top = elem.get(0).getYPos()-elem.get(0).getHeight();
        right = top + weight;
        bottom = height;

        // HACK: if the caption position was explicitly defined then we need to adjust vertical position of the 
        // opaque container according to it

        int[] mViewGlobalPos = getLocationVideoOnScreen(); 
        final int mMyGlobalPos[] = new int[2];
        getLocationOnScreen(mMyGlobalPos);

        // For the four named positions, the default top is replaced with a value in overlay
        // coordinates to match the cue views.
        if ( CAPTION_POSITION_TOP == mPosition)
            top = (mViewGlobalPos[1] - mMyGlobalPos[1]);
        else if ((CAPTION_POSITION_BOTTOM == mPosition) ||
                 (CAPTION_POSITION_LEFT == mPosition) ||
                 (CAPTION_POSITION_RIGHT == mPosition))
            top = elem.get(0).getYPos() + mViewGlobalPos[1] - mMyGlobalPos[1];

    	return new Rect(left, top, right, bottom);
    }
    
    /**
     * A null or non-positive limit wraps at Integer.MAX_VALUE, so there is no wrapping. For
     * example, a player of width 0 gives a limit of -5. Line spacing is 1.0 with no extra space or
     * padding.
     */
    private StaticLayout measure(TextPaint paint, String text, Integer widthLimit) {
		int width = Integer.MAX_VALUE;
        if (widthLimit != null && widthLimit > 0) {
        	width = widthLimit;
        }

		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    /**
     * doInBackground parses the main list on a worker thread and always returns 0; onPostExecute
     * runs on the main thread and selects the default language.
     */
    private class AsyncLoader extends AsyncTask<String, Void, Integer> {
    	
        @Override
        protected Integer doInBackground(String... params) {
            String vttUrl = params[0];
            
            if ( !mCaptioner.processMainList(vttUrl))
            {
                Log.d("CaptionComponent", "No captions found in: " + vttUrl);            	
            }
        	
        	return 0;
        }
        
        @Override
        protected void onPostExecute(Integer result) {
        	
        	// Select the default language for the stream
        	if ( mCaptioner != null)
        		mCaptioner.selectDefaultLanguage();
        	
	        super.onPostExecute(result);
        }

    }

}
