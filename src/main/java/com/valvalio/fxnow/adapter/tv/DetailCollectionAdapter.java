/*
 * Fills the main content area of a collection detail page with the collection title, a
 * play-playlist button aimed at its first video, and a background sized to the screen width.
 * setupView finds the title view and hides it. Later binds fade it in once a title is present.
 * setCollectionData stores the collection and forces a rebind. Binding does nothing until a
 * collection has been set.
 */
package com.valvalio.fxnow.adapter.tv;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.widget.tv.PlayButtonTextView;
import com.valvalio.fxnow.widget.tv.TVVerticalGridView;

/**
 * Adapter for the collection category on the detail page
 */
public class DetailCollectionAdapter extends BaseDetailAdapter {

  protected Collection mCollectionData;
  private TextView mTitle;

  /**
   * Constructor
   * @param context  Context
   * @param gridView  The parent grid view
   */
  public DetailCollectionAdapter(Context context, TVVerticalGridView gridView,
                                 DisplayMetrics metrics) {
    super(context, gridView, metrics);
  }

  @Override
  public void setupView(DetailViewHolder holder) {
    super.setupView(holder);
    // mTitle is only found here, so setupView must run before bindViewHolderMain uses it.
    mTitle = ButterKnife.findById(holder.itemView, R.id.collection_title);
    mTitle.setAlpha(0f);
  }

  @Override
  protected void bindViewHolderMain(DetailViewHolder holder) {
    View v = holder.itemView;
    if (mCollectionData != null) {
      final String title = mCollectionData.getTitle();
      // The fade runs only when the shown text differs from the new title, so rebinding the same
      // collection doesn't restart the animation.
      if (!mTitle.getText().equals(title)) {
        mTitle.setText(title);
        mTitle.animate().alpha(1f).setDuration(400).setStartDelay(400).start();
      }
      final PlayButtonTextView playPlaylistButton =
          (PlayButtonTextView) ButterKnife.findById(v, R.id.watch_playlist_button);
      Video video = mCollectionData.getFirstVideo();
      if (video != null) {
        playPlaylistButton.setup(video, mUser, getVideoTime(video.getUID()));
        // Index 0 matches the first video passed to setup above.
        playPlaylistButton.setCollection(mCollectionData.getId(), 0);
        playPlaylistButton.setRequiresAuth(video.getRequiresAuth());
      }
      setBackgroundUrl(mCollectionData.getThumbnail(mScreenWidth));
      mVerticalGridView.setScrollBackground(mBackgroundImage, mScreenHeight);
    }
  }

  @Override
  protected int getMainContentAreaResId() {
    return R.layout.tv_widget_detail_collection;
  }

  @Override
  protected void onVideoTimesSet() {

  }

  /**
   * Sets the Collection object for this page
   * @param data  The Collection object
   */
  public void setCollectionData(Collection data) {
    mCollectionData = data;
    notifyDataSetChanged();
  }
}
