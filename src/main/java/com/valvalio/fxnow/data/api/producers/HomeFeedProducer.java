/*
 * Refreshes the home screen feed. It fetches the home feed, turns the first page's items into
 * FeedContent rows and fetches the videos that video-type items link to. It then stores the feed
 * items, tune-ins and videos in one database transaction. produce(listener) starts the
 * asynchronous request, and the callback's parse decides between success and failure. parse
 * returns false with no writes when there is no page, or when the blocking video fetch throws
 * IOException. Feed items whose linked video the server did not return are left out.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.HomeFeedResponse;
import com.valvalio.fxnow.data.api.dtos.TuneInDTO;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.FeedContentDao;
import com.valvalio.fxnow.data.dao.TuneInDao;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFeedProducer extends BaseFapiProducer {
    private final static String TAG = HomeFeedProducer.class.getSimpleName();

    @Inject
    EpisodeProducer mEpisodeProducer;

    @Inject
    public HomeFeedProducer(DaoSession daoSession, SimpsonsFapiClient fapiClient) {
        super(daoSession, fapiClient);
    }

    @Override
    public void produce() {
        produce(null);
    }

    public void produce(final OnResultListener listener) {
        getFapiClient().getHomeFeed(new Callback<HomeFeedResponse>() {
            @Override
            public void onResponse(Call<HomeFeedResponse> call, Response<HomeFeedResponse> response) {
                // parse runs inside this callback, so its blocking video request and its
                // transaction run on the thread that delivers the callback.
                boolean success = parse(response.body());

                if (success) {
                    notifySuccess(listener);
                } else {
                    notifyFailure(listener);
                }
            }

            @Override
            public void onFailure(Call<HomeFeedResponse> call, Throwable t) {
                // A failed request leaves the stored feed, tune-ins and videos unchanged.
                Lumberjack.e(TAG, "Failed to produce FeedContent items", t);
                notifyFailure(listener);
            }

            private boolean parse(HomeFeedResponse response) {
                if (response == null ||
                        response.homePageItems == null ||
                        response.homePageItems.size() == 0) {
                    Lumberjack.e(TAG, "Home feed data is null or empty");
                    return false;
                }

                final DaoSession daoSession = getDaoSession();

                final List<String> videoGuids = new ArrayList<>();
                final ArrayList<FeedContent> feedContentItems = new ArrayList<>();
                // Only the first page is read; any later pages are ignored.
                HomeFeedResponse.HomePage page = response.homePageItems.get(0);
                for (HomeFeedResponse.FeedContent dto : page.feedContentItems) {
                    // Items whose type fromText doesn't recognise are dropped here, before
                    // anything else uses them.
                    FeedContent.FeedContentType type = FeedContent.FeedContentType.fromText(dto.type);
                    if (type == null) {
                        Lumberjack.e(TAG, "FeedContent type is unknown");
                        continue;
                    }

                    final FeedContent feedContent = new FeedContent();
                    feedContent.setIntType(type.value());
                    feedContent.setFeaturedWeight(dto.featuredWeight);
                    feedContent.setImage(dto.image);
                    feedContent.setHeadline(dto.headline);
                    feedContent.setSubHeadline(dto.subHeadline);
                    feedContent.setDescription(dto.description);
                    feedContent.setCta(dto.callToAction);
                    feedContent.setLink(dto.link);

                    // For video-type items the link holds a video guid, which is collected for one
                    // batch request; duplicates are kept and handled by the removal loop below.
                    if (feedContent.getType().isVideoType()) {
                        videoGuids.add(feedContent.getLink());
                    }

                    feedContentItems.add(feedContent);
                }

                final VideoDao videoDao = getDaoSession().getVideoDao();
                final List<Video> videosToAdd = new ArrayList<>();
                VideoResponse videoResponse = null;
                try {
                    // On IOException the parse fails before anything is written.
                    videoResponse = getFapiClient().getVideosByGuids(videoGuids);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }

                // A null or empty video list leaves every collected guid in videoGuids, so all
                // video-type items are skipped on insert.
                if (videoResponse != null && videoResponse.videos != null && videoResponse.videos.size() != 0) {
                    for (VideoDTO dto : videoResponse.videos) {
                        String guid = dto.guid;
                        // An already stored video is updated from the DTO, reusing that entity;
                        // otherwise a new one is built.
                        Video video = videoDao.load(guid);
                        if (video == null) {
                            video = Video.newInstance(dto);
                        } else {
                            Video.updateInstance(video, dto);
                        }

                        // Each guid the server returned is removed, leaving only guids with no
                        // video. Every occurrence is removed, since several items may link the
                        // same guid.
                        while (videoGuids.remove(guid)) {
                        }
                        videosToAdd.add(video);
                    }
                }

                // Tune-ins are rebuilt from the DTOs on every refresh; no stored tune-in is
                // matched or updated.
                final ArrayList<TuneIn> tuneIns = new ArrayList<>();
                for (TuneInDTO dto : page.tuneInItems) {
                    TuneIn tuneIn = TuneIn.newInstance(dto);
                    tuneIns.add(tuneIn);
                }

                final FeedContentDao feedContentDao = daoSession.getFeedContentDao();
                final TuneInDao tuneInDao = daoSession.getTuneInDao();

                // Wrapped in runInTx so that the deletes and inserts commit together; if any
                // statement throws, the transaction rolls back and the old rows remain.
                Runnable transaction = new Runnable() {
                    @Override
                    public void run() {
                        feedContentDao.deleteAll();
                        for (FeedContent content : feedContentItems) {
                            // Skips any item whose link is a guid still left in videoGuids. For
                            // example, with items A→g1, B→g2 and a text item C, a server that
                            // returns only g1 leaves videoGuids as [g2], so A and C are stored and
                            // B is not.
                            if (!videoGuids.contains(content.getLink())) {
                                feedContentDao.insert(content);
                            }
                        }

                        tuneInDao.deleteAll();
                        for (TuneIn tuneIn : tuneIns) {
                            tuneInDao.insert(tuneIn);
                        }

                        for (Video video : videosToAdd) {
                            // insertOrReplace writes new videos and overwrites updated ones with
                            // the same key.
                            videoDao.insertOrReplace(video);
                        }
                    }
                };

                daoSession.runInTx(transaction);
                // Returns true even when some items were dropped for an unknown type or a missing
                // video.
                return true;
            }
        });
    }
}
