/*
 * Builds one session's set of DAO instances over a single SQLiteDatabase, all sharing one
 * identity-scope type. For each DAO, the constructor clones the DaoConfig from the master's map
 * and gives the copy a scope of the requested type. It then creates the DAO on that copy with a
 * back reference to this session and registers the DAO under its entity class, so
 * AbstractDaoSession's generic entity methods can route an object to the right DAO. clear()
 * empties the per-session caches reached through the config copies, and the getters hand out the
 * DAOs built here.
 */
package com.valvalio.fxnow.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.valvalio.fxnow.data.CharacterDetail;
import com.valvalio.fxnow.data.CharacterMoment;
import com.valvalio.fxnow.data.CharacterPlaylist;
import com.valvalio.fxnow.data.CharacterQuote;
import com.valvalio.fxnow.data.CharacterRelative;
import com.valvalio.fxnow.data.CharacterSpotlight;
import com.valvalio.fxnow.data.CharacterSpotlightCharacters;
import com.valvalio.fxnow.data.Collection;
import com.valvalio.fxnow.data.CollectionVideo;
import com.valvalio.fxnow.data.Feature;
import com.valvalio.fxnow.data.FeedContent;
import com.valvalio.fxnow.data.GuestStar;
import com.valvalio.fxnow.data.LongDescription;
import com.valvalio.fxnow.data.PopularityEpisode;
import com.valvalio.fxnow.data.PopularitySeason;
import com.valvalio.fxnow.data.RelatedVideo;
import com.valvalio.fxnow.data.Schedule;
import com.valvalio.fxnow.data.Season;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.TuneIn;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.VideoGuestStarRelation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeObject;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the master's map in the constructor and owned by this
     * session. clear() reaches each identity scope through these fields.
     */
    private final DaoConfig showDaoConfig;
    private final DaoConfig seasonDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig longDescriptionDaoConfig;
    private final DaoConfig relatedVideoDaoConfig;
    private final DaoConfig featureDaoConfig;
    private final DaoConfig collectionDaoConfig;
    private final DaoConfig collectionVideoDaoConfig;
    private final DaoConfig popularitySeasonDaoConfig;
    private final DaoConfig popularityEpisodeDaoConfig;
    private final DaoConfig tuneInDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig feedContentDaoConfig;
    private final DaoConfig guestStarDaoConfig;
    private final DaoConfig videoGuestStarRelationDaoConfig;
    private final DaoConfig characterDaoConfig;
    private final DaoConfig characterDetailDaoConfig;
    private final DaoConfig characterQuoteDaoConfig;
    private final DaoConfig characterPlaylistDaoConfig;
    private final DaoConfig characterMomentDaoConfig;
    private final DaoConfig characterRelativeDaoConfig;
    private final DaoConfig characterSpotlightDaoConfig;
    private final DaoConfig characterSpotlightCharactersDaoConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same instance
     * for the life of the session.
     */
    private final ShowDao showDao;
    private final SeasonDao seasonDao;
    private final VideoDao videoDao;
    private final LongDescriptionDao longDescriptionDao;
    private final RelatedVideoDao relatedVideoDao;
    private final FeatureDao featureDao;
    private final CollectionDao collectionDao;
    private final CollectionVideoDao collectionVideoDao;
    private final PopularitySeasonDao popularitySeasonDao;
    private final PopularityEpisodeDao popularityEpisodeDao;
    private final TuneInDao tuneInDao;
    private final ScheduleDao scheduleDao;
    private final FeedContentDao feedContentDao;
    private final GuestStarDao guestStarDao;
    private final VideoGuestStarRelationDao videoGuestStarRelationDao;
    private final CharacterDao characterDao;
    private final CharacterDetailDao characterDetailDao;
    private final CharacterQuoteDao characterQuoteDao;
    private final CharacterPlaylistDao characterPlaylistDao;
    private final CharacterMomentDao characterMomentDao;
    private final CharacterRelativeDao characterRelativeDao;
    private final CharacterSpotlightDao characterSpotlightDao;
    private final CharacterSpotlightCharactersDao characterSpotlightCharactersDao;

    /**
     * The type decides the cache for every DAO in the session. daoConfigMap must hold an entry for
     * each DAO class used below, because a missing entry makes get return null and the clone call
     * then throws.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope means the scope set here lives on this session's copy.
        // The map entry, which later sessions clone from, is left as it was.
        showDaoConfig = daoConfigMap.get(ShowDao.class).clone();
        showDaoConfig.initIdentityScope(type);

        seasonDaoConfig = daoConfigMap.get(SeasonDao.class).clone();
        seasonDaoConfig.initIdentityScope(type);
        // The key is an Integer, which the numeric identity scope (Long keys) cannot hold.
        if (type != IdentityScopeType.None) {
            seasonDaoConfig.setIdentityScope(new IdentityScopeObject<Integer, Season>());
        }

        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        longDescriptionDaoConfig = daoConfigMap.get(LongDescriptionDao.class).clone();
        longDescriptionDaoConfig.initIdentityScope(type);

        relatedVideoDaoConfig = daoConfigMap.get(RelatedVideoDao.class).clone();
        relatedVideoDaoConfig.initIdentityScope(type);

        featureDaoConfig = daoConfigMap.get(FeatureDao.class).clone();
        featureDaoConfig.initIdentityScope(type);

        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        // CollectionVideoDao.getKey returns null, so rows of that table carry no key for this
        // scope to index them by.
        collectionVideoDaoConfig = daoConfigMap.get(CollectionVideoDao.class).clone();
        collectionVideoDaoConfig.initIdentityScope(type);

        popularitySeasonDaoConfig = daoConfigMap.get(PopularitySeasonDao.class).clone();
        popularitySeasonDaoConfig.initIdentityScope(type);
        // The key is an Integer, which the numeric identity scope (Long keys) cannot hold.
        if (type != IdentityScopeType.None) {
            popularitySeasonDaoConfig.setIdentityScope(new IdentityScopeObject<Integer, PopularitySeason>());
        }

        popularityEpisodeDaoConfig = daoConfigMap.get(PopularityEpisodeDao.class).clone();
        popularityEpisodeDaoConfig.initIdentityScope(type);

        tuneInDaoConfig = daoConfigMap.get(TuneInDao.class).clone();
        tuneInDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        feedContentDaoConfig = daoConfigMap.get(FeedContentDao.class).clone();
        feedContentDaoConfig.initIdentityScope(type);

        guestStarDaoConfig = daoConfigMap.get(GuestStarDao.class).clone();
        guestStarDaoConfig.initIdentityScope(type);

        videoGuestStarRelationDaoConfig = daoConfigMap.get(VideoGuestStarRelationDao.class).clone();
        videoGuestStarRelationDaoConfig.initIdentityScope(type);

        characterDaoConfig = daoConfigMap.get(CharacterDao.class).clone();
        characterDaoConfig.initIdentityScope(type);

        characterDetailDaoConfig = daoConfigMap.get(CharacterDetailDao.class).clone();
        characterDetailDaoConfig.initIdentityScope(type);

        characterQuoteDaoConfig = daoConfigMap.get(CharacterQuoteDao.class).clone();
        characterQuoteDaoConfig.initIdentityScope(type);

        characterPlaylistDaoConfig = daoConfigMap.get(CharacterPlaylistDao.class).clone();
        characterPlaylistDaoConfig.initIdentityScope(type);

        characterMomentDaoConfig = daoConfigMap.get(CharacterMomentDao.class).clone();
        characterMomentDaoConfig.initIdentityScope(type);

        characterRelativeDaoConfig = daoConfigMap.get(CharacterRelativeDao.class).clone();
        characterRelativeDaoConfig.initIdentityScope(type);

        characterSpotlightDaoConfig = daoConfigMap.get(CharacterSpotlightDao.class).clone();
        characterSpotlightDaoConfig.initIdentityScope(type);

        characterSpotlightCharactersDaoConfig = daoConfigMap.get(CharacterSpotlightCharactersDao.class).clone();
        characterSpotlightCharactersDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its final scope, because a DAO takes its
        // identity scope from the config it is given. Setting the season scope after this point
        // would not reach SeasonDao.
        showDao = new ShowDao(showDaoConfig, this);
        seasonDao = new SeasonDao(seasonDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        longDescriptionDao = new LongDescriptionDao(longDescriptionDaoConfig, this);
        relatedVideoDao = new RelatedVideoDao(relatedVideoDaoConfig, this);
        featureDao = new FeatureDao(featureDaoConfig, this);
        collectionDao = new CollectionDao(collectionDaoConfig, this);
        collectionVideoDao = new CollectionVideoDao(collectionVideoDaoConfig, this);
        popularitySeasonDao = new PopularitySeasonDao(popularitySeasonDaoConfig, this);
        popularityEpisodeDao = new PopularityEpisodeDao(popularityEpisodeDaoConfig, this);
        tuneInDao = new TuneInDao(tuneInDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        feedContentDao = new FeedContentDao(feedContentDaoConfig, this);
        guestStarDao = new GuestStarDao(guestStarDaoConfig, this);
        videoGuestStarRelationDao = new VideoGuestStarRelationDao(videoGuestStarRelationDaoConfig, this);
        characterDao = new CharacterDao(characterDaoConfig, this);
        characterDetailDao = new CharacterDetailDao(characterDetailDaoConfig, this);
        characterQuoteDao = new CharacterQuoteDao(characterQuoteDaoConfig, this);
        characterPlaylistDao = new CharacterPlaylistDao(characterPlaylistDaoConfig, this);
        characterMomentDao = new CharacterMomentDao(characterMomentDaoConfig, this);
        characterRelativeDao = new CharacterRelativeDao(characterRelativeDaoConfig, this);
        characterSpotlightDao = new CharacterSpotlightDao(characterSpotlightDaoConfig, this);
        characterSpotlightCharactersDao = new CharacterSpotlightCharactersDao(characterSpotlightCharactersDaoConfig, this);

        // Registration maps each entity class to its DAO, so session calls that take only an
        // entity object can find the DAO from the object's class.
        registerDao(Show.class, showDao);
        registerDao(Season.class, seasonDao);
        registerDao(Video.class, videoDao);
        registerDao(LongDescription.class, longDescriptionDao);
        registerDao(RelatedVideo.class, relatedVideoDao);
        registerDao(Feature.class, featureDao);
        registerDao(Collection.class, collectionDao);
        registerDao(CollectionVideo.class, collectionVideoDao);
        registerDao(PopularitySeason.class, popularitySeasonDao);
        registerDao(PopularityEpisode.class, popularityEpisodeDao);
        registerDao(TuneIn.class, tuneInDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(FeedContent.class, feedContentDao);
        registerDao(GuestStar.class, guestStarDao);
        registerDao(VideoGuestStarRelation.class, videoGuestStarRelationDao);
        // Fully qualified because an unqualified Character in this file would mean
        // java.lang.Character, which every Java file imports implicitly.
        registerDao(com.valvalio.fxnow.data.Character.class, characterDao);
        registerDao(CharacterDetail.class, characterDetailDao);
        registerDao(CharacterQuote.class, characterQuoteDao);
        registerDao(CharacterPlaylist.class, characterPlaylistDao);
        registerDao(CharacterMoment.class, characterMomentDao);
        registerDao(CharacterRelative.class, characterRelativeDao);
        registerDao(CharacterSpotlight.class, characterSpotlightDao);
        registerDao(CharacterSpotlightCharacters.class, characterSpotlightCharactersDao);
    }
    
    /**
     * Empties the identity cache of every DAO in this session, so the next load of a row builds a
     * fresh object from the database instead of returning one already held. Database rows and
     * entities already handed out are not changed.
     */
    public void clear() {
        showDaoConfig.getIdentityScope().clear();
        // This also covers seasons, whose scope is the object-keyed one installed in the
        // constructor.
        seasonDaoConfig.getIdentityScope().clear();
        videoDaoConfig.getIdentityScope().clear();
        longDescriptionDaoConfig.getIdentityScope().clear();
        relatedVideoDaoConfig.getIdentityScope().clear();
        featureDaoConfig.getIdentityScope().clear();
        collectionDaoConfig.getIdentityScope().clear();
        collectionVideoDaoConfig.getIdentityScope().clear();
        popularitySeasonDaoConfig.getIdentityScope().clear();
        popularityEpisodeDaoConfig.getIdentityScope().clear();
        tuneInDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        feedContentDaoConfig.getIdentityScope().clear();
        guestStarDaoConfig.getIdentityScope().clear();
        videoGuestStarRelationDaoConfig.getIdentityScope().clear();
        characterDaoConfig.getIdentityScope().clear();
        characterDetailDaoConfig.getIdentityScope().clear();
        characterQuoteDaoConfig.getIdentityScope().clear();
        characterPlaylistDaoConfig.getIdentityScope().clear();
        characterMomentDaoConfig.getIdentityScope().clear();
        characterRelativeDaoConfig.getIdentityScope().clear();
        characterSpotlightDaoConfig.getIdentityScope().clear();
        characterSpotlightCharactersDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built for this session. It shares the session's identity scope, so objects
     * loaded through it and through the generic session methods come from the same cache.
     */
    public ShowDao getShowDao() {
        return showDao;
    }

    /**
     * The cache behind this DAO is keyed by Integer objects, set in the constructor and not by
     * initIdentityScope alone.
     */
    public SeasonDao getSeasonDao() {
        return seasonDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public LongDescriptionDao getLongDescriptionDao() {
        return longDescriptionDao;
    }

    public RelatedVideoDao getRelatedVideoDao() {
        return relatedVideoDao;
    }

    public FeatureDao getFeatureDao() {
        return featureDao;
    }

    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    /**
     * The DAO behind this getter has no key column, so its rows are told apart only by their two
     * id values.
     */
    public CollectionVideoDao getCollectionVideoDao() {
        return collectionVideoDao;
    }

    /**
     * Like the season DAO, this one is backed by an Integer-keyed object scope.
     */
    public PopularitySeasonDao getPopularitySeasonDao() {
        return popularitySeasonDao;
    }

    public PopularityEpisodeDao getPopularityEpisodeDao() {
        return popularityEpisodeDao;
    }

    public TuneInDao getTuneInDao() {
        return tuneInDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public FeedContentDao getFeedContentDao() {
        return feedContentDao;
    }

    public GuestStarDao getGuestStarDao() {
        return guestStarDao;
    }

    public VideoGuestStarRelationDao getVideoGuestStarRelationDao() {
        return videoGuestStarRelationDao;
    }

    /**
     * This DAO is registered under the app's own Character entity, not java.lang.Character.
     */
    public CharacterDao getCharacterDao() {
        return characterDao;
    }

    public CharacterDetailDao getCharacterDetailDao() {
        return characterDetailDao;
    }

    public CharacterQuoteDao getCharacterQuoteDao() {
        return characterQuoteDao;
    }

    public CharacterPlaylistDao getCharacterPlaylistDao() {
        return characterPlaylistDao;
    }

    public CharacterMomentDao getCharacterMomentDao() {
        return characterMomentDao;
    }

    public CharacterRelativeDao getCharacterRelativeDao() {
        return characterRelativeDao;
    }

    public CharacterSpotlightDao getCharacterSpotlightDao() {
        return characterSpotlightDao;
    }

    /**
     * Each DAO here matches one class registered in DaoMaster's constructor. A new DAO needs a
     * config field, a clone and scope setup, construction, registration, a clear line and a getter
     * in this class.
     */
    public CharacterSpotlightCharactersDao getCharacterSpotlightCharactersDao() {
        return characterSpotlightCharactersDao;
    }

}
