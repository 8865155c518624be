/*
 * Builds the data for the character landing screen. It returns every character sorted by
 * SortLetter and then SortNumber, and on tablets also every spotlight with its characters already
 * resolved. On other devices the spotlight list passed to CharacterLandingData is null. The
 * constructor registers all three DAOs it depends on with observeDao, including the
 * spotlight-character link DAO, so a change to characters, spotlights or spotlight membership
 * counts as a change to this data.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.adapter.simpsonsworld.CharacterLandingAdapter;
import com.valvalio.fxnow.data.CharacterSpotlight;
import com.valvalio.fxnow.data.dao.CharacterDao;
import com.valvalio.fxnow.data.dao.CharacterSpotlightCharactersDao;
import com.valvalio.fxnow.data.dao.CharacterSpotlightDao;
import com.valvalio.fxnow.util.UiUtils;

import java.util.List;

public class CharacterLandingLoader extends ObservableAsyncTaskLoader<CharacterLandingAdapter.CharacterLandingData> {


    /*
     * Members
     ******************************/

    private static final String TAG = CharacterLandingLoader.class.getSimpleName();

    private CharacterDao mCharacterDao;

    private CharacterSpotlightDao mSpotlightDao;
    private CharacterSpotlightCharactersDao mSpotlightCharactersDao;


    /*
     * Constructors
     ******************************/

    public CharacterLandingLoader(Context context) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectCharacterLandingLoader(this);

        mCharacterDao = getDaoSession().getCharacterDao();

        mSpotlightDao = getDaoSession().getCharacterSpotlightDao();
        mSpotlightCharactersDao = getDaoSession().getCharacterSpotlightCharactersDao();

        // The link DAO is observed as well as both entity DAOs, because spotlight membership lives
        // there and the spotlights' character lists are read through it.
        observeDao(mCharacterDao);
        observeDao(mSpotlightDao);
        observeDao(mSpotlightCharactersDao);
    }


    /*
     * AsyncTaskLoader<> methods
     ******************************/

    @Override
    public CharacterLandingAdapter.CharacterLandingData loadInBackground() {
        // SortLetter orders first and SortNumber breaks ties within a letter.
        final List<com.valvalio.fxnow.data.Character> characters = mCharacterDao.queryBuilder()
                .orderAsc(CharacterDao.Properties.SortLetter)
                .orderAsc(CharacterDao.Properties.SortNumber)
                .list();

        // Stays null unless the device is a tablet, so CharacterLandingData must accept a null
        // spotlight list.
        List<CharacterSpotlight> spotlights = null;
        if (UiUtils.isTablet(getContext())) {
            spotlights = mSpotlightDao.loadAll();
            // Guards the loop against a null result from loadAll.
            if (spotlights != null) {
                for (CharacterSpotlight spotlight : spotlights) {
                    // Resolve the relation here so it is loaded off the main thread
                    spotlight.getCharacters();
                }
            }
        }

        return new CharacterLandingAdapter.CharacterLandingData(characters, spotlights);
    }
}
