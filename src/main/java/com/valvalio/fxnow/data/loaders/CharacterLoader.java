/*
 * Loads one Character by its primary key on a background thread. The constructor registers both
 * the character DAO and the character-detail DAO with observeDao, although only the character DAO
 * is read.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.dao.CharacterDao;

public class CharacterLoader extends ObservableAsyncTaskLoader<com.valvalio.fxnow.data.Character> {


    /*
     * Members
     ******************************/

    private final String mCharacterId;
    private final CharacterDao mCharacterDao;


    /*
     * Constructors
     ******************************/

    public CharacterLoader(Context context, String characterId) {
        super(context);

        FXNowApplication.getInstance().getFxComponent().injectCharacterLoader(this);

        mCharacterId = characterId;
        mCharacterDao = getDaoSession().getCharacterDao();

        observeDao(mCharacterDao);
        // The detail DAO is observed even though loadInBackground never reads from it.
        observeDao(getDaoSession().getCharacterDetailDao());
    }


    /*
     * AsyncTaskLoader methods
     ******************************/

    @Override
    public com.valvalio.fxnow.data.Character loadInBackground() {
        // load returns null when no character has this id.
        return mCharacterDao.load(mCharacterId);
    }
}
