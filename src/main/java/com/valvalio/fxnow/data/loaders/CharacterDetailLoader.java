/*
 * Loads one CharacterDetail by id on a background thread and resolves its related data with
 * loadDeep before handing it back. The detail DAO is registered with observeDao in the
 * constructor.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.data.dao.CharacterDetailDao;

public class CharacterDetailLoader extends ObservableAsyncTaskLoader<CharacterDetail> {


    /*
     * Members
     ******************************/

    private final String mCharacterId;
    private final CharacterDetailDao mCharacterDetailDao;


    /*
     * Constructors
     ******************************/

    public CharacterDetailLoader(Context context, String characterId) {
        super(context);

        // Injection runs before getDaoSession is used on the line below.
        FXNowApplication.getInstance().getFxComponent().injectCharacterDetailLoader(this);

        mCharacterId = characterId;
        mCharacterDetailDao = getDaoSession().getCharacterDetailDao();

        observeDao(mCharacterDetailDao);
    }


    /*
     * AsyncTaskloader<> methods
     ******************************/

    @Override
    public CharacterDetail loadInBackground() {
        final CharacterDetail detail = mCharacterDetailDao.load(mCharacterId);
        // The detail may not be stored yet; the observed DAO triggers a reload once it is
        if (detail != null) {
            // loadDeep runs only for a stored detail; a missing one is returned as null.
            detail.loadDeep();
        }
        return detail;
    }
}
