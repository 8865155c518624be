/*
 * Fills the main content area of a clip detail page with a button that plays the first clip of the
 * first curated row, and sets the page background. Both the click handler and the background
 * helper read mCuratedRows, which is inherited, not set here. Each helper returns null when there
 * are no rows or no clips, so a click then does nothing. The background comes from a URL held in
 * shared preferences, or from a random clip thumbnail when that URL is null or empty.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.tv.CuratedRows;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.tv.TVTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

import java.util.List;
import java.util.Random;

/**
 * Adapter for the clip category on the detail page
 */
public class DetailClipAdapter extends BaseDetailAdapter {

  private final String mBackgroundUrl;

  /**
   * Constructor
   * @param context  Context
   * @param gridView  The parent grid view
   */
  public DetailClipAdapter(Context context, TVVerticalGridView gridView, DisplayMetrics metrics) {
    super(context, gridView, metrics);
    SharedPreferences prefs =
        context.getSharedPreferences("fxnow_tv", Context.MODE_PRIVATE);
    // Read once here, so later writes to this preference are not seen by this adapter instance.
    mBackgroundUrl = prefs.getString("simpsons_every_clip_landing", null);
  }

  @Override
  protected void bindViewHolderMain(DetailViewHolder holder) {
    View v = holder.itemView;
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The clip is looked up on every click, so it follows whatever rows are present at that
        // moment rather than at bind time.
        final Video firstClip = getFirstClip();
        if (firstClip != null) {
          VodPlaybackBuilder.playVideo(v.getContext(), firstClip.getGuid())
              .fromEveryClipEver(true)
              .requiresAuth(firstClip.getRequiresAuth())
              .build();
        }
      }
    };
    TVTextView everyClipEver =(TVTextView)ButterKnife.findById(v, R.id.browse_every_clip_button);
    everyClipEver.setOnClickListener(clickListener);
    // TextUtils.isEmpty counts null and "" alike, so either falls back to a random thumbnail,
    // which is picked again on each bind and may itself be null.
    setBackgroundUrl(TextUtils.isEmpty(mBackgroundUrl) ? getRandomClipThumbnail() : mBackgroundUrl);
  }

  @Override
  protected int getMainContentAreaResId() {
    return R.layout.tv_widget_detail_clip;
  }

  @Override
  protected void onVideoTimesSet() {

  }

  @Override
  protected boolean shouldPlayAllClips() {
    return true;
  }

  /**
   * Get the first clip to use for "every clip ever"
   *
   * @return The first clip
   */
  private Video getFirstClip() {
    Video clip = null;
    if (mCuratedRows != null){
      final List<CuratedRows.CRow> rowList = mCuratedRows.getRows();
      if (rowList != null && rowList.size() > 0) {
        final CuratedRows.CRow row = rowList.get(0);
        final List<Video> clips = row.getRowData();
        // A first row with no clips gives null even when later rows have clips.
        if (clips != null && clips.size() != 0){
          clip = clips.get(0);
        }
      }
    }
    return clip;
  }

  private String getRandomClipThumbnail() {
    String thumbnailUrl = null;
    if (mCuratedRows != null){
      Random random = new Random();
      final List<CuratedRows.CRow> rowList = mCuratedRows.getRows();
      if (rowList != null && rowList.size() != 0) {
        // The row is drawn first and then a clip inside it. With 3 rows, nextInt(3) gives 0, 1 or
        // 2. Landing on an empty row yields null even if other rows have clips.
        final CuratedRows.CRow row =rowList.get(random.nextInt(rowList.size()));
        final List<Video> clips = row.getRowData();
        if (clips != null && clips.size() != 0){
          final Video clip = clips.get(random.nextInt(clips.size()));
          if (clip != null) {
            thumbnailUrl = clip.getThumbnailImage();
          }
        }
      }
    }
    return thumbnailUrl;
  }
}
