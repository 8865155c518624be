/*
 * Shared base for the video authorization managers. It holds the video, SMIL type and
 * rating-override flag for the current request, and turns an authorization token into SMIL
 * chapters. A caller sets a callback and then calls the public getAuthorizationUrl, which stores
 * the request and runs the subclass check. The subclass ends in getVideoSmil, which builds the
 * SMIL URL with the token and runs a SmilRequest whose outcome is mapped to a callback event. A
 * parse failure or null chapter list triggers one attempt to delete the stored video, produce it
 * again by UID and retry. Load errors and several failures are also recorded as NewRelic events.
 */
package com.valvalio.fxnow.video.auth;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.producers.EpisodeProducer;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilRequest;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import org.xml.sax.SAXException;

public abstract class BaseVideoAuthorizationManager {
    private static final String TAG = BaseVideoAuthorizationManager.class.getSimpleName();

    /**
     * Filled by the injector that the constructor calls, so these fields are set before any
     * request method can run.
     */
    @Inject
    protected OkHttpClient mOkHttpClient;
    @Inject
    DaoSession mDaoSession;
    @Inject
    EpisodeProducer mEpisodeProducer;

    protected final Context mApplicationContext;
    /**
     * Set through setVideoAuthorizationCallback; triggerErrorCallback and triggerLoadErrorCallback
     * skip notifying when it is null.
     */
    protected VideoAuthorizationCallback mCallback;
    protected Video mCurrentMediaItem;
    protected SmilChapter.SmilType mSmilType;
    protected List<SmilChapter> mChapters;
    // to see if we should ignore the rating for a specific user
    protected boolean mShouldIgnoreContentRating;
    // If the video object is corrupted, we should try to reproduce it.
    private boolean mShouldTryProducing;

    public BaseVideoAuthorizationManager(Context context) {
        // Injection runs first so the client, DAO session and producer are ready. The manager then
        // keeps the application context rather than the context passed in.
        FXNowApplication.getInstance().getFxComponent().injectBaseVideoAuthorizationManager(this);

        mApplicationContext = context.getApplicationContext();
        // Starts true, is cleared on the first reproduction attempt and is never reset, so a
        // manager retries by UID at most once in its lifetime.
        mShouldTryProducing = true;
    }

    public void setVideoAuthorizationCallback(VideoAuthorizationCallback videoAuthorizationCallback) {
        mCallback = videoAuthorizationCallback;
    }

    /**
     * Stores the request in fields before dispatching, because the subclass check and the
     * asynchronous callbacks read the video, SMIL type and rating flag from them.
     */
    public void getAuthorizationUrl(Video videoToPlay, SmilChapter.SmilType smilType, boolean ignoreContentRating) {
        mCurrentMediaItem = videoToPlay;
        mSmilType = smilType;
        mShouldIgnoreContentRating = ignoreContentRating;
        getAuthorizationUrl();
    }

    protected abstract void getAuthorizationUrl();

    protected abstract User getUser();

    protected void triggerErrorCallback(int stringResourceId) {
        triggerErrorCallback(mApplicationContext.getString(stringResourceId));
    }

    protected void triggerErrorCallback(String message) {
        if (mCallback != null) {
            mCallback.onAuthorizationError(message);
        }
    }

    /**
     * Records the error event before notifying the callback, so the event is recorded even when no
     * callback is set.
     */
    protected void triggerLoadErrorCallback(String message, String body) {
        reportError(message, body);

        if (mCallback != null) {
            mCallback.onLoadError();
        }
    }

    /**
     * Reads the GUID and URL log from mCurrentMediaItem and the type from mSmilType, so both must
     * already be set; the XML body is attached only when it is non-empty.
     */
    private void reportError(String message, String body) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("message", message);
        attributes.put("video.guid", mCurrentMediaItem.getGuid());
        attributes.put("smil.type", mSmilType.toString());
        attributes.put("url", mCurrentMediaItem.getUrlLog());

        if (!TextUtils.isEmpty(body)) {
            attributes.put("xml", body);
        }

