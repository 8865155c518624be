// Stand-in for ExoPlayer r1's player engine (not served here): prepares the renderers' sources, goes through the player states and runs a playback clock; decodes nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    /**
     * The renderers are driven every 100 ms in this stub, while ExoPlayer's playback loop runs
     * every 10 ms during playback.
     */
    private static final long TICK_MS = 100;

    private final Handler mHandler;
    private final long mMinBufferMs;
    private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<>();
    private TrackRenderer[] mRenderers = new TrackRenderer[0];
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mPendingPlayWhenReadyAcks;
    private long mDurationUs = UNKNOWN_TIME;
    private long mPositionMs;
    private long mPositionSinceMs;
    private int mGeneration;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!isAdvancing()) {
                return;
            }
            long position = getCurrentPosition();
            for (TrackRenderer renderer : mRenderers) {
                renderer.onPositionAdvanced(position * 1000, SystemClock.elapsedRealtime() * 1000);
            }
            long duration = getDuration();
            if (duration != UNKNOWN_TIME && position >= duration) {
                setState(STATE_ENDED);
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    ExoPlayerImpl(int minBufferMs) {
        Looper looper = Looper.myLooper();
        // When the calling thread has no looper, this stub falls back to the main looper;
        // ExoPlayer creates its event handler on the calling thread's looper and fails without
        // one.
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mMinBufferMs = minBufferMs;
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        mRenderers = renderers.clone();
        final int generation = ++mGeneration;
        setState(STATE_PREPARING);
        final Set<SampleSource> sources = new LinkedHashSet<>();
        for (TrackRenderer renderer : mRenderers) {
            if (renderer != null && renderer.source != null) {
                sources.add(renderer.source);
            }
        }
        new Thread(() -> {
            long duration = UNKNOWN_TIME;
            IOException error = null;
            try {
                for (SampleSource source : sources) {
                    duration = Math.max(duration, source.prepare());
                }
            } catch (IOException e) {
                error = e;
            }
            final long durationUs = duration;
            final IOException failure = error;
            mHandler.post(() -> {
                if (generation != mGeneration) {
                    return;
                }
                if (failure != null) {
                    setState(STATE_IDLE);
                    ExoPlaybackException e = new ExoPlaybackException(failure);
                    for (Listener listener : mListeners) {
                        listener.onPlayerError(e);
                    }
                    return;
                }
                mDurationUs = durationUs;
                for (TrackRenderer renderer : mRenderers) {
                    renderer.onPrepared(durationUs);
                }
                bufferThenReady(generation);
            });
        }, "ExoPlayerStandIn:prepare").start();
    }

    private void bufferThenReady(final int generation) {
        setState(STATE_BUFFERING);
        // Here the player goes ready after a fixed wait of minBufferMs, whereas ExoPlayer goes
        // ready only once its renderers have that much media buffered.
        mHandler.postDelayed(() -> {
            if (generation == mGeneration && mState == STATE_BUFFERING) {
                setState(STATE_READY);
            }
        }, mMinBufferMs);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        rebase();
        mPlayWhenReady = playWhenReady;
        mPendingPlayWhenReadyAcks++;
        for (Listener listener : mListeners) {
            listener.onPlayerStateChanged(playWhenReady, mState);
        }
        mHandler.post(() -> {
            mPendingPlayWhenReadyAcks--;
            for (Listener listener : mListeners) {
                listener.onPlayWhenReadyCommitted();
            }
        });
        updateTick();
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public boolean isPlayWhenReadyCommitted() {
        return mPendingPlayWhenReadyAcks == 0;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void seekTo(long positionMs) {
        long duration = getDuration();
        mPositionMs = Math.max(0, duration != UNKNOWN_TIME ? Math.min(positionMs, duration) : positionMs);
        mPositionSinceMs = SystemClock.elapsedRealtime();
        for (TrackRenderer renderer : mRenderers) {
            renderer.onDiscontinuity(mPositionMs * 1000);
        }
        if (mState == STATE_READY || mState == STATE_ENDED) {
            bufferThenReady(mGeneration);
        }
    }

    @Override
    public void release() {
        mGeneration++;
        mHandler.removeCallbacks(mTick);
        rebase();
        mState = STATE_IDLE;
        mRenderers = new TrackRenderer[0];
        mListeners.clear();
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            // The message is handled at once on the calling thread in this stub; ExoPlayer queues
            // messages to its playback thread.
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            for (Listener listener : mListeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public long getDuration() {
        return mDurationUs == UNKNOWN_TIME ? UNKNOWN_TIME : mDurationUs / 1000;
    }

    @Override
    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return mPositionMs;
        }
        long position = mPositionMs + SystemClock.elapsedRealtime() - mPositionSinceMs;
        long duration = getDuration();
        return duration != UNKNOWN_TIME ? Math.min(position, duration) : position;
    }

    /** Nothing is downloaded ahead: with a known duration the whole stream counts as available. */
    @Override
    public long getBufferedPosition() {
        long duration = getDuration();
        return duration != UNKNOWN_TIME ? duration : getCurrentPosition();
    }

    private boolean isAdvancing() {
        return mState == STATE_READY && mPlayWhenReady;
    }

    private void rebase() {
        mPositionMs = getCurrentPosition();
        mPositionSinceMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        rebase();
        mState = state;
        for (Listener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
        updateTick();
    }

    private void updateTick() {
        mHandler.removeCallbacks(mTick);
        if (isAdvancing()) {
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }
}
