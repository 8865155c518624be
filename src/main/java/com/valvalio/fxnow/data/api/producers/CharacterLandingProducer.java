/*
 * Fetches the character landing page and replaces the stored spotlights, spotlight-to-character
 * links and character list with it. produce(listener) starts the asynchronous request. Its
 * callback runs a CharacterLandingParser, whose call() executes inside one DaoSession transaction
 * and returns a status code. Each successful refresh deletes every character row, including rows
 * written by the detail producer, before inserting the new listings. The listener hears onSuccess
 * only for STATUS_SUCCESS, otherwise onFailure, on the main thread.
 */
package com.valvalio.fxnow.data.api.producers;

import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.CharacterSpotlight;
import com.valvalio.fxnow.data.CharacterSpotlightCharacters;
import com.valvalio.fxnow.data.api.SimpsonsFapiClient;
import com.valvalio.fxnow.data.api.dtos.CharacterDTO;
import com.valvalio.fxnow.data.api.dtos.CharacterLandingResponse;
import com.valvalio.fxnow.data.dao.DaoSession;
import com.valvalio.fxnow.util.Lumberjack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CharacterLandingProducer extends BaseFapiProducer {
    private static final String TAG = CharacterLandingProducer.class.getSimpleName();

    @Inject
    public CharacterLandingProducer(DaoSession daoSession, SimpsonsFapiClient simpsonsFapiClient) {
        super(daoSession, simpsonsFapiClient);
    }

    @Override
    public void produce() {
        // With a null listener the data is still stored, but nobody is notified.
        produce(null);
    }

    public void produce(final OnResultListener listener) {
        getFapiClient().getCharacterLanding(new Callback<CharacterLandingResponse>() {
            @Override
            public void onResponse(Call<CharacterLandingResponse> call, Response<CharacterLandingResponse> response) {
                // A non-2xx response gives a null body, which the parser turns into
                // STATUS_FAILURE.
                CharacterLandingResponse detailResponse = response.body();
                CharacterLandingParser parser = new CharacterLandingParser(getDaoSession());

                int status = parser.parse(detailResponse);

                if (status == STATUS_SUCCESS) {
                    notifySuccess(listener);
                } else {
                    notifyFailure(listener);
                }
            }

            @Override
            public void onFailure(Call<CharacterLandingResponse> call, Throwable t) {
                // Nothing is deleted or written on a transport failure, so the previous landing
                // data stays in place.
                Lumberjack.e(TAG, "Character landing producer failed.");
                notifyFailure(listener);
            }
        });
    }

    /**
     * Helper class that stores the response in the database within a single transaction
     */
    private class CharacterLandingParser implements Callable<Integer> {
        /**
         * Set by parse() just before callInTx so that call() can read it.
         */
        private CharacterLandingResponse mResponse;
        private final DaoSession mDaoSession;

        public CharacterLandingParser(DaoSession daoSession) {
            mDaoSession = daoSession;
        }

        /**
         * A thrown exception is logged and yields STATUS_FAILURE; the transaction is then not
         * marked successful, so the deletes below are rolled back along with any inserts.
         */
        public int parse(CharacterLandingResponse response) {
            int returnValue = STATUS_FAILURE;

            mResponse = response;

            try {
                Integer result = mDaoSession.callInTx(this);

                if (result != null) {
                    returnValue = result;
                }
            } catch (Exception e) {
                Lumberjack.e(TAG, "Failed to parse the response for character landing", e);
            }

            return returnValue;
        }

        @Override
        public Integer call() throws Exception {
            int returnValue;

            // Only the first landing entry is read; any others are ignored.
            if (mResponse != null && mResponse.characterLandings != null) {
                if (mResponse.characterLandings.size() == 0) {
                    Lumberjack.e(TAG, "No characters were returned for character landing");
                    returnValue = STATUS_EMPTY;
                } else {
                    CharacterLandingResponse.CharacterLanding characterLanding =
                            mResponse.characterLandings.get(0);

                    // The checks run in order. Null spotlights fail, empty spotlights return
                    // STATUS_EMPTY, and null listings fail, all before anything is deleted. Empty
                    // listings fall through.
                    if (characterLanding.spotlights == null) {
                        Lumberjack.e(TAG, "Spotlights were null");
                        returnValue = STATUS_FAILURE;
                    } else if (characterLanding.spotlights.size() == 0) {
                        Lumberjack.e(TAG, "Spotlights were missing");
                        returnValue = STATUS_EMPTY;
                    } else if (characterLanding.characterListings == null) {
                        Lumberjack.e(TAG, "Character listings were null");
                        returnValue = STATUS_FAILURE;
                    } else {
                        // With empty listings, the deletes below still clear every character and
                        // none are inserted, while the spotlights are saved.
                        if (characterLanding.characterListings.size() == 0) {
                            Lumberjack.e(TAG, "Character listings were missing");
                            // No returning empty so we can still save the spotlights
                        }

                        // Delete the existing content before we save the new content to the database.
                        mDaoSession.getCharacterSpotlightDao().deleteAll();
                        mDaoSession.getCharacterSpotlightCharactersDao().deleteAll();
                        // All three tables are cleared before any insert, so rows the new response
                        // no longer mentions do not linger.
                        mDaoSession.getCharacterDao().deleteAll();

                        // First let's persist the spotlights and spotlight characters.
                        List<CharacterSpotlight> spotlights =
                                new ArrayList<>(characterLanding.spotlights.size());

                        List<CharacterSpotlightCharacters> spotlightCharacters = new ArrayList<>();

                        for (CharacterLandingResponse.Spotlight spotlightDTO : characterLanding.spotlights) {
                            // A spotlight with no characters is neither stored nor linked, and
                            // only its header is logged.
                            if (spotlightDTO.characters != null && spotlightDTO.characters.size() != 0) {
                                spotlights.add(CharacterSpotlight.newInstance(spotlightDTO));

                                for (CharacterDTO characterDTO : spotlightDTO.characters) {
                                    // Links hold only the spotlight id and character id. Character
                                    // rows come from the listings, so a spotlight character absent
                                    // from the listings has a link but no character row.
                                    spotlightCharacters.add(new CharacterSpotlightCharacters(spotlightDTO.id,
                                            characterDTO.id));
                                }
                            } else {
                                Lumberjack.e(TAG, "Spotlight (\"" + spotlightDTO.header + "\") has no characters");
                            }
                        }

                        mDaoSession.getCharacterSpotlightDao().insertOrReplaceInTx(spotlights);
                        mDaoSession.getCharacterSpotlightCharactersDao().insertOrReplaceInTx(spotlightCharacters);

                        // Now on to the regular character listings
                        List<Character> characters = new ArrayList<>();

                        for (CharacterLandingResponse.CharacterList row : characterLanding.characterListings) {
                            // A row is kept when either list is non-empty, and its letter becomes
                            // the section of every character in it.
                            if ((row.characterList != null && row.characterList.size() != 0) ||
                                    (row.featuredCharacters != null && row.featuredCharacters.size() != 0)) {
                                String section = row.letter;
                                // The index runs on across both lists: featured characters come
                                // first. For example, two featured and three listed characters get
                                // indices 0 and 1, then 2, 3 and 4.
                                int index = 0;

                                if (row.featuredCharacters != null && row.featuredCharacters.size() > 0) {
                                    for (CharacterDTO dto : row.featuredCharacters) {
                                        characters.add(Character.newInstance(dto, section, index));
                                        index++;
                                    }
                                }

                                if (row.characterList != null && row.characterList.size() > 0) {
                                    for (CharacterDTO dto : row.characterList) {
                                        characters.add(Character.newInstance(dto, section, index));
                                        index++;
                                    }
                                }
                            }
                        }

                        // The characters are written only after all rows have been turned into
                        // entities, in one batch inside the open transaction.
                        mDaoSession.getCharacterDao().insertOrReplaceInTx(characters);

                        returnValue = STATUS_SUCCESS;
                    }
                }
            } else {
                Lumberjack.e(TAG, "Response was null!");
                returnValue = STATUS_FAILURE;
            }

            return returnValue;
        }
    }
}