        NewRelic.recordEvent("VideoError", attributes);
    }

    /**
     * Post-authentication, attempt to retrieve the video SMIL
     *
     * @param authToken - the auth token retrieved from Adobe or Clientless (or empty, if video
     *                  doesn't require auth)
     */
    protected void getVideoSmil(String authToken, Video video) {
        // Replaces mSmilType with the best type the video offers for the requested one, so the URL
        // and onAuthorizedUrl both use the chosen type.
        mSmilType = video.getBestAvailableSmilType(mApplicationContext, mSmilType);

        final String videoUrl = video.getVideoUrl(mApplicationContext, mSmilType);

        if (TextUtils.isEmpty(videoUrl)) {
            triggerLoadErrorCallback("SmilUrl is empty", null);
        } else {
            // Swaps the redirect format for the SMIL format and appends the token as the auth
            // parameter. For example, "...&format=redirect" becomes "...&format=SMIL&auth=TOKEN".
            // A free video passes an empty token, which gives "auth=" with no value.
            Uri videoUri = Uri.parse(videoUrl.replace("&format=redirect", "&format=SMIL"));
            String requestUrl = videoUri.buildUpon().appendQueryParameter("auth", authToken).build().toString();

            SmilRequest smilRequest = new SmilRequest(mOkHttpClient, requestUrl, video, new SmilRequest.SmilCallback() {
                @Override
                public void onSuccess(@NonNull List<SmilChapter> smilChapters) {
                    mChapters = smilChapters;
                    if (mCallback != null) {
                        mCallback.onAuthorizedUrl(mSmilType, mChapters);
                    }
                }

                @Override
                public void onExceptionThrown(Exception e, String body) {
                    // A SAX parse error, like a null chapter list, is treated as a corrupted
                    // stored video and handed to reproduceVideoObject. Other exceptions are
                    // reported and shown as an authentication failure.
                    if (e instanceof SAXException) {
                        reproduceVideoObject(authToken, video);
                    } else {
                        Lumberjack.e(TAG, "Exception thrown by the SmilRequest or SmilParser.", e);
                        reportError(mApplicationContext.getString(R.string.video_authentication_failed_message), body);
                        triggerErrorCallback(R.string.video_authentication_failed_message);
                    }
                }

                @Override
                public void onNullChaptersError() {
                    Lumberjack.e(TAG, "Null SMIL Chapters");
                    reproduceVideoObject(authToken, video);
                }

                @Override
                public void onEmptyChaptersError(String xmlString) {
                    Lumberjack.e(TAG, "Empty SMIL Chapters");
                    // An empty chapter list is treated as a load error and does not start a
                    // reproduction attempt.
                    triggerLoadErrorCallback("Empty SMIL Chapters", xmlString);
                }

                @Override
                public void onGeoLocationBlocked() {
                    Lumberjack.e(TAG, "GeoLocation Blocked");
                    triggerErrorCallback(R.string.video_geo_location_blocked);
                }

                @Override
                public void onValidationServiceUnavailable() {
                    Lumberjack.e(TAG, "Validation Service Unavailable");
                    triggerErrorCallback(R.string.video_error_message);
                }

                @Override
                public void onExpired(String xmlString) {
                    Lumberjack.e(TAG, "Content is Expired");
                    reportError("Content is Expired", xmlString);
                    triggerErrorCallback(R.string.video_content_expired);
                }
            });

            smilRequest.execute();
        }
    }

    /**
     * Deletes the stored video by GUID, asks the producer for it again by UID, then reruns
     * getVideoSmil with the same token on the stored result. Short-form videos and any second
     * attempt go straight to the authentication-failed error.
     */
    private void reproduceVideoObject(String authToken, Video video) {
        // If the video object turns out to be long-form, produce a new video object and retry smil
        if (mShouldTryProducing && !video.isShortForm()) {
            mShouldTryProducing = false;

            final String videoUid = video.getUID();

            final VideoDao videoDao = mDaoSession.getVideoDao();
            videoDao.deleteByKey(video.getGuid());

            mEpisodeProducer.produceSingleVideoByUId(videoUid, new EpisodeProducer.OnSingleVideoResultListener() {
                @Override
                public void onSuccess() {
                    List<Video> newVideoList = videoDao.queryBuilder().where(
                            VideoDao.Properties.UID.eq(videoUid)).list();

                    // Exactly one stored video with that UID must exist; none or several end in an
                    // error rather than picking one.
                    if (newVideoList != null && newVideoList.size() == 1) {
                        getVideoSmil(authToken, newVideoList.get(0));
                    } else {
                        triggerErrorCallback(R.string.video_authentication_failed_message);
                    }
                }

                @Override
                public void onEmptyResult() {
                    Lumberjack.e(TAG, "Empty response when trying to produce video by UID. UID = " + videoUid);
                    triggerErrorCallback(R.string.video_authentication_failed_message);
                }

                @Override
                public void onFailure() {
                    Lumberjack.e(TAG, "Failed to produce video by UID. UID = " + videoUid);
                    triggerErrorCallback(R.string.video_authentication_failed_message);
                }
            });
        } else {
            triggerErrorCallback(R.string.video_authentication_failed_message);
        }
    }

    /**
     * @return String of mvpd restriction followed by the user's mvpd rating change url
     */
    public String getMvpdRatingRestrictionString() {
        String restrictionString = mApplicationContext.getString(R.string.video_auth_error_mvpd_pcs);
        // Calls the subclass's getUser and uses the result directly, so it needs a signed-in user;
        // both subclasses call it only after finding one.
        return restrictionString + " " + getUser().getMvpdRatingChangeUrl(mApplicationContext);
    }

    /**
     * onAuthorizedUrl carries the final SMIL type and chapters; the other methods report the kinds
     * of error the managers distinguish: authorization, authentication, PIN needed, load failure
     * and no connection.
     */
    public interface VideoAuthorizationCallback {
        void onAuthorizedUrl(SmilChapter.SmilType smilType, List<SmilChapter> chapters);

        void onAuthorizationError(String errorMessage);

        void onAuthenticationError();

        void onPinRequest();

        void onLoadError();

        void onNoConnection();
    }
}
