/*
 * Adds a mini cast controller and a next-episode lookup to the base activity. onPostCreate
 * requires the layout to contain R.id.cast_controls. onResume either hides the controller or
 * checks ad state and the next episode, then attaches the controller to the cast manager, and
 * onPause detaches it. checkForNextEpisodeToCast uses the receiver's current media, or last-played
 * metadata sent back as a data message, to decide whether to start CastNextEpisodeLoader. The
 * loader's result is stored on the application and drives the controller's next-episode button.
 * MiniControllerCastConsumer routes cast callbacks to the controller and clears the stored next
 * video on disconnect.
 */
package com.valvalio.fxnow.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.loaders.CastNextEpisodeLoader;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.cast.CastUtils;
import com.valvalio.fxnow.util.cast.LatestMetadataData;
import com.valvalio.fxnow.widget.FxMiniController;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCastActivity extends BaseActivity {

  private static final String TAG = BaseCastActivity.class.getSimpleName();

  /**
   * Looked up in onPostCreate and guaranteed non-null afterwards for cast activities.
   */
  private FxMiniController mCastControlView;

  /**
   * Filled by the component call in onCreate, which runs before onResume registers any cast
   * callbacks.
   */
  @Inject EpisodeProducer mEpisodeProducer;

  private LoaderManager.LoaderCallbacks<Video> mCastNextEpisode = new LoaderManager.LoaderCallbacks<Video>() {
    @Override
    public Loader<Video> onCreateLoader(int id, Bundle args) {
      return CastNextEpisodeLoader.createLoader(BaseCastActivity.this, args);
    }

    @Override
    public void onLoadFinished(Loader<Video> loader, Video data) {
      // The result is stored on the application even when it is null.
      FXNowApplication.getInstance().setNextVideoToCast(data);

      // In the last thirty seconds, a found episode turns the button on; with none, the controller
      // hides only if the receiver is idle because playback finished. Outside that window the
      // button is turned off and the controller is shown.
      if(mCastControlView.isInLastThirtySeconds()) {
        if (data != null) {
          mCastControlView.setShowNextEpisode(true);
        } else {
          if (getCastManager().getPlaybackStatus() ==
            MediaStatus.PLAYER_STATE_IDLE
            && getCastManager().getIdleReason() ==
            MediaStatus.IDLE_REASON_FINISHED) {
            hideMiniControls();
          }
        }
      } else {
        mCastControlView.setShowNextEpisode(false);
        mCastControlView.setVisibility(View.VISIBLE);
      }

      // The loader is destroyed after one result, so a later lookup does not reuse this finished
      // load.
      getSupportLoaderManager().destroyLoader(Constants.CAST_NEXT_EPISODE_LOADER_ID);
    }

    @Override
    public void onLoaderReset(Loader<Video> loader) {
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FXNowApplication.getInstance().getFxComponent().injectBaseCastActivity(this);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Fails fast when a casting layout lacks the controller view.
    if (isCastActivity()) {
      mCastControlView = (FxMiniController) findViewById(R.id.cast_controls);

      if (mCastControlView == null) {
        throw new IllegalStateException(getClass().getSimpleName()
          + " must include a view with id R.id.cast_controls ("
          + R.id.cast_controls
          + ") for cast controls. Consider include @layout/cast_controls in your layout.");
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();

    //cast stuff
    if (!UiUtils.isTV(this) && isCastActivity()) {
      // The controller is attached in both branches, so it can react when a connection arrives
      // later.
      if (!getCastManager().isConnected()) {
        Lumberjack.d(TAG, "CastManager is NOT connected. Setting Visibility to gone");
        mCastControlView.setVisibility(View.GONE);
      } else {
        CastUtils.checkForPlayingAds(getCastManager());

        checkForNextEpisodeToCast();
      }
      getCastManager().addMiniController(mCastControlView);
    }
  }

  @Override protected void onPause() {
    super.onPause();

    //cast stuff
    if (!UiUtils.isTV(this) && isCastActivity()) {
      getCastManager().removeMiniController(mCastControlView);
    }
  }

  /**
   * Returns false for a short clip, or when the next video was already set and is null. Returns
   * true when a lookup was started or a stored next video (or the fixed show id case) was handled.
   */
  public boolean checkForNextEpisodeToCast() {
    boolean result = false;
    Lumberjack.d(TAG, "Checking for next episode information");
    //load from getRemoteMediaInfo if it exists
    LatestMetadataData.Metadata baseClip = null;
    try {
      MediaInfo mediaInfo = getCastManager().getRemoteMediaInformation();
      if (mediaInfo != null) {
        baseClip = CastUtils.getBaseClipFromMediaInfo(mediaInfo);
      }
    } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
      Lumberjack.e(TAG, "Error getting current media info, checking lastPlayedMetadata", e);
    }

    FXNowApplication app = FXNowApplication.getInstance();

    // A clip is short only when its custom data is present and not marked as a full episode; short
    // clips clear the next video and start no lookup.
    boolean isShortClip = baseClip != null && baseClip.customData != null && !baseClip
      .customData.isFullEpisode;
    boolean isNullVideo = app.getNextVideoToCast() == null;
    // True when there is no clip, or when its showId differs from the one fixed id.
    boolean isNotSimpsons = baseClip == null
      || !"9aad7da1-093f-40f5-b371-fec4122f0d86".equals(baseClip.showId);
    if (isShortClip) {
      app.setNextVideoToCast(null);
    } else if (isNullVideo && isNotSimpsons) {
      // A next video that was already set to null is not looked up again.
      if (app.hasNextVideoBeenSet()) {
        Lumberjack.d(TAG, "Next Video has been set, and it's null");
      } else {
        if (baseClip != null) {
          Lumberjack.d(TAG, "We have MediaInfo, start the Loader");
          loadNextEpisodeToCast(baseClip);
        } else {
          Lumberjack.d(TAG, "We don't have MediaInfo, check for lastPlayingMetadata");
          // onDataMessageReceived handles lastPlayedMetadata messages by starting the same loader.
          CastUtils.checkForPlayingMetadata(getCastManager());
        }
        result = true;
      }
    } else {
      // Reached when a next video is stored, or when the clip has the fixed show id, in which case
      // the next video may be null.
      Lumberjack.d(TAG, "Next Video set on app: " + (app.getNextVideoToCast() == null ? "null (simpsons)" : app.getNextVideoToCast().getName()));

      // Once playback finished and the player is idle, the next-episode button is offered.
      if (getCastManager().getPlaybackStatus() ==
        MediaStatus.PLAYER_STATE_IDLE
        && getCastManager().getIdleReason() ==
        MediaStatus.IDLE_REASON_FINISHED) {
        mCastControlView.setShowNextEpisode(true);
      }
      result = true;
    }
    return result;
  }

  public void loadNextEpisodeToCast(LatestMetadataData.Metadata lastItem) {
    // The loader's result arrives in mCastNextEpisode.onLoadFinished.
    CastNextEpisodeLoader.startLoaderFromCastMetadata(getSupportLoaderManager(),
      mCastNextEpisode, lastItem);
  }

  /**
   * The base class registers this consumer in onResume through getCastConsumer.
   */
  @NonNull @Override protected BaseFxCastConsumer initCastConsumer() {
    return new MiniControllerCastConsumer();
  }

  @Override protected boolean isCastActivity() {
    return true;
  }

  private void hideMiniControls() {
    mCastControlView.setShowNextEpisode(false);
    mCastControlView.setVisibility(View.GONE);
  }

  /**
   * Every callback here touches mCastControlView, which exists because this activity is a cast
   * activity.
   */
  private class MiniControllerCastConsumer extends BaseFxCastConsumer {

    public MiniControllerCastConsumer() {
      super(false);
    }

    @Override public void onRemoteMediaPlayerMetadataUpdated() {
      super.onRemoteMediaPlayerMetadataUpdated();
      try {
        // New metadata always resets the button first.
        mCastControlView.setShowNextEpisode(false); //Set next episode button to off
        MediaInfo mediaInfo = getCastManager().getRemoteMediaInformation();
        // When media is present, the stored next video is cleared so a later check looks it up
        // again; otherwise the controller's status is refreshed.
        if (mediaInfo != null) {
          FXNowApplication.getInstance().clearNextVideoToCast();
        } else {
          mCastControlView.setPlaybackStatus(
            getCastManager().getPlaybackStatus(),
            getCastManager().getIdleReason());
        }

        CastUtils.getShowEpisodesIfNeeded(mediaInfo, mEpisodeProducer);
      } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
        Lumberjack.e(TAG, "Failed to get new mediaInfo: " + e.getMessage(), e);
      }
    }

    @Override
    public void onDataMessageReceived(String message) {
      super.onDataMessageReceived(message);
      try {
        // Messages are JSON with a type field; anything else throws JSONException and is ignored
        // below.
        JSONObject obj = new JSONObject(message);
        String type = obj.getString("type");
        // An ad start forces the controller into the playing state and its ad mode.
        if ("onAdbreakStart".equals(type) || "adPlaying".equals(type)) {
          /*Ad start */
          mCastControlView.setPlaybackStatus(MediaStatus.PLAYER_STATE_PLAYING,
            getCastManager().getIdleReason());
          mCastControlView.onAdsPlaying(true);
        } else if ("onAdbreakEnd".equals(type)) {
          /*Ad End  */
          mCastControlView.onAdsPlaying(false);
        } else if ("adNotPlaying".equals(type)) {
          mCastControlView.onAdsPlaying(false);
          mCastControlView.setPlaybackStatus(
            getCastManager().getPlaybackStatus(),
            getCastManager().getIdleReason());
        } else if ("lastPlayedMetadata".equals(type)) {
          try {
            Gson gson = new Gson();
            LatestMetadataData lastPlayedData = gson.fromJson(message, LatestMetadataData.class);
            // currentMetadata is preferred over previousMetadata; either one starts the loader and
            // returns early.
            if (lastPlayedData != null && lastPlayedData.details != null) {
              if (lastPlayedData.details.currentMetadata != null) {
                Lumberjack.d(TAG, "onDataMessageReceived: currentMetadata set!");
                loadNextEpisodeToCast(lastPlayedData.details.currentMetadata);
                return;
              } else if (lastPlayedData.details.previousMetadata != null) {
                Lumberjack.d(TAG, "onDataMessageReceived: previousMetadata set!");
                loadNextEpisodeToCast(lastPlayedData.details.previousMetadata);
                return;
              }
            }
            Lumberjack.d(TAG, "onDataMessageReceived: no valid lastPlayedData");
          } catch (JsonSyntaxException pEception) {
            String logMessage = String.format(
              "Error parsing last played metadata from String \"%s\"", message);
            Lumberjack.e(TAG, logMessage, pEception);
          }
          // Reached when parsing fails or neither metadata field is present: the next video is
          // cleared and the check runs again.
          FXNowApplication.getInstance().setNextVideoToCast(null);
          checkForNextEpisodeToCast();
        }
      } catch (JSONException e) {
        /*no-op*/
      }
    }

    @Override public void onApplicationConnected(ApplicationMetadata appMetadata
      , String sessionId, boolean wasLaunched) {
      super.onApplicationConnected(appMetadata, sessionId, wasLaunched);
      // Syncs the controller with the receiver's state as soon as the app connects.
      mCastControlView.setPlaybackStatus(
        getCastManager().getPlaybackStatus(),
        getCastManager().getIdleReason());
    }

    @Override public void onApplicationDisconnected(int errorCode) {
      super.onApplicationDisconnected(errorCode);
      // Both disconnect callbacks clear the stored next video and hide the controller.
      FXNowApplication.getInstance().clearNextVideoToCast();
      hideMiniControls();
    }

    @Override public void onDisconnected() {
      super.onDisconnected();
      FXNowApplication.getInstance().clearNextVideoToCast();
      hideMiniControls();
    }
  }
}
