package com.valvalio.fxnow.video.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.video.state.PositionManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Used to store information about a Video that is about to be played.
 * It wraps the {@link Video} and additional data for that video.
 */
public class PlaybackInfo {

    private static final String TAG = PlaybackInfo.class.getSimpleName();

    /**
     * The Collection that is playing.
     */
    @Nullable
    private Collection mCollection;

    @Nullable
    private com.valvalio.fxnow.data.Character mCharacter;

    /**
     * A list of guids for videos that should play.
     * When the next guid is needed, that guid,
     * if present, will be polled from this data structure.
     */
    private final Deque<String> mPlayQueue;

    /**
     * Saved position of the {@link #mVideo}
     */
    private int mInitialPosition;

    /**
     * The authorized {@link Video}
     */
    private Video mVideo;

    /**
     * A cached video for the next guid in the play queue
     */
    private Video mNextVideo;

    private boolean mFromHome;

    /**
     * The chapters parsed from the SMIL response.
     */
    private List<SmilChapter> mSmilChapters;

    /**
     * Whether the smil has already been re-authorized.
     */
    private boolean mHasBeenReAuthed = false;

    private boolean mShouldSkipPrerolls = false;


    private SmilChapter.SmilType mSmilType;

    /**
     * Unique id for this info
     */
    private final UUID mUUID = UUID.randomUUID();

    /**
     * @return whether the given uuid is the unique id of this info
     */
    public boolean hasUUID(UUID uuid) {
        return mUUID.equals(uuid);
    }

    public UUID getUUID() {
        return mUUID;
    }

    /**
     * A null or empty list gives an empty queue. The guids are copied into the deque, so later
     * changes to the caller's list do not affect it. ArrayDeque rejects null elements, so a null
     * guid throws here.
     */
    public PlaybackInfo(@Nullable List<? extends String> playQueue, @Nullable Collection collection, @Nullable com.valvalio.fxnow.data.Character character) {
        mCollection = collection;
        mCharacter = character;

        mPlayQueue = new ArrayDeque<String>(playQueue != null ? playQueue.size() : 0);
        if (playQueue != null && playQueue.size() > 0) {
            mPlayQueue.addAll(playQueue);
        }
    }

    /**
     * Rebuilds the play queue from the guids that follow the requested video
     * in the Collection.
     *
     * @param collectionGuids The List of guids from the Collection
     * @param requestedGuid   The guid the user selected to start with
     */
    public void updateCollectionList(@NonNull List<String> collectionGuids, @NonNull String requestedGuid) {

        // This is checked before the queue is cleared, so a guid that is not in the list throws
        // and leaves the previous queue untouched.
        if (!collectionGuids.contains(requestedGuid)) {
            throw new IllegalArgumentException("requestedGuid must be in the collectionGuid list");
        }

        int size = collectionGuids.size();

        // Skip the requested item itself
        int startAt = collectionGuids.indexOf(requestedGuid) + 1;

        // Reset any previous queue
        mPlayQueue.clear();

        // Repopulate with the current list of Guids
        for (int i = startAt; i < size; i++) {
            mPlayQueue.add(collectionGuids.get(i));
        }
    }


    /**
     * The queue is only cleared once requestedGuid is found, so a missing guid throws and keeps
     * the old queue. Example: moments [a, b, c] with b gives [c]. Later copies of requestedGuid
     * are queued.
     */
    public void updateCharcterMomentList(@NonNull String requestedGuid) {
        if (mCharacter == null) {
            throw new IllegalArgumentException("This method should only be called if the user is watching a Character's Moments");
        }

        boolean startFound = false;
        List<Video> moments = mCharacter.getCharacterDetail().getMoments();

        for (int i = 0; i < moments.size(); i++) {
            Video moment = moments.get(i);

            // First time we reach the requestedGuid clear the array
            if (!startFound && requestedGuid.equals(moment.getGuid())) {
                startFound = true;
                mPlayQueue.clear();

                // After start found, add all that come after.
            } else if (startFound) {
                mPlayQueue.add(moment.getGuid());
            }
        }

        if (!startFound) {
            throw new IllegalArgumentException("requestedGuid must be in the Characters Moment list");
        }
    }

    /**
     * ArrayDeque rejects null, so a null guid throws.
     */
    public void appendGuidToPlaylist(String videoGuid){
        mPlayQueue.add(videoGuid);
    }

    /**
     * Makes playback start at position 0 instead of the saved position.
     */
    public void ignoreSavedState(){
        mInitialPosition = 0;
    }

    /**
     * Used when setting up playback; if no more guids remain, <code>null</code> will be return
     *
     * @return next <code>guid</code> to play or <code>null</code> if none are left
     */
    @Nullable
    public String pollNextGuidToPlay() {
        // The head of the queue changes, so the cached next video no longer matches it.
        mNextVideo = null;
        return mPlayQueue.poll();
    }

