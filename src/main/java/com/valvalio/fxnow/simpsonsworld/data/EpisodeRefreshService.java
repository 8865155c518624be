/*
 * Background service that refreshes episode and clip data, season by season, when the stored
 * expiry times have passed. onCreate injects its dependencies, queues one handler Message for each
 * expired (type, season) pair, and starts the chain. Requests run one at a time: each is posted
 * after a delay, handleMessage hands it to the producer, and that request's result listener
 * triggers the next. A success records a new expiry time in preferences, and the service stops
 * itself when the queue is empty.
 */
package com.valvalio.fxnow.simpsonsworld.data;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.Constants;
import com.valvalio.fxnow.simpsonsworld.data.annotations.MaxSeason;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.simpsonsworld.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.util.Lumberjack;
import com.inkapplications.preferences.IntPreference;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

/**
 * Background service to refresh episode data
 */
public class EpisodeRefreshService extends Service implements Handler.Callback {

    /**
     * These serve as Message.what codes and as the type argument of getExpirationKey.
     */
    public static final int REQUEST_EPISODE = 1;
    public static final int REQUEST_CLIP = 2;

    private static final String TAG = EpisodeRefreshService.class.getSimpleName();
    /**
     * Delay in milliseconds before each queued request is sent, spacing out the producer calls.
     */
    private static final int REFRESH_DELAY = 1000;

    /**
     * Created with this service as its Callback, so queued messages reach handleMessage on the
     * thread that built the service.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Holds requests not yet sent; executeNextRequest sends only one at a time.
     */
    private Queue<Message> mRequestQueue = new LinkedBlockingQueue<>();
    /**
     * Maps expiry keys to the epoch millisecond time after which that season's data counts as
     * stale.
     */
    private SharedPreferences mExpirationValues;

    // Injected Members
    @MaxSeason @Inject
    IntPreference mMaxSeason;
    @Inject
    EpisodeProducer mEpisodeProducer;

    /**
     * Any type other than REQUEST_EPISODE yields the clip prefix; for example (REQUEST_EPISODE, 4)
     * gives "episodes_s4" and (REQUEST_CLIP, 4) gives "clips_s4".
     */
    public static String getExpirationKey(int type, int season) {
        return (type == REQUEST_EPISODE ? "episodes_s" : "clips_s") + season;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come first, because the loop below reads mMaxSeason and handleMessage
        // uses mEpisodeProducer.
        FXNowApplication.getInstance().inject(this);
        mExpirationValues = getSharedPreferences(
                "refresh_data_expiration", MODE_PRIVATE);

        Lumberjack.d(TAG, "Running refresh of episode data...");
        long currentTime = System.currentTimeMillis();
        // Goes from one past the stored maximum season down to 1. For a maximum of 2 it checks
        // seasons 3, 2 and 1, queuing up to six requests, episodes before clips within each
        // season.
        for (int i = mMaxSeason.get()+1; i >= 1; i--) {
            // A key that was never written reads as 0, so every season is queued on the first run.
            if (currentTime > mExpirationValues.getLong(getExpirationKey(REQUEST_EPISODE, i), 0))
                mRequestQueue.add(Message.obtain(mHandler, REQUEST_EPISODE, i, 0));
            if (currentTime > mExpirationValues.getLong(getExpirationKey(REQUEST_CLIP, i), 0))
                mRequestQueue.add(Message.obtain(mHandler, REQUEST_CLIP, i, 0));
        }

        // Starts the chain; later requests are started from the result listeners.
        executeNextRequest();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int season = msg.arg1;

        switch (msg.what) {
            case REQUEST_EPISODE:
                Lumberjack.d(TAG, "Refreshing season " + season + " episodes");
                mEpisodeProducer.produceEpisodesForSeason(season,
                        new EpisodeSeasonResultListener(season));
                break;
            case REQUEST_CLIP:
                Lumberjack.d(TAG, "Refreshing season " + season + " clips");
                mEpisodeProducer.produceClipsForSeason(season,
                        new ClipSeasonResultListener(season));
                break;
        }

        // Returning true tells the Handler the message was handled here.
        return true;
    }

    /**
     * Stops the service once nothing is queued; otherwise takes the oldest request and posts it
     * after REFRESH_DELAY.
     */
    private void executeNextRequest() {
        if (mRequestQueue.isEmpty()) {
            Lumberjack.d(TAG, "Refresh of episode data complete.");
            stopSelf();
        } else {
            Message next = mRequestQueue.remove();
            mHandler.sendMessageDelayed(next, REFRESH_DELAY);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A success stores a new episode expiry before moving on. A failure moves on without changing
     * the expiry, so that season is queued again the next time the service is created.
     */
    private class EpisodeSeasonResultListener implements BaseFapiProducer.OnResultListener {
        private final int mSeason;

        public EpisodeSeasonResultListener(int season) {
            mSeason = season;
        }

        @Override
        public void onSuccess() {
            updateVideoExpiration(EpisodeRefreshService.getExpirationKey(REQUEST_EPISODE, mSeason));
            executeNextRequest();
        }

        @Override
        public void onFailure() {
            executeNextRequest();
        }
    }

    /**
     * Same flow as the episode listener, but it updates the clip key for the season.
     */
    private class ClipSeasonResultListener implements BaseFapiProducer.OnResultListener {
        private final int mSeason;

        public ClipSeasonResultListener(int season) {
            mSeason = season;
        }

        @Override
        public void onSuccess() {
            updateVideoExpiration(EpisodeRefreshService.getExpirationKey(REQUEST_CLIP, mSeason));
            executeNextRequest();
        }

        @Override
        public void onFailure() {
            executeNextRequest();
        }
    }

    /**
     * Updates the data expiration for a given key
     * @param expirationKey The key of the data to update.
     */
    private void updateVideoExpiration(String expirationKey) {
        // Stores now plus DATA_UPDATE_INTERVAL; onCreate skips this key until the current time
        // passes that value.
        long videoDataExpiration = System.currentTimeMillis() + Constants.DATA_UPDATE_INTERVAL;
        mExpirationValues.edit()
                .putLong(expirationKey, videoDataExpiration)
                .apply();
    }
}
