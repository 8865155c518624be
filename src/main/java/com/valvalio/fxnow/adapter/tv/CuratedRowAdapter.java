package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.tv.TVCuratedItemView;
import com.valvalio.fxnow.widget.tv.ZoomingOnFocusChangeListener;
import com.squareup.phrase.Phrase;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter used to provide the data for rows of curated content.
 */
public class CuratedRowAdapter extends RecyclerView.Adapter<CuratedRowAdapter.CuratedRowViewHolder> {

  /**
   * View types double as the TVCuratedItemView mode; one adapter serves only the type given to its
   * constructor, so getItemViewType always returns it.
   */
  public static final int VIEW_TYPE_LARGE_CAROUSEL = 1;
  public static final int VIEW_TYPE_SMALL_CAROUSEL = 2;
  public static final int VIEW_TYPE_POSTER = 3;
  public static final int VIEW_TYPE_TEXT_BOX = 4;

  private static final String TAG = CuratedRowAdapter.class.getSimpleName();

  private final int mViewType;
  private final int mItemMargin;
  private final boolean mIsSimpsonsWorld;
  private final int[] mBackgroundColors;
  private final int[] mTextColors;
  private final String mTheSimpsons;
  private final String mEveryClipEver;
  private final int mThumbnailWidth;
  private final int m4x3ThumbnailWidth;
  private final int mHeaderTranslation;

  private CuratedRow mCuratedRow;

  private HashMap<String, Integer> mVideoTimes;

  private boolean mShouldPlayAllClips;

  private User mUser;

  private HeaderTranslationFocusListener mHeaderListener;

  private boolean mIsEveryClipEver;

  private String mEveryClipEverThumbnailUrl;

  private boolean mIsLoading;

  public CuratedRowAdapter(Context context, int viewType, int itemMargin,
      boolean isSimpsonsWorld) {
    mViewType = viewType;
    mItemMargin = itemMargin;
    mIsSimpsonsWorld = isSimpsonsWorld;
    final Resources r = context.getResources();
    // Season tiles cycle through these six background colors by position, paired index for index
    // with mTextColors below, so both arrays must keep the same length and order. Position 7 gives
    // 7 % 6 = 1: purple background with yellow text.
    mBackgroundColors = new int[] {
        r.getColor(R.color.tv_simpsons_button_yellow),
        r.getColor(R.color.tv_simpsons_button_purple),
        r.getColor(R.color.tv_simpsons_button_green),
        r.getColor(R.color.tv_simpsons_button_brown),
        r.getColor(R.color.tv_simpsons_button_gray),
        r.getColor(R.color.tv_simpsons_button_salmon)
    };
    mTextColors = new int[] {
        r.getColor(R.color.tv_simpsons_button_text_blue),
        r.getColor(R.color.tv_simpsons_button_text_yellow),
        r.getColor(R.color.tv_simpsons_button_text_yellow),
        r.getColor(R.color.tv_simpsons_button_text_yellow),
        r.getColor(R.color.tv_simpsons_button_text_yellow),
        r.getColor(R.color.tv_simpsons_button_text_yellow)
    };
    mTheSimpsons = r.getString(R.string.the_simpsons);
    mEveryClipEver = r.getString(R.string.tv_sw_every_clip_ever);
    mThumbnailWidth = r.getDimensionPixelSize(R.dimen.tv_small_carousel_width);
    m4x3ThumbnailWidth = r.getDimensionPixelSize(R.dimen.tv_large_carousel_width);
    mHeaderTranslation = r.getDimensionPixelSize(R.dimen.tv_spacing_medium);
    // Ids are the adapter position, so an id names a slot in the row, not a particular item.
    setHasStableIds(true);
  }