    @Nullable
    public String peekNextGuidToPlay() {
        return mPlayQueue.peek();
    }

    /**
     * Returns the first guids of the play queue: up to three for a movie,
     * one for an episode and none otherwise.
     */
    public List<String> getUpNextGuids() {
        // Needs mVideo to be set by setAuthZedVideoInfo first. Example: a movie with queue [a, b,
        // c, d] gives [a, b, c]; an episode gives [a]; an empty queue gives an empty list.
        List<String> guids = new ArrayList<String>();

        int remainingMaxItems;
        if (mVideo.isMovie()) {
            remainingMaxItems = 3;
        } else if (mVideo.isEpisode()) {
            remainingMaxItems = 1;
        } else {
            // Bail out
            return guids;
        }

        Iterator<String> iter = mPlayQueue.iterator();

        while (iter.hasNext()) {
            guids.add(iter.next());
            remainingMaxItems--;
            if (remainingMaxItems == 0) break;
        }

        return guids;
    }

    public boolean isForVideo(@NonNull @Size(min = 1) String videoGuid) {
        return mVideo != null && videoGuid.equals(mVideo.getGuid());
    }

    public void setAuthZedVideoInfo(Video videoInfo, List<SmilChapter> smilChapters, int initialPosition, SmilChapter.SmilType smilType, boolean fromHome) {
        mVideo = videoInfo;
        mSmilChapters = smilChapters;
        // This stores the value converted against the chapters, not the raw initialPosition
        // argument.
        mInitialPosition = PositionManager.getNetPositionSeconds(smilChapters, initialPosition);
        mSmilType = smilType;
        mFromHome = fromHome;
    }


    /**
     * Cache the next video before we skip to it.
     * Only kept if it matches the next guid in the play queue.
     */
    public void setNextVideo(Video next) {
        // TextUtils.equals treats two nulls as equal, so a video with a null guid is cached when
        // the queue is empty.
        if (next != null && TextUtils.equals(next.getGuid(), peekNextGuidToPlay())) {
            mNextVideo = next;
        } else {
            mNextVideo = null;
        }
    }

    @Nullable
    public Video getNextVideo() {
        Video next;
        // Checked again because the queue may have been cleared or polled since caching; a stale
        // cache is dropped here.
        if (mNextVideo != null && TextUtils.equals(mNextVideo.getGuid(), peekNextGuidToPlay())) {
            next = mNextVideo;
        } else {
            next = null;
            mNextVideo = null;
        }
        return next;
    }

    public Video getVideo() {
        return mVideo;
    }

    public List<SmilChapter> getSmilChapters() {
        return mSmilChapters;
    }

    public String getUrlFromSmil() {
        // Needs at least one chapter; a null or empty list throws.
        return mSmilChapters.get(0).video.src;
    }

    public int getInitialPosition() {
        return mInitialPosition;
    }

    /**
     * The {@link SmilChapter.SmilType} of the authorized video; also used
     * to build the FreeWheel id.
     */
    public SmilChapter.SmilType getSmilType() {
        return mSmilType;
    }

    public String getFreeWheelId(Context context) {
        String freeWheelId;
        // When C3 ads are present, the fixed generic id replaces the per-video id.
        if (SmilParser.containsC3Ads(mSmilChapters)) {
            freeWheelId = "fxn_c3_generic";
        } else {
            freeWheelId = mVideo.getFreewheelId(context, mSmilType);
        }

        // mVideo must be non-null even in the C3 branch, because its name is logged.
        Lumberjack.d(TAG, String.format("%s returned a fwId of \"%s\" for SmilType %s", mVideo.getName(), freeWheelId, mSmilType));

        return freeWheelId;
    }

    @Nullable
    public Collection getCollection() {
        return mCollection;
    }

    @Nullable
    public com.valvalio.fxnow.data.Character getCharacter() {
        return mCharacter;
    }

    public void setHasBeenReAuthed(boolean hasBeenReAuthed) {
        this.mHasBeenReAuthed = hasBeenReAuthed;
    }

    public boolean hasBeenReAuthed() {
        return mHasBeenReAuthed;
    }

    public boolean shouldSkipPrerolls() {
        return mShouldSkipPrerolls;
    }

    public void setShouldSkipPrerolls(boolean shouldSkipPrerolls) {
        mShouldSkipPrerolls = shouldSkipPrerolls;
    }

    /**
     * Only the first chapter's text stream decides this.
     */
    public boolean hasCaptions() {
        return mSmilChapters != null
                && !mSmilChapters.isEmpty()
                && mSmilChapters.get(0).textStream != null
                ;
    }

    public boolean isFromHome() {
        return mFromHome;
    }

    /*
        Used for logging
     */

    public int getPlayQueueSize() {
        return mPlayQueue.size();
    }

    public String getPlayQueueForLog() {
        return Arrays.toString(mPlayQueue.toArray());
    }

}
