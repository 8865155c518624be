/*
 * Gives one unit of work over the database. It holds one DAO per entity table, each built on its
 * own copy of the configuration that DaoMaster registered. The constructor clones each config and
 * sets up its identity scope with the chosen type. It then builds the DAO around that copy and
 * this session, and registers the DAO under its entity class so the base-session methods can find
 * it by entity type. Configs, DAOs and registrations are fixed once the constructor returns;
 * clear() empties the per-DAO caches without touching the database.
 */
package com.valvalio.fxnow.simpsonsworld.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.valvalio.fxnow.simpsonsworld.data.CastMember;
import com.valvalio.fxnow.simpsonsworld.data.Collection;
import com.valvalio.fxnow.simpsonsworld.data.Dialogue;
import com.valvalio.fxnow.simpsonsworld.data.Feature;
import com.valvalio.fxnow.simpsonsworld.data.FeedContent;
import com.valvalio.fxnow.simpsonsworld.data.GuestStar;
import com.valvalio.fxnow.simpsonsworld.data.LongDescription;
import com.valvalio.fxnow.simpsonsworld.data.RelatedVideo;
import com.valvalio.fxnow.simpsonsworld.data.Schedule;
import com.valvalio.fxnow.simpsonsworld.data.Season;
import com.valvalio.fxnow.simpsonsworld.data.Show;
import com.valvalio.fxnow.simpsonsworld.data.TuneIn;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.VideoCastMemberRelation;
import com.valvalio.fxnow.simpsonsworld.data.VideoCollection;
import com.valvalio.fxnow.simpsonsworld.data.VideoGuestStarRelation;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; the identity scopes they carry are what clear() empties.
     */
    private final DaoConfig showDaoConfig;
    private final DaoConfig seasonDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig dialogueDaoConfig;
    private final DaoConfig longDescriptionDaoConfig;
    private final DaoConfig featureDaoConfig;
    private final DaoConfig collectionDaoConfig;
    private final DaoConfig videoCollectionDaoConfig;
    private final DaoConfig tuneInDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig feedContentDaoConfig;
    private final DaoConfig relatedVideoDaoConfig;
    private final DaoConfig castMemberDaoConfig;
    private final DaoConfig videoCastMemberRelationDaoConfig;
    private final DaoConfig guestStarDaoConfig;
    private final DaoConfig videoGuestStarRelationDaoConfig;

    /**
     * One DAO per table, created once and returned by the getters below for the life of the
     * session.
     */
    private final ShowDao showDao;
    private final SeasonDao seasonDao;
    private final VideoDao videoDao;
    private final DialogueDao dialogueDao;
    private final LongDescriptionDao longDescriptionDao;
    private final FeatureDao featureDao;
    private final CollectionDao collectionDao;
    private final VideoCollectionDao videoCollectionDao;
    private final TuneInDao tuneInDao;
    private final ScheduleDao scheduleDao;
    private final FeedContentDao feedContentDao;
    private final RelatedVideoDao relatedVideoDao;
    private final CastMemberDao castMemberDao;
    private final VideoCastMemberRelationDao videoCastMemberRelationDao;
    private final GuestStarDao guestStarDao;
    private final VideoGuestStarRelationDao videoGuestStarRelationDao;

    /**
     * daoConfigMap must hold a config for every DAO class used below; DaoMaster passes in its own
     * map.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next lives on this session's copy, not on the config
        // held by DaoMaster that every new session starts from.
        showDaoConfig = daoConfigMap.get(ShowDao.class).clone();
        // type decides how entities are cached; DaoMaster.newSession() passes
        // IdentityScopeType.Session.
        showDaoConfig.initIdentityScope(type);

        seasonDaoConfig = daoConfigMap.get(SeasonDao.class).clone();
        seasonDaoConfig.initIdentityScope(type);

        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        dialogueDaoConfig = daoConfigMap.get(DialogueDao.class).clone();
        dialogueDaoConfig.initIdentityScope(type);

        longDescriptionDaoConfig = daoConfigMap.get(LongDescriptionDao.class).clone();
        longDescriptionDaoConfig.initIdentityScope(type);

        featureDaoConfig = daoConfigMap.get(FeatureDao.class).clone();
        featureDaoConfig.initIdentityScope(type);

        // If CollectionDao was not registered in DaoMaster's constructor, get returns null here
        // and clone throws a NullPointerException.
        collectionDaoConfig = daoConfigMap.get(CollectionDao.class).clone();
        collectionDaoConfig.initIdentityScope(type);

        videoCollectionDaoConfig = daoConfigMap.get(VideoCollectionDao.class).clone();
        videoCollectionDaoConfig.initIdentityScope(type);

        tuneInDaoConfig = daoConfigMap.get(TuneInDao.class).clone();
        tuneInDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        feedContentDaoConfig = daoConfigMap.get(FeedContentDao.class).clone();
        feedContentDaoConfig.initIdentityScope(type);

        relatedVideoDaoConfig = daoConfigMap.get(RelatedVideoDao.class).clone();
        relatedVideoDaoConfig.initIdentityScope(type);

        castMemberDaoConfig = daoConfigMap.get(CastMemberDao.class).clone();
        castMemberDaoConfig.initIdentityScope(type);

        videoCastMemberRelationDaoConfig = daoConfigMap.get(VideoCastMemberRelationDao.class).clone();
        videoCastMemberRelationDaoConfig.initIdentityScope(type);

        guestStarDaoConfig = daoConfigMap.get(GuestStarDao.class).clone();
        guestStarDaoConfig.initIdentityScope(type);

        videoGuestStarRelationDaoConfig = daoConfigMap.get(VideoGuestStarRelationDao.class).clone();
        videoGuestStarRelationDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, and each receives this session;
        // CollectionDao.attachEntity passes it on to every entity it attaches.
        showDao = new ShowDao(showDaoConfig, this);
        seasonDao = new SeasonDao(seasonDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        dialogueDao = new DialogueDao(dialogueDaoConfig, this);
        longDescriptionDao = new LongDescriptionDao(longDescriptionDaoConfig, this);
        featureDao = new FeatureDao(featureDaoConfig, this);
        collectionDao = new CollectionDao(collectionDaoConfig, this);
        videoCollectionDao = new VideoCollectionDao(videoCollectionDaoConfig, this);
        tuneInDao = new TuneInDao(tuneInDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        feedContentDao = new FeedContentDao(feedContentDaoConfig, this);
        relatedVideoDao = new RelatedVideoDao(relatedVideoDaoConfig, this);
        castMemberDao = new CastMemberDao(castMemberDaoConfig, this);
        videoCastMemberRelationDao = new VideoCastMemberRelationDao(videoCastMemberRelationDaoConfig, this);
        guestStarDao = new GuestStarDao(guestStarDaoConfig, this);
        videoGuestStarRelationDao = new VideoGuestStarRelationDao(videoGuestStarRelationDaoConfig, this);

        // Maps each entity class to its DAO, so base-session calls that take only an entity or an
        // entity class, such as insert or load, reach the matching table.
        registerDao(Show.class, showDao);
        registerDao(Season.class, seasonDao);
        registerDao(Video.class, videoDao);
        registerDao(Dialogue.class, dialogueDao);
        registerDao(LongDescription.class, longDescriptionDao);
        registerDao(Feature.class, featureDao);
        registerDao(Collection.class, collectionDao);
        registerDao(VideoCollection.class, videoCollectionDao);
        registerDao(TuneIn.class, tuneInDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(FeedContent.class, feedContentDao);
        registerDao(RelatedVideo.class, relatedVideoDao);
        registerDao(CastMember.class, castMemberDao);
        registerDao(VideoCastMemberRelation.class, videoCastMemberRelationDao);
        registerDao(GuestStar.class, guestStarDao);
        registerDao(VideoGuestStarRelation.class, videoGuestStarRelationDao);
    }
    
    /**
     * Drops every cached entity in this session, so the next load of a key reads the row again and
     * builds a new object. Objects already handed out are not updated, and the database is
     * unchanged.
     */
    public void clear() {
        showDaoConfig.getIdentityScope().clear();
        seasonDaoConfig.getIdentityScope().clear();
        videoDaoConfig.getIdentityScope().clear();
        dialogueDaoConfig.getIdentityScope().clear();
        longDescriptionDaoConfig.getIdentityScope().clear();
        featureDaoConfig.getIdentityScope().clear();
        collectionDaoConfig.getIdentityScope().clear();
        videoCollectionDaoConfig.getIdentityScope().clear();
        tuneInDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        feedContentDaoConfig.getIdentityScope().clear();
        relatedVideoDaoConfig.getIdentityScope().clear();
        castMemberDaoConfig.getIdentityScope().clear();
        videoCastMemberRelationDaoConfig.getIdentityScope().clear();
        guestStarDaoConfig.getIdentityScope().clear();
        videoGuestStarRelationDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same instance created in the constructor, bound to this session's
     * own identity scopes, so DAOs from different sessions do not share cached entities.
     */
    public ShowDao getShowDao() {
        return showDao;
    }

    public SeasonDao getSeasonDao() {
        return seasonDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    public DialogueDao getDialogueDao() {
        return dialogueDao;
    }

    public LongDescriptionDao getLongDescriptionDao() {
        return longDescriptionDao;
    }

    public FeatureDao getFeatureDao() {
        return featureDao;
    }

    /**
     * Entities loaded through this DAO receive this session through attachEntity.
     */
    public CollectionDao getCollectionDao() {
        return collectionDao;
    }

    public VideoCollectionDao getVideoCollectionDao() {
        return videoCollectionDao;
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

    public RelatedVideoDao getRelatedVideoDao() {
        return relatedVideoDao;
    }

    public CastMemberDao getCastMemberDao() {
        return castMemberDao;
    }

    public VideoCastMemberRelationDao getVideoCastMemberRelationDao() {
        return videoCastMemberRelationDao;
    }

    public GuestStarDao getGuestStarDao() {
        return guestStarDao;
    }

    public VideoGuestStarRelationDao getVideoGuestStarRelationDao() {
        return videoGuestStarRelationDao;
    }
}
