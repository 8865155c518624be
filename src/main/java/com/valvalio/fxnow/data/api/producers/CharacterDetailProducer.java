/*
 * Fetches one character's detail from the API and writes it into the database, together with its
 * playlists, quotes, moments, relatives and any videos not yet stored. produce(characterId,
 * listener) issues the asynchronous request. Its callback builds a CharacterDetailParser, which
 * runs every write through DaoSession.callInTx as one transaction and returns a status code.
 * Playlists and videos that are not yet stored are fetched with blocking client calls from inside
 * that transaction. STATUS_SUCCESS reaches the listener as onSuccess; an empty or failed parse, or
 * a failed request, reaches it as onFailure on the main thread.
 */
package com.valvalio.fxnow.data.api.producers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.data.CharacterMoment;
import com.valvalio.fxnow.data.CharacterPlaylist;
import com.valvalio.fxnow.data.CharacterQuote;
import com.valvalio.fxnow.data.CharacterRelative;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.CharacterDetailResponse;
import com.valvalio.fxnow.data.api.dtos.CollectionsResponse;
import com.valvalio.fxnow.data.api.dtos.VideoDTO;
import com.valvalio.fxnow.data.api.dtos.VideoResponse;
import com.valvalio.fxnow.data.dao.CharacterDao;
import com.valvalio.fxnow.data.dao.CharacterDetailDao;
import com.valvalio.fxnow.data.dao.CharacterMomentDao;
import com.valvalio.fxnow.data.dao.CharacterPlaylistDao;
import com.valvalio.fxnow.data.dao.CharacterQuoteDao;
import com.valvalio.fxnow.data.dao.CharacterRelativeDao;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.data.dao.VideoDao;
import com.valvalio.fxnow.util.Lumberjack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharacterDetailProducer extends BaseFapiProducer {
    private static final String TAG = CharacterDetailProducer.class.getSimpleName();

    @Inject
    public CharacterDetailProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }

    /**
     * The no-argument form does nothing because a character id is required; callers must use one
     * of the overloads below.
     */
    @Override
    public void produce() {
        // Do nothing.
    }

    /**
     * Stores the result without notifying anyone.
     */
    public void produce(@NonNull String characterId) {
        produce(characterId, null);
    }

    public void produce(@NonNull final String characterId, @Nullable final OnResultListener listener) {
        getFapiClient().getCharacterDetail(characterId, new Callback<CharacterDetailResponse>() {
            @Override
            public void onResponse(Call<CharacterDetailResponse> call, Response<CharacterDetailResponse> response) {
                // Retrofit gives a null body for a non-2xx response; the parser then returns
                // STATUS_FAILURE, so the listener still gets onFailure.
                CharacterDetailResponse detailResponse = response.body();

                // parse the response and handle the retrieval status based on the response
                CharacterDetailParser parser = new CharacterDetailParser(getDaoSession(), getFapiClient(),
                        characterId);
                // parse blocks until the transaction and any nested API calls have finished, on
                // whichever thread the client delivers this callback.
                int status = parser.parse(detailResponse);

                if (status == STATUS_SUCCESS) {
                    notifySuccess(listener);
                } else {
                    notifyFailure(listener);
                }
            }

            @Override
            public void onFailure(Call<CharacterDetailResponse> call, Throwable t) {
                // A transport failure writes nothing, so previously stored detail rows stay as
                // they were.
                Lumberjack.e(TAG, "Character detail failed for characterId " + characterId, t);
                notifyFailure(listener);
            }
        });
    }

    /**
     * Helper class that stores the response in the database within a single transaction
     */
    private static class CharacterDetailParser implements Callable<Integer> {
        /**
         * Set by parse() just before callInTx so that call(), which takes no arguments, can read
         * it; a new parser is built for each response.
         */
        private CharacterDetailResponse mResponse;
        private final DaoSession mDaoSession;
        private final String mCharacterId;
        private final SimpsonsFapiClient mFapiClient;
        /**
         * Shared by the first-appearance, quote, moment and missing-video steps to check for and
         * store videos.
         */
        private final VideoDao mVideoDao;

        public CharacterDetailParser(DaoSession daoSession, SimpsonsFapiClient fapiClient,
                                     String characterId) {
            mFapiClient = fapiClient;
            mDaoSession = daoSession;
            mVideoDao = mDaoSession.getVideoDao();
            mCharacterId = characterId;
        }

        /**
         * Runs call() as one transaction and maps the outcome. A returned status passes through. A
         * thrown exception is logged and yields STATUS_FAILURE, and the transaction ends without
         * being marked successful, so its writes are rolled back.
         */
        public int parse(CharacterDetailResponse response) {
            int returnValue = STATUS_FAILURE;

            mResponse = response;

            try {
                Integer result = mDaoSession.callInTx(this);

                if (result != null) {
                    returnValue = result;
                }
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to parse the response for characterId = " + mCharacterId, e);
            }

            return returnValue;
        }

        @Override
        public Integer call() throws Exception {
            int returnValue;

            // A null response or null character list gives STATUS_FAILURE, an empty list gives
            // STATUS_EMPTY, and otherwise the first character is stored.
            if (mResponse != null && mResponse.characters != null) {
                if (mResponse.characters.size() == 0) {
                    Lumberjack.e(TAG, "No characters were returned for the id " + mCharacterId);
                    returnValue = STATUS_EMPTY;
                } else {
                    // We know that there'll be only one character because we queried for one id
                    CharacterDao characterDao = mDaoSession.getCharacterDao();
                    // Any further elements in the list are ignored.
                    CharacterDetailResponse.CharacterDetailDTO characterDto = mResponse.characters.get(0);
                    // Only name and slug are overwritten; other stored fields keep their values.
                    // Details that arrive before the landing list start a new character row.
                    Character character = characterDao.load(characterDto.id);
                    if (character == null) {
                        character = new Character(characterDto.id);
                    }
                    character.setName(characterDto.name);
                    character.setSlug(characterDto.slug);

                    CharacterDetailDao characterDetailDao = mDaoSession.getCharacterDetailDao();
                    // The detail row is keyed by the same id as the character row.
                    CharacterDetail characterDetail = characterDetailDao.load(characterDto.id);

                    if (characterDetail == null) {
                        // Create a new character detail
                        characterDetail = CharacterDetail.newInstance(characterDto);
                    } else {
                        // Update an existing character detail
                        characterDetail.updateInstance(characterDto);
                    }

                    // Keep track of videos that need to be produced
                    List<String> guidsToProduce = new ArrayList<>();

                    // Each step below appends the guids of videos it cannot find to
                    // guidsToProduce, so that produceMissingGuids can fetch them all in one
                    // request afterwards.
                    saveFirstAppearanceVideo(characterDetail, characterDto.firstAppearance, guidsToProduce);
                    saveCollections(characterDto.id, characterDto.playlists);
                    saveQuotes(characterDetail, characterDto.quotes, guidsToProduce);
                    saveMoments(characterDto.id, characterDto.moments, guidsToProduce);
                    saveRelatives(characterDto.id, characterDto.relatives);

                    // Now let's make a request to produce the values that need to be produced
                    produceMissingGuids(guidsToProduce);

                    // Finally, let's persist everything. The stored character points at its new
                    // detail, so a loader that read it before the detail existed sees the detail.
                    character.setCharacterDetail(characterDetail);
                    // Both writes use insertOrReplace, so a repeat fetch overwrites the rows with
                    // the same key instead of failing on them.
                    characterDao.insertOrReplaceInTx(character);
                    characterDetailDao.insertOrReplaceInTx(characterDetail);

                    // Success is reported even when missing collections or videos could not be
                    // fetched, because those steps only print their IOException.
                    returnValue = STATUS_SUCCESS;
                }
            } else {
                Lumberjack.e(TAG, "Response was null!");
                returnValue = STATUS_FAILURE;
            }

            return returnValue;
        }

        private void saveFirstAppearanceVideo(CharacterDetail characterDetail,
                                              CharacterDetailResponse.Video firstAppearanceDTO,
                                              List<String> guidsToProduce) {
            // A missing or empty guid leaves the stored first-appearance guid unchanged.
            if (firstAppearanceDTO != null && !TextUtils.isEmpty(firstAppearanceDTO.guid)) {
                characterDetail.setFirstAppearanceGuid(firstAppearanceDTO.guid);

                Video firstAppearance = mVideoDao.load(firstAppearanceDTO.guid);

                // Only videos absent from the database are queued; videos already stored are not
                // refreshed.
                if (firstAppearance == null) {
                    guidsToProduce.add(firstAppearanceDTO.guid);
                }
            }
        }

        /**
         * A null or empty playlist list skips the delete as well, so the stored links for this
         * character survive a response that omits playlists.
         */
        private void saveCollections(String characterId, List<CharacterDetailResponse.Playlist> playlists) {
            if (playlists != null && playlists.size() != 0) {
                CharacterPlaylistDao characterPlaylistDao = mDaoSession.getCharacterPlaylistDao();

                // Delete all existing character playlists for this character and then reinsert
                characterPlaylistDao.queryBuilder()
                        .where(CharacterPlaylistDao.Properties.CharacterId.eq(characterId))
                        .buildDelete()
                        .forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();

                // Keep track of which playlists need to be produced
                List<String> collectionsToProduce = new ArrayList<>();
                List<CharacterPlaylist> characterPlaylists = new ArrayList<>();

                // A link row is built for every playlist id, including ids whose collection is
                // neither stored nor successfully fetched.
                for (CharacterDetailResponse.Playlist collection : playlists) {
                    characterPlaylists.add(new CharacterPlaylist(characterId, collection.id));
                    Collection loaded = mDaoSession.getCollectionDao().load(collection.id);

                    if (loaded == null) {
                        collectionsToProduce.add(collection.id);
                    }
                }

                // The missing collections are fetched with one blocking call inside the open
                // transaction. If it throws IOException, the links are still inserted and the
                // collections stay missing.
                if (!collectionsToProduce.isEmpty()) {
                    try {
                        CollectionsResponse collectionsResponse = mFapiClient.getCollectionsById(collectionsToProduce);
                        CollectionsProducer.CollectionResponseParser parser =
                                new CollectionsProducer.CollectionResponseParser(mFapiClient, mDaoSession);
                        parser.parse(collectionsResponse, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                characterPlaylistDao.insertOrReplaceInTx(characterPlaylists);
            }

        }

        /**
         * Quotes follow the same delete-and-reinsert rule: with a null or empty item list, the
         * stored quotes and background fields are left as they are.
         */
        private void saveQuotes(CharacterDetail characterDetail,
                                CharacterDetailResponse.Quotes quotes,
                                List<String> guidsToProduce) {
            if (quotes != null && quotes.items != null && quotes.items.size() != 0) {
                CharacterQuoteDao characterQuoteDao = mDaoSession.getCharacterQuoteDao();

                // Delete all existing character quotes for this character and then reinsert
                characterQuoteDao.queryBuilder()
                        .where(CharacterQuoteDao.Properties.CharacterId.eq(characterDetail.getId()))
                        .buildDelete()
                        .forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();

                // Let's also grab the quote background video information and store it on the
                // character detail
                if (quotes.background != null) {
                    // Each background field is overwritten only when the new value is non-empty;
                    // an empty value keeps the previous one.
                    if (!TextUtils.isEmpty(quotes.background.mobile)) {
                        characterDetail.setQuoteBackgroundHandset(quotes.background.mobile);
                    }
                    if (!TextUtils.isEmpty(quotes.background.tablet)) {
                        characterDetail.setQuoteBackgroundTablet(quotes.background.tablet);
                    }
                }

                // Now let's store the quotes for this character on the database
                List<CharacterQuote> characterQuotes = new ArrayList<>();

                for (CharacterDetailResponse.Quotes.Item characterQuoteDTO : quotes.items) {
                    // Items lacking a guid or text are skipped after the delete has already run.
                    // For example, a single item with guid "a" and empty text leaves the character
                    // with no stored quotes.
                    if (!TextUtils.isEmpty(characterQuoteDTO.guid) &&
                            !TextUtils.isEmpty(characterQuoteDTO.text)) {
                        characterQuotes.add(CharacterQuote.newInstance(characterQuoteDTO,
                                characterDetail.getId()));

                        Video load = mVideoDao.load(characterQuoteDTO.guid);

                        if (load == null) {
                            guidsToProduce.add(characterQuoteDTO.guid);
                        }
                    }
                }

                characterQuoteDao.insertOrReplaceInTx(characterQuotes);
            }
        }

        private void saveMoments(String characterId,
                                 List<CharacterDetailResponse.Video> moments,
                                 List<String> guidsToProduce) {
            // Moments are replaced only when the response has at least one; entries with an empty
            // guid are dropped.
            if (moments != null && moments.size() != 0) {
                CharacterMomentDao characterMomentDao = mDaoSession.getCharacterMomentDao();

                // Delete all existing character moments for this character and then reinsert
                characterMomentDao.queryBuilder()
                        .where(CharacterMomentDao.Properties.CharacterId.eq(characterId))
                        .buildDelete()
                        .forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();

                List<CharacterMoment> characterMoments = new ArrayList<>();

                for (CharacterDetailResponse.Video moment : moments) {
                    if (!TextUtils.isEmpty(moment.guid)) {
                        characterMoments.add(new CharacterMoment(characterId, moment.guid));

                        Video load = mVideoDao.load(moment.guid);

                        if (load == null) {
                            guidsToProduce.add(moment.guid);
                        }
                    }
                }

                characterMomentDao.insertOrReplaceInTx(characterMoments);
            }
        }

        /**
         * Relatives are replaced only when the response lists at least one; entries with an empty
         * id are dropped, and no relative data is fetched or checked.
         */
        private void saveRelatives(String characterId, List<CharacterDetailResponse.Relative> relatives) {
            if (relatives != null && relatives.size() != 0) {
                CharacterRelativeDao characterRelativeDao = mDaoSession.getCharacterRelativeDao();

                // Delete all existing character relatives for this character and then reinsert
                characterRelativeDao.queryBuilder()
                        .where(CharacterRelativeDao.Properties.CharacterId.eq(characterId))
                        .buildDelete()
                        .forCurrentThread()
                        .executeDeleteWithoutDetachingEntities();

                List<CharacterRelative> characterRelatives = new ArrayList<>();

                for (CharacterDetailResponse.Relative r : relatives) {
                    if (!TextUtils.isEmpty(r.id)) {
                        characterRelatives.add(new CharacterRelative(characterId, r.id));
                    }
                }

                characterRelativeDao.insertOrReplaceInTx(characterRelatives);
            }
        }

        /**
         * Sends all queued guids in one blocking request. On IOException the response stays null
         * and an empty list is inserted, which writes nothing. Guids the server does not return
         * stay missing and are queued again on the next detail fetch, since the check reads the
         * database.
         */
        private void produceMissingGuids(@NonNull List<String> guids) {
            if (!guids.isEmpty()) {
                List<Video> videos = new ArrayList<>();
                VideoResponse response = null;

                try {
                    response = mFapiClient.getFeaturesByGuids(guids);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (response != null && response.videos != null) {
                    for (VideoDTO dto : response.videos) {
                        Video v = Video.newInstance(dto);
                        videos.add(v);
                    }
                }

                mVideoDao.insertOrReplaceInTx(videos);
            }
        }
    }
}
