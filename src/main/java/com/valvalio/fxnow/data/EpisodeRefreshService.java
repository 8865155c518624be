/*
 * Runs as a started service that refreshes episode and clip data season by season and stops itself
 * when done. onCreate reads per-season expiration times from private preferences, queues one
 * Handler message for each episode or clip set whose time has passed, and starts the chain.
 * Requests run one at a time: each is posted with a one-second delay, handleMessage asks
 * EpisodeProducer for that season, and the result listener records a new expiration on success and
 * then posts the next queued message. When the queue is empty the service calls stopSelf.
 */
package com.valvalio.fxnow.data;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.valvalio.fxnow.Constants;
import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.annotations.MaxSeason;
import com.valvalio.fxnow.data.api.producers.BaseFapiProducer;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.util.Lumberjack;
import com.inkapplications.preferences.IntPreference;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

/**
 * Handles automatic updates to episodes data
 */
public class EpisodeRefreshService extends Service implements Handler.Callback {
    private static final String TAG = EpisodeRefreshService.class.getSimpleName();

    /**
     * Used both as Message.what codes and as the type argument of getExpirationKey.
     */
    public static final int REQUEST_EPISODE = 1;
    public static final int REQUEST_CLIP = 2;

    @Inject EpisodeProducer mEpisodeProducer;
    @MaxSeason
    @Inject IntPreference mMaxSeason;

    /**
     * Created at field initialization, so it uses the looper of the thread constructing the
     * service, which is the main thread for a service; this class is its callback.
     */
    private Handler mHandler = new Handler(this);
    /**
     * Holds prepared messages; only one at a time is passed to the handler, which keeps the
     * requests strictly sequential.
     */
    private Queue<Message> mRequestQueue = new LinkedBlockingQueue<>();
    private SharedPreferences mExpirationValues;

    private static final int REFRESH_DELAY = 1000; //One-second

    /**
     * Any type other than REQUEST_EPISODE yields the clip prefix. Example: (REQUEST_CLIP, 3) gives
     * "clips_s3" and (REQUEST_EPISODE, 3) gives "episodes_s3".
     */
    public static String getExpirationKey(int type, int season) {
        StringBuilder builder = new StringBuilder();
        builder.append(type == REQUEST_EPISODE ? "episodes_s" : "clips_s");
        builder.append(season);
        return builder.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must come before the loop below, which reads mMaxSeason.
        FXNowApplication.getInstance().getFxComponent().injectEpisodeRefreshService(this);
        // Stored values are epoch milliseconds after which a season's data is due again.
        mExpirationValues = getSharedPreferences("refresh_data_expiration", MODE_PRIVATE);

        Lumberjack.d(TAG, "Running refresh of episode data...");

        long currentTime = System.currentTimeMillis();
        // Seasons run from one past the stored maximum down to 1, with episodes before clips
        // within each season. Example: a maximum of 2 checks seasons 3, 2 and 1 and queues up to
        // six requests; a maximum of 0 checks only season 1.
        for(int season = mMaxSeason.get() + 1; season >= 1; season--) {
            // A missing key reads as 0, so a season that was never refreshed is always due.
            if (currentTime > mExpirationValues.getLong(getExpirationKey(REQUEST_EPISODE, season), 0)) {
                mRequestQueue.add(Message.obtain(mHandler, REQUEST_EPISODE, season, 0));
            }
            if (currentTime > mExpirationValues.getLong(getExpirationKey(REQUEST_CLIP, season), 0)) {
                mRequestQueue.add(Message.obtain(mHandler, REQUEST_CLIP, season, 0));
            }
        }
        // Starts the chain; when nothing is due, the service stops at once.
        executeNextRequest();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }

    @Override
    public boolean handleMessage(Message message) {
        // arg1 carries the season set by Message.obtain in onCreate; the listener created below
        // drives the next step once the producer reports back.
        final int season = message.arg1;
        switch (message.what) {
            case REQUEST_EPISODE:
                Lumberjack.d(TAG, "Refreshing season " + season + " episodes");
                mEpisodeProducer.produceEpisodesForSeason(season, new EpisodeSeasonResultListener(season));
                break;
            case REQUEST_CLIP:
                Lumberjack.d(TAG, "Refreshing season " + season + " clips");
                mEpisodeProducer.produceClipsForSeason(season, new ClipSeasonResultListener(season));
                break;
        }
        // Returning true marks the message as handled, so the Handler does no further dispatch.
        return true;
    }

    /**
     * Process the next queued request or stop if the queue is empty.
     */
    private void executeNextRequest() {
        // Called once from onCreate and then from each listener callback, so the next request goes
        // out only after the previous one has reported.
        if (mRequestQueue.isEmpty()) {
            Lumberjack.d(TAG, "Refresh of episode data complete.");
            stopSelf();
        } else {
            Message next = mRequestQueue.remove();
            // The delay spaces the requests one second apart.
            mHandler.sendMessageDelayed(next, REFRESH_DELAY);
        }
    }

    /**
     * Update the expiration date in properties
     */
    private void updateVideoExpiration(String expirationKey) {
        // The next refresh falls due one DATA_UPDATE_INTERVAL from now; apply writes the value
        // asynchronously.
        long videoDataExpiration = System.currentTimeMillis() + Constants.DATA_UPDATE_INTERVAL;
        mExpirationValues.edit()
                .putLong(expirationKey, videoDataExpiration)
                .apply();
    }

    /**
     * Success records a new expiration for this season's episodes before moving on; failure moves
     * on without it, so that season is due again on the next run.
     */
    private class EpisodeSeasonResultListener implements BaseFapiProducer.OnResultListener {
        private final int mSeason;

        public EpisodeSeasonResultListener(int season) {
            mSeason = season;
        }

        @Override
        public void onSuccess() {
            updateVideoExpiration(getExpirationKey(REQUEST_EPISODE, mSeason));
            executeNextRequest();
        }

        @Override
        public void onFailure() {
            executeNextRequest();
        }
    }

    /**
     * Follows the same flow as the episode listener, keyed by the clip expiration for its season.
     */
    private class ClipSeasonResultListener implements BaseFapiProducer.OnResultListener {
        private final int mSeason;

        public ClipSeasonResultListener(int season) {
            mSeason = season;
        }

        @Override
        public void onSuccess() {
            updateVideoExpiration(getExpirationKey(REQUEST_CLIP, mSeason));
            executeNextRequest();
        }

        @Override
        public void onFailure() {
            executeNextRequest();
        }
    }
}