  @Override
  public CuratedRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final Context context = parent.getContext();
    final Resources r = context.getResources();
    final TVCuratedItemView v = new TVCuratedItemView(context, mViewType, mIsSimpsonsWorld);
    // Text boxes zoom and elevate the whole item; other types elevate only the inner elevate view.
    View elevateView = viewType == VIEW_TYPE_TEXT_BOX ? v : v.getElevateView();
    ZoomingOnFocusChangeListener l =
        new ZoomingOnFocusChangeListener(v, elevateView, r, null);
    // The horizontal growth on focus is tied to the item margin: with a 20px margin the large
    // carousel may grow by 30px and the others by 40px.
    float scale = viewType == VIEW_TYPE_LARGE_CAROUSEL ? 1.5f : 2.0f;
    l.setMaxIncreaseX(Math.round(scale * mItemMargin));
    v.setOnExternalFocusChangeListener(l);
    return new CuratedRowViewHolder(v);
  }

  @Override
  public void onBindViewHolder(CuratedRowViewHolder viewHolder, int position) {
    final TVCuratedItemView v = viewHolder.mItemView;
    v.setIsFirstItem(position == 0);
    v.setUser(mUser);
    // Before we set any data on the view, let's reset it so that data from previous viewholders
    // doesn't leak over.
    v.resetState();
    v.setBgTagPosition(position);
    // Branch order follows CuratedRow.getSize(), so the list counted there is the one bound here.
    if (mCuratedRow.isDummy()) {
      v.setIsDummy(true);
      v.setBgUrl(null);
    } else if (mCuratedRow.mFeatureList != null) {
      // With the every-clip tile on, position 0 is that extra tile and has no backing feature.
      if (mIsEveryClipEver && position == 0) {
        v.setIsEveryClipEver(true);
        v.setText(mEveryClipEver, null);
        v.setAllCaps(false);
        if (!TextUtils.isEmpty(mEveryClipEverThumbnailUrl)) {
          final String url = Phrase.from(v.getContext(), R.string.resize_image_phrase)
              .put("url", mEveryClipEverThumbnailUrl)
              .put("width", getThumbnailWidth())
              .format()
              .toString();
          Lumberjack.d(TAG, "Setting Every Clip EVer URL to " + url);
          v.setBgUrl(url);
        } else {
          v.setBgColor(Color.BLACK);
        }
      } else {
        // Shift past the extra tile: position 3 reads feature 2.
        final int dataPos = position - (mIsEveryClipEver ? 1 : 0);
        final Feature item = mCuratedRow.mFeatureList.get(dataPos);
        // Items matching this guid get the Simpsons title text instead of their video.
        if ("9aad7da1-093f-40f5-b371-fec4122f0d86".equals(item.getGuid())) {
          v.setIsSimpsons(true);
          v.setText(mTheSimpsons, null);
        } else {
          v.setVideo(item.getVideo());
        }
        v.setBgUrl(item.getFeaturedImage(v.getContext(), getThumbnailWidth()));
        // Without stored times, or for a feature without a video, the state is reset to 0 so a
        // recycled view shows none.
        if (mVideoTimes != null && item.getVideo() != null) {
          v.setVideoState(getVideoState(item.getVideo()));
        } else {
          v.setVideoState(0);
        }
      }
    } else if (mCuratedRow.mCollectionList != null) {
      final Collection item = mCuratedRow.mCollectionList.get(position);
      v.setCollection(item);
      v.setBgUrl(item.getThumbnail(getThumbnailWidth()));
    } else if (mCuratedRow.mSeasonList != null) {
      final Season item = mCuratedRow.mSeasonList.get(position);
      v.setSeason(item);
      v.setBgColor(mBackgroundColors[position % mBackgroundColors.length]);
      v.setTxColor(mTextColors[position % mTextColors.length]);
      v.setIsLoading(mIsLoading);
    } else if (mCuratedRow.mVideoList != null) {
      if (mIsEveryClipEver && position == 0) {
        v.setIsEveryClipEver(true);
        v.setText(mEveryClipEver, null);
        v.setAllCaps(false);
        if (!TextUtils.isEmpty(mEveryClipEverThumbnailUrl)) {
          final String url = Phrase.from(v.getContext(), R.string.resize_image_phrase)
            .put("url", mEveryClipEverThumbnailUrl)
            .put("width", getThumbnailWidth())
            .format()
            .toString();
          Lumberjack.d(TAG, "Setting Every Clip EVer URL to " + url);
          v.setBgUrl(url);
        } else {
          v.setBgColor(Color.BLACK);
        }
      } else {
        final int dataPos = position - (mIsEveryClipEver ? 1 : 0);
        final Video item = mCuratedRow.mVideoList.get(dataPos);
        v.setShouldPlayAllClips(mShouldPlayAllClips);
        if (!TextUtils.isEmpty(mCuratedRow.mVideoCollectionId)) {
          v.setVideo(item, mCuratedRow.mVideoCollectionId, position);
        } else {
          v.setVideo(item);
        }
        v.setBgUrl(item.getThumbnail(getThumbnailWidth()));
        if (mVideoTimes != null) {
          v.setVideoState(getVideoState(item));
        } else {
          v.setVideoState(0);
        }
      }
    }
    View.OnFocusChangeListener l = v.getOnExternalFocusChangeListener();
    if (l != null && l instanceof ZoomingOnFocusChangeListener) {
      ZoomingOnFocusChangeListener listener = (ZoomingOnFocusChangeListener)l;
      // Only the first two items of a non-large row drive the header, and every other bind clears
      // the listener because a recycled holder may still carry it from position 0 or 1.
      if (mViewType != VIEW_TYPE_LARGE_CAROUSEL && mHeaderListener != null &&
          (position == 0 || position == 1)) {
        listener.setExternalListener(mHeaderListener);
      } else {
        listener.setExternalListener(null);
      }
    }
  }

  @Override
  public int getItemCount() {
    int c = 0;
    if (mCuratedRow != null) {
      // One extra slot for the every-clip tile; a null row gives an empty adapter.
      c = mCuratedRow.getSize() + (mIsEveryClipEver ? 1 : 0);
    }
    return c;
  }

  @Override
  public int getItemViewType(int position) {
    return mViewType;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void onViewRecycled(CuratedRowViewHolder holder) {
    super.onViewRecycled(holder);
  }

  /**
   * Get the stored state of the video
   * @param video  Video item to get the state of
   * @return The stored value for the video, or 0 if there is none
   */
  private int getVideoState(Video video) {
    final String uId = video.getUID();
    int ret = 0;
    // A video with no stored time reads as state 0.
    final Integer state = mVideoTimes.get(uId);
    if (state != null) {
      ret = state;
    }
    return ret;
  }

  /**
   * Get the thumbnail width
   * @return Width for thumbnail
   */
  private int getThumbnailWidth() {
    return mViewType == VIEW_TYPE_LARGE_CAROUSEL ? m4x3ThumbnailWidth : mThumbnailWidth;
  }

  /**
   * The viewHolder abstraction for a {@link TVCuratedItemView}.
   */
  protected static class CuratedRowViewHolder extends RecyclerView.ViewHolder {

    private final TVCuratedItemView mItemView;

    public CuratedRowViewHolder(TVCuratedItemView v) {
      super(v);
      mItemView = v;
    }

  }

  /**
   * Sets up the data to be displayed and notifies this adapter that the data has changed
   * @param rowData  Curated row data
   * @param curatedRow  Row
   * @param isEveryClipEver  True if this row is the every clip row
   */
  public void setCuratedRowData(SparseArray<CuratedRow> rowData, int curatedRow,
                                boolean isEveryClipEver) {
    // A row index missing from rowData leaves mCuratedRow null, which makes the row empty.
    mCuratedRow = rowData.get(curatedRow);
    mIsEveryClipEver = isEveryClipEver;
    notifyDataSetChanged();
  }

  /**
   * Sets up the video data to be displayed and notifies this adapter that the data has changed.
   * @param vData  Video data
   */
  public void setVideoData(List<Video> vData) {
    setVideoData(vData, null);
  }

  /**
   * Sets up the video data to be displayed and notifies this adapter that the data has changed.
   * @param vData  Video data
   * @param videoCollectionId  Video collection id
   */
  public void setVideoData(List<Video> vData, @Nullable String videoCollectionId) {
    // This replaces any feature, collection or season row with a video-only row; mIsEveryClipEver
    // keeps its previous value.
    mCuratedRow = new CuratedRow(vData, videoCollectionId);
    notifyDataSetChanged();
  }

  /**
   * Sets video time data to use when displaying the video
   * @param videoTimes  The video times
   */
  public void setVideoTimes(HashMap<String, Integer> videoTimes) {
    mVideoTimes = videoTimes;
    notifyDataSetChanged();
  }

  public void setPlayAllClips(boolean shouldPlayAllClips) {
    mShouldPlayAllClips = shouldPlayAllClips;
  }

  /**
   * Sets user data to use when displaying the video
   * @param user  User data
   */
  public void setUser(User user) {
    mUser = user;
    notifyDataSetChanged();
  }

  /**
   * Sets the header text view that will translate up and down when the appropriate focus changes
   * occur in this adapter.
   */
  public void setHeaderText(FXTextView headerText) {
    mHeaderListener = new HeaderTranslationFocusListener(headerText, mHeaderTranslation);
  }

  public void setEveryClipEverThumbnailUrl(String everyClipEverThumbnailUrl) {
    mEveryClipEverThumbnailUrl = everyClipEverThumbnailUrl;
    if (mIsEveryClipEver) {
      // Only the every-clip tile at position 0 uses this URL, so only it is rebound.
      notifyItemChanged(0);
    }
  }

  public void setIsLoading(boolean isLoading) {
    mIsLoading = isLoading;
  }

  /**
   * Container for the data stored per row
   */
  public static class CuratedRow {
    private final int mDummyCount;
    private final List<Feature> mFeatureList;
    private final List<Collection> mCollectionList;
    private final List<Season> mSeasonList;
    private final List<Video> mVideoList;
    private final String mVideoCollectionId;

    /**
     * Constructor used for a normal row of data
     * @param fList  Feature list
     * @param cList  Collection list
     * @param sList  Season List
     */
    public CuratedRow(final List<Feature> fList, final List<Collection> cList,
                      final List<Season> sList) {
      mFeatureList = fList;
      mCollectionList = cList;
      mSeasonList = sList;
      mVideoList = null;
      mVideoCollectionId = null;
      mDummyCount = 0;
    }

    /**
     * Constructor used for a row for video data
     * @param vData  Video data
     * @param videoCollectionId  Video collection id
     */
    public CuratedRow(final List<Video> vData, @Nullable String videoCollectionId) {
      mFeatureList = null;
      mCollectionList = null;
      mSeasonList = null;
      mVideoList = vData;
      mVideoCollectionId = videoCollectionId;
      mDummyCount = 0;
    }

    /**
     * Constructor for a dummy row
     * @param n  Number of dummy items.
     */
    public CuratedRow(final int n) {
      mDummyCount = n;
      mFeatureList = null;
      mCollectionList = null;
      mSeasonList = null;
      mVideoList = null;
      mVideoCollectionId = null;
    }

    /**
     * Is this a dummy row
     * @return  True if it is a dummy row
     */
    private boolean isDummy() {
      // Any nonzero count marks a dummy row; CuratedRow(0) is an ordinary empty row.
      return mDummyCount != 0;
    }

    /**
     * Get the size of the list
     * @return Number of items in the row
     */
    private int getSize() {
      // When several lists are set, only the first non-null one in this order is counted and
      // bound.
      return isDummy() ? mDummyCount :
          mFeatureList != null ? mFeatureList.size() :
              mCollectionList != null ? mCollectionList.size() :
                  mSeasonList != null ? mSeasonList.size() :
                      mVideoList != null ? mVideoList.size() :
                          0;
    }
  }

  private static class HeaderTranslationFocusListener implements View.OnFocusChangeListener {

    public static final long ANIM_DELAY = 200L;
    private final View mHeaderView;
    private final int mTranslation;

    private boolean mFirstPositionFocused = false;
    private boolean mSecondPositionFocused = false;

    private ViewPropertyAnimator mAnimator;

    public HeaderTranslationFocusListener(View headerView, int translation) {
      mHeaderView = headerView;
      mTranslation = translation;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      Object tag = v.getTag(R.id.position_in_curated_row);
      // Focus changes from views without an Integer position tag are ignored.
      if (tag != null && tag instanceof Integer) {
        int position = (int)tag;

        if (position == 0) {
          mFirstPositionFocused = hasFocus;
        }

        if (position == 1) {
          mSecondPositionFocused = hasFocus;
        }
        updateHeaderTranslation();
      }
    }

    private void updateHeaderTranslation() {
      // A running animation is cancelled first so two translations never fight over the header.
      if (mAnimator != null) {
        mAnimator.cancel();
      }

      // The header moves up by mTranslation while either of the first two items has focus and
      // returns to 0 once neither does; the translation checks keep an animation from restarting
      // once the header is already displaced or already at rest.
      if ((mFirstPositionFocused || mSecondPositionFocused) &&
          mHeaderView.getTranslationY() == 0f) {
        mAnimator = mHeaderView.animate()
            .translationY(-mTranslation)
            .setDuration(ANIM_DELAY);
      } else if (!mFirstPositionFocused && !mSecondPositionFocused
          && mHeaderView.getTranslationY() != 0f) {
        mAnimator = mHeaderView.animate()
            .translationY(0f)
            .setDuration(ANIM_DELAY);
      }

      if (mAnimator != null) {
        mAnimator.start();
      }

    }
  }
}
