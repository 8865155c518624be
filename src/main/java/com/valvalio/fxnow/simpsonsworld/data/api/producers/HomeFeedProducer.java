/*
 * Fetches the home feed through the API client and turns the first home page's feed items and
 * tune-ins into stored entities. The outcome is reported to an optional listener. The Retrofit
 * callback parses the response, replaces every stored FeedContent and TuneIn row in one database
 * transaction, and asks the injected EpisodeProducer to fetch each video-type item by its link. A
 * network error, or parse returning false, leads to notifyFailure. Stored rows are only touched
 * once parse gets past its empty check.
 */
package com.valvalio.fxnow.simpsonsworld.data.api.producers;

import com.valvalio.fxnow.simpsonsworld.data.FeedContent;
import com.valvalio.fxnow.simpsonsworld.data.TuneIn;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.HomeFeedResponse;
import com.valvalio.fxnow.simpsonsworld.data.api.dtos.TuneInDTO;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.FeedContentDao;
import com.valvalio.fxnow.simpsonsworld.data.dao.TuneInDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class HomeFeedProducer extends BaseFapiProducer {
    private static final String TAG = HomeFeedProducer.class.getSimpleName();

    /**
     * Injected as a field after construction, so it can be used from produce but not from the
     * constructor.
     */
    @Inject EpisodeProducer mEpisodeProducer;

    @Inject
    public HomeFeedProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        // Makes the same request but passes no listener to notifySuccess or notifyFailure.
        produce(null);
    }

    public void produce(final OnResultListener listener) {
       getFapiClient().getHomeFeed(new Callback<HomeFeedResponse>() {
           @Override
           public void success(HomeFeedResponse source, Response response) {
               boolean successful = parse(source);
               if (successful) {
                   notifySuccess(listener);
               } else {
                   notifyFailure(listener);
               }
           }

           @Override
           public void failure(RetrofitError error) {
               // Logs the underlying cause rather than the RetrofitError itself, and leaves the
               // stored feed data as it was.
               Lumberjack.e(TAG, "Failed to produce FeedContent items", error.getCause());
               notifyFailure(listener);
           }

           private boolean parse(HomeFeedResponse homeFeedResponse) {
               // A null response, a null page list or a list with zero pages all count as failure.
               // In each case the existing rows stay in place rather than being wiped.
               if (homeFeedResponse == null || homeFeedResponse.homePageItems == null || homeFeedResponse.homePageItems.size() == 0) {
                   Lumberjack.e(TAG, "Home feed data is null or empty");
                   return false;
               }

               final DaoSession daoSession = getDaoSession();
               Video video = null;
               final ArrayList<FeedContent> feedContentItems = new ArrayList<FeedContent>();
               // Only the first home page is read; any later pages in the list are ignored.
               final HomeFeedResponse.HomePage mainHomePage = homeFeedResponse.homePageItems.get(0);

               for (HomeFeedResponse.FeedContent dtoFeedContent : mainHomePage.feedContentItems) {
                   FeedContent.FeedContentType type = FeedContent.FeedContentType.fromText(dtoFeedContent.type);
                   // Items whose type text fromText cannot match are logged and dropped, so the
                   // stored feed may hold fewer rows than the response.
                   if (type == null) {
                       Lumberjack.e(TAG, "FeedContent type is unknown");
                   } else {
                       FeedContent feedContent = new FeedContent();
                       feedContent.setIntType(type.value());
                       feedContent.setFeaturedWeight(dtoFeedContent.featuredWeight);
                       feedContent.setImage(dtoFeedContent.image);
                       feedContent.setHeadline(dtoFeedContent.headline);
                       feedContent.setSubHeadline(dtoFeedContent.subHeadline);
                       feedContent.setDescription(dtoFeedContent.description);
                       feedContent.setCta(dtoFeedContent.callToAction);
                       feedContent.setLink(dtoFeedContent.link);

                       // For video types the link is passed as the guid. The outcome of that
                       // episode fetch is only logged and never changes the result of parse.
                       if (feedContent.getType().isVideoType()) {
                           produceVideo(feedContent.getLink());
                       }
                       feedContentItems.add(feedContent);
                   }
               }

               final ArrayList<TuneIn> tuneIns = new ArrayList<TuneIn>();
               for (TuneInDTO dtoTuneIn : mainHomePage.tuneInItems) {
                   TuneIn tuneIn = TuneIn.newInstance(dtoTuneIn);
                   tuneIns.add(tuneIn);
               }

               final Video finalVideo = video;
               final FeedContentDao feedContentDao = daoSession.getFeedContentDao();
               final TuneInDao tuneInDao = daoSession.getTuneInDao();
               // Deleting before inserting makes both tables hold exactly this response's items.
               // Inside runInTx, an exception rolls back the deletes as well, so a failed insert
               // does not leave the tables emptied.
               daoSession.runInTx(new Runnable() {
                   @Override
                   public void run() {
                       if (finalVideo != null) {
                           daoSession.getVideoDao().insertOrReplaceInTx(finalVideo);
                       }
                       feedContentDao.deleteAll();
                       feedContentDao.insertInTx(feedContentItems);
                       tuneInDao.deleteAll();
                       tuneInDao.insertInTx(tuneIns);
                   }
               });

               return true;
           }

           private void produceVideo(final String guid) {
               Lumberjack.d(TAG, "Producing video for " + guid);

               mEpisodeProducer.produceVideoForGuid(guid, new EpisodeProducer.OnSingleVideoResultListener(){
                   @Override
                   public void onSuccess() {
                       Lumberjack.d(TAG, "Successfully produced " + guid);
                   }

                   @Override
                   public void onFailure() {
                       Lumberjack.d(TAG, "Could not produce " + guid);
                   }

                   @Override
                   public void onEmptyResult() {
                       // An empty result is logged the same way as a failure.
                       onFailure();
                   }
               });
           }
       });
    }
}
