/*
 * A vertical row that shows a character's video moments and, when there are any, playlists, with
 * two toggle buttons that switch between the lists. The constructor inflates the layout, binds the
 * views and registers this row as the listener for both lists. setCharacter must run before any
 * click, because playback, sharing and expansion all read mCharacter, mMoments and mCollections.
 * Tile and play-all clicks go through VodPlaybackBuilder, the toggles swap which list is visible,
 * and the expand link opens ExpandedPlaylistActivity for whichever list is shown.
 */
package com.valvalio.fxnow.widget.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.ui.simpsonsworld.CharacterDetailActivity;
import com.valvalio.fxnow.ui.simpsonsworld.ExpandedPlaylistActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsActivity;
import com.valvalio.fxnow.ui.simpsonsworld.SimpsonsShareDialog;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.List;

/**
 * Layout for video moments and playlists on the Character Detail screen.
 */
public class MomentPlaylistRow extends LinearLayout
    implements VideoListView.OnPlayAllClickedListener, VideoListView.OnVideoTileClickListener,
    CollectionListView.OnCollectionTileClickedListener {

  /**
   * ButterKnife.inject in the constructor fills these fields, so they are null until the layout
   * has been inflated.
   */
  @InjectView(R.id.moments_title) FXTextView mTitle;
  @InjectView(R.id.moments_playlists_radio_container) LinearLayout mMomentsPlaylistsContainer;
  @InjectView(R.id.moments_moments_button) SimpsonsToggleButton mMomentsButton;
  @InjectView(R.id.moments_playlists_button) SimpsonsToggleButton mPlaylistsButton;
  @InjectView(R.id.moments_moments_list) VideoListView mMomentList;
  @InjectView(R.id.moments_collections_list) CollectionListView mCollectionList;
  @InjectView(R.id.moments_expand) FXTextView mExpand;

  /**
   * setCharacter is the only place these three are set. They stay null until it runs, so a
   * callback that arrives earlier throws NullPointerException.
   */
  private List<Video> mMoments;
  private List<Collection> mCollections;
  private com.valvalio.fxnow.data.Character mCharacter;

  public MomentPlaylistRow(final Context context) {
    this(context, null);
  }

  public MomentPlaylistRow(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MomentPlaylistRow(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Inflating with this as the parent attaches the layout's views to the row, so
    // ButterKnife.inject(this) can find them, and the setup below uses those bound fields.
    LayoutInflater.from(context).inflate(R.layout.widget_moments_playlists_row, this);
    ButterKnife.inject(this);

    setOrientation(VERTICAL);
    setBackgroundResource(R.color.character_detail_moments);
    setGravity(Gravity.CENTER_HORIZONTAL);
    // Both toggle buttons get a SimpsonsButtonDrawable built from the same drawable with the
    // family colour and primary yellow.
    setButtonBackground(mMomentsButton);
    setButtonBackground(mPlaylistsButton);
    final Resources res = getResources();
    // The play-all button is tinted with the family colour, and all three list callbacks return to
    // this row.
    mMomentList.setOnPlayAllClickedListener(res.getColor(R.color.character_detail_family), this);
    mMomentList.setOnVideoTileClickListener(this);
    mCollectionList.setOnCollectionTileClickedListener(this);
  }

  private void setButtonBackground(SimpsonsToggleButton button) {
    final Resources res = getResources();
    button.setBackground(new SimpsonsButtonDrawable(
        R.drawable.moment_playlist_toggle_button, getContext(),
        res.getColor(R.color.character_detail_family),
        res.getColor(R.color.simpsons_primary_yellow)));
  }

  /**
   * Stores the data for later clicks and fills the title and the moments list. A non-empty
   * collections list shows the toggle with Moments checked and disabled, so the selected button
   * can't be pressed again. A null or empty list hides the toggle and the collection list and
   * forces the moments list visible; for example, a list of size 0 takes the else branch just like
   * null.
   */
  public void setCharacter(@NonNull com.valvalio.fxnow.data.Character character, @NonNull List<Video> moments,
      @Nullable List<Collection> collections) {
    mCharacter = character;
    mMoments = moments;
    mCollections = collections;
    final Resources res = getResources();
    mTitle.setText(res.getString(R.string.character_detail_moments_title, character.getName()));
    mMomentList.setVideoList(moments);

    if (mCollections != null && mCollections.size() > 0) {
      mMomentsPlaylistsContainer.setVisibility(View.VISIBLE);
      mMomentsButton.setChecked(true);
      mMomentsButton.setEnabled(false);
      mCollectionList.setCollections(collections);
    } else {
      // hide all other options except for the moments list
      mMomentsPlaylistsContainer.setVisibility(View.GONE);
      mCollectionList.setVisibility(View.GONE);
      mMomentList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Plays the first moment, so mMoments must be non-empty; get(0) throws IndexOutOfBoundsException
   * on an empty list.
   */
  @Override
  public void onPlayAllClicked() {
    Video moment = mMoments.get(0);
    playMoment(moment);
  }

  @Override
  public void onVideoTileClick(Video item) {
    playMoment(item);
  }

  /**
   * Starts playback by the moment's GUID with its auth flag and UID, and tags it as coming from
   * this character's moments, which needs mCharacter to be set.
   */
  private void playMoment(Video moment) {
    VodPlaybackBuilder.playVideo(getContext(), moment.getGuid())
        .requiresAuth(moment.getRequiresAuth())
        .withUId(moment.getUID())
        .fromCharacterMoments(mCharacter.getId())
        .build();
  }

  /**
   * Only an Activity context opens the share dialog, and the cast requires that activity to be an
   * AppCompatActivity. With any other context the click does nothing.
   */
  @Override
  public void onVideoTileShareClick(Video item) {
    final Context context = getContext();
    if (context instanceof Activity) {
      final FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
      SimpsonsShareDialog.showShareDialog(fm, item.getGuid(), null);
    }
  }

  /**
   * Plays a playlist from its first video, passing index 0 within the collection, so the
   * collection needs at least one video.
   */
  @Override public void onCollectionClicked(Collection collection) {
    Video first = collection.getVideos().get(0);
    VodPlaybackBuilder.playVideo(getContext(), first.getGuid())
        .withUId(first.getUID())
        .requiresAuth(first.getRequiresAuth())
        .fromCollection(collection.getId(), 0)
        .build();
  }

  /**
   * Unchecks and re-enables the Playlists button and disables Moments, so only the unselected
   * button stays clickable. It then shows the moments list and hides the playlists.
   */
  @OnClick(R.id.moments_moments_button) public void onMomentsClicked() {
    mPlaylistsButton.setChecked(false);
    mPlaylistsButton.setEnabled(true);
    mMomentsButton.setEnabled(false);
    mMomentList.setVisibility(View.VISIBLE);
    mCollectionList.setVisibility(View.GONE);
  }

  /**
   * The mirror of onMomentsClicked: Moments becomes clickable, Playlists is locked, and the
   * collection list is shown.
   */
  @OnClick(R.id.moments_playlists_button) public void onPlaylistsClicked() {
    mMomentsButton.setChecked(false);
    mMomentsButton.setEnabled(true);
    mPlaylistsButton.setEnabled(false);
    mMomentList.setVisibility(View.GONE);
    mCollectionList.setVisibility(View.VISIBLE);
  }

  /**
   * The choice depends on visibility. isShown is true only when the moments list and all of its
   * ancestors are visible and attached, so any other state falls through to the playlists branch.
   */
  @OnClick(R.id.moments_expand) public void onExpandClicked() {
    if (mMomentList.isShown()) {
      expandMoments();
    } else {
      expandPlaylists();
    }
  }

  /**
   * The title uses the upper-cased character name. getContext() must be a CharacterDetailActivity
   * for the locale lookups. This overload takes extra null, null, 0 arguments before the character
   * id, which the playlists call leaves out.
   */
  private void expandMoments() {
    Resources res = getResources();
    ExpandedPlaylistActivity.showExpandedList(getContext(), mMoments,
        res.getString(R.string.character_detail_moments_title, mCharacter.getName().toUpperCase()),
        ((CharacterDetailActivity) getContext()).getLocale(),
        ((CharacterDetailActivity) getContext()).getLocaleType(),
        "moments",
        SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST,
        getResources().getColor(R.color.simpsons_background_blue),
        getResources().getColor(R.color.simpsons_dark_blue),
        null, null, 0, mCharacter.getId());
  }

  /**
   * Does the same as expandMoments but passes the collections under the "playlists" tag and uses
   * the shorter overload.
   */
  private void expandPlaylists() {
    Resources res = getResources();
    ExpandedPlaylistActivity.showExpandedList(getContext(), mCollections,
        res.getString(R.string.character_detail_moments_title, mCharacter.getName().toUpperCase()),
        ((CharacterDetailActivity) getContext()).getLocale(),
        ((CharacterDetailActivity) getContext()).getLocaleType(),
        "playlists",
        SimpsonsActivity.EXPANDED_PLAYLIST_REQUEST,
        getResources().getColor(R.color.simpsons_background_blue),
        getResources().getColor(R.color.simpsons_dark_blue),
        mCharacter.getId()
    );
  }
}
