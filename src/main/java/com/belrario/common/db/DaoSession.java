/*
 * Builds and holds one DAO for each of fourteen entity types over a single database connection, so
 * callers reach every table through one session object. The constructor takes a shared map of
 * per-DAO configurations and copies each entry. It gives each copy an identity scope of the
 * requested type, builds the DAO on that copy, and registers the DAO under its entity class with
 * the base session. The configs and DAOs are fixed once the constructor returns. clear() resets
 * the identity scopes of all fourteen copies at once, and the getters hand out the same DAO
 * instances for the life of the session.
 */
package com.belrario.common.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * Master access point for working with all greenDAO entities.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each cloned from the map passed to the constructor. The identity
     * scope attached to each belongs to this session, and clear() works on these fields rather
     * than on the DAOs.
     */
    private final DaoConfig areaRecordDaoConfig;
    private final DaoConfig bwzfDyHouseEntityDaoConfig;
    private final DaoConfig cityRecordDaoConfig;
    private final DaoConfig citySelectionRecordDaoConfig;
    private final DaoConfig houseDontaiXFRecordDaoConfig;
    private final DaoConfig houseDontaiXQRecordDaoConfig;
    private final DaoConfig housingContrastRecordDaoConfig;
    private final DaoConfig iMUserRecordDaoConfig;
    private final DaoConfig placeRecordDaoConfig;
    private final DaoConfig seeHouseRecordDaoConfig;
    private final DaoConfig subwayRecordDaoConfig;
    private final DaoConfig subwayStationRecordDaoConfig;
    private final DaoConfig waitingLookHouseRecordDaoConfig;
    private final DaoConfig zfConditionEntityDaoConfig;

    /**
     * Each DAO is built once in the constructor with its matching config and this session, and its
     * getter returns it unchanged.
     */
    private final AreaRecordDao areaRecordDao;
    private final BwzfDyHouseEntityDao bwzfDyHouseEntityDao;
    private final CityRecordDao cityRecordDao;
    private final CitySelectionRecordDao citySelectionRecordDao;
    private final HouseDontaiXFRecordDao houseDontaiXFRecordDao;
    private final HouseDontaiXQRecordDao houseDontaiXQRecordDao;
    private final HousingContrastRecordDao housingContrastRecordDao;
    private final IMUserRecordDao iMUserRecordDao;
    private final PlaceRecordDao placeRecordDao;
    private final SeeHouseRecordDao seeHouseRecordDao;
    private final SubwayRecordDao subwayRecordDao;
    private final SubwayStationRecordDao subwayStationRecordDao;
    private final WaitingLookHouseRecordDao waitingLookHouseRecordDao;
    private final ZfConditionEntityDao zfConditionEntityDao;

    /**
     * Every one of the fourteen DAO classes must have an entry in daoConfigMap. A missing entry
     * makes get return null, and the clone call that follows throws NullPointerException, so no
     * session is built. The type argument applies to all fourteen configs alike, so every entity
     * type in one session follows the same identity scope policy.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db and offers generic operations that find a DAO by entity class,
        // which is why each DAO is registered at the end.
        super(db);

        // Cloning before initIdentityScope leaves the map's shared config untouched. Each session
        // built from the same map therefore gets a scope of its own instead of sharing one held by
        // the map entry.
        areaRecordDaoConfig = daoConfigMap.get(AreaRecordDao.class).clone();
        areaRecordDaoConfig.initIdentityScope(type);

        bwzfDyHouseEntityDaoConfig = daoConfigMap.get(BwzfDyHouseEntityDao.class).clone();
        bwzfDyHouseEntityDaoConfig.initIdentityScope(type);

        cityRecordDaoConfig = daoConfigMap.get(CityRecordDao.class).clone();
        cityRecordDaoConfig.initIdentityScope(type);

        citySelectionRecordDaoConfig = daoConfigMap.get(CitySelectionRecordDao.class).clone();
        citySelectionRecordDaoConfig.initIdentityScope(type);

        houseDontaiXFRecordDaoConfig = daoConfigMap.get(HouseDontaiXFRecordDao.class).clone();
        houseDontaiXFRecordDaoConfig.initIdentityScope(type);

        houseDontaiXQRecordDaoConfig = daoConfigMap.get(HouseDontaiXQRecordDao.class).clone();
        houseDontaiXQRecordDaoConfig.initIdentityScope(type);

        housingContrastRecordDaoConfig = daoConfigMap.get(HousingContrastRecordDao.class).clone();
        housingContrastRecordDaoConfig.initIdentityScope(type);

        iMUserRecordDaoConfig = daoConfigMap.get(IMUserRecordDao.class).clone();
        iMUserRecordDaoConfig.initIdentityScope(type);

        placeRecordDaoConfig = daoConfigMap.get(PlaceRecordDao.class).clone();
        placeRecordDaoConfig.initIdentityScope(type);

        seeHouseRecordDaoConfig = daoConfigMap.get(SeeHouseRecordDao.class).clone();
        seeHouseRecordDaoConfig.initIdentityScope(type);

        subwayRecordDaoConfig = daoConfigMap.get(SubwayRecordDao.class).clone();
        subwayRecordDaoConfig.initIdentityScope(type);

        subwayStationRecordDaoConfig = daoConfigMap.get(SubwayStationRecordDao.class).clone();
        subwayStationRecordDaoConfig.initIdentityScope(type);

        waitingLookHouseRecordDaoConfig = daoConfigMap.get(WaitingLookHouseRecordDao.class).clone();
        waitingLookHouseRecordDaoConfig.initIdentityScope(type);

        zfConditionEntityDaoConfig = daoConfigMap.get(ZfConditionEntityDao.class).clone();
        zfConditionEntityDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all configs have their identity scopes, because each DAO
        // takes its scope from the config it receives here. Moving these lines above the config
        // blocks would hand a DAO a config whose scope is not yet set up.
        areaRecordDao = new AreaRecordDao(areaRecordDaoConfig, this);
        bwzfDyHouseEntityDao = new BwzfDyHouseEntityDao(bwzfDyHouseEntityDaoConfig, this);
        cityRecordDao = new CityRecordDao(cityRecordDaoConfig, this);
        citySelectionRecordDao = new CitySelectionRecordDao(citySelectionRecordDaoConfig, this);
        houseDontaiXFRecordDao = new HouseDontaiXFRecordDao(houseDontaiXFRecordDaoConfig, this);
        houseDontaiXQRecordDao = new HouseDontaiXQRecordDao(houseDontaiXQRecordDaoConfig, this);
        housingContrastRecordDao = new HousingContrastRecordDao(housingContrastRecordDaoConfig, this);
        iMUserRecordDao = new IMUserRecordDao(iMUserRecordDaoConfig, this);
        placeRecordDao = new PlaceRecordDao(placeRecordDaoConfig, this);
        seeHouseRecordDao = new SeeHouseRecordDao(seeHouseRecordDaoConfig, this);
        subwayRecordDao = new SubwayRecordDao(subwayRecordDaoConfig, this);
        subwayStationRecordDao = new SubwayStationRecordDao(subwayStationRecordDaoConfig, this);
        waitingLookHouseRecordDao = new WaitingLookHouseRecordDao(waitingLookHouseRecordDaoConfig, this);
        zfConditionEntityDao = new ZfConditionEntityDao(zfConditionEntityDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic calls
        // given an AreaRecord, for example, find areaRecordDao. An entity class left out here
        // would have no DAO for those calls.
        registerDao(AreaRecord.class, areaRecordDao);
        registerDao(BwzfDyHouseEntity.class, bwzfDyHouseEntityDao);
        registerDao(CityRecord.class, cityRecordDao);
        registerDao(CitySelectionRecord.class, citySelectionRecordDao);
        registerDao(HouseDontaiXFRecord.class, houseDontaiXFRecordDao);
        registerDao(HouseDontaiXQRecord.class, houseDontaiXQRecordDao);
        registerDao(HousingContrastRecord.class, housingContrastRecordDao);
        registerDao(IMUserRecord.class, iMUserRecordDao);
        registerDao(PlaceRecord.class, placeRecordDao);
        registerDao(SeeHouseRecord.class, seeHouseRecordDao);
        registerDao(SubwayRecord.class, subwayRecordDao);
        registerDao(SubwayStationRecord.class, subwayStationRecordDao);
        registerDao(WaitingLookHouseRecord.class, waitingLookHouseRecordDao);
        registerDao(ZfConditionEntity.class, zfConditionEntityDao);
    }
    
    /**
     * Empties the cached entities held by each of the fourteen identity scopes, so later loads
     * through this session read rows from the database again instead of returning earlier
     * instances. The DAOs and the connection stay usable afterwards.
     */
    public void clear() {
        areaRecordDaoConfig.clearIdentityScope();
        bwzfDyHouseEntityDaoConfig.clearIdentityScope();
        cityRecordDaoConfig.clearIdentityScope();
        citySelectionRecordDaoConfig.clearIdentityScope();
        houseDontaiXFRecordDaoConfig.clearIdentityScope();
        houseDontaiXQRecordDaoConfig.clearIdentityScope();
        housingContrastRecordDaoConfig.clearIdentityScope();
        iMUserRecordDaoConfig.clearIdentityScope();
        placeRecordDaoConfig.clearIdentityScope();
        seeHouseRecordDaoConfig.clearIdentityScope();
        subwayRecordDaoConfig.clearIdentityScope();
        subwayStationRecordDaoConfig.clearIdentityScope();
        waitingLookHouseRecordDaoConfig.clearIdentityScope();
        zfConditionEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, and repeated calls give the same
     * object, so its identity scope is shared by every caller of this session.
     */
    public AreaRecordDao getAreaRecordDao() {
        return areaRecordDao;
    }

    public BwzfDyHouseEntityDao getBwzfDyHouseEntityDao() {
        return bwzfDyHouseEntityDao;
    }

    public CityRecordDao getCityRecordDao() {
        return cityRecordDao;
    }

    public CitySelectionRecordDao getCitySelectionRecordDao() {
        return citySelectionRecordDao;
    }

    public HouseDontaiXFRecordDao getHouseDontaiXFRecordDao() {
        return houseDontaiXFRecordDao;
    }

    public HouseDontaiXQRecordDao getHouseDontaiXQRecordDao() {
        return houseDontaiXQRecordDao;
    }

    public HousingContrastRecordDao getHousingContrastRecordDao() {
        return housingContrastRecordDao;
    }

    public IMUserRecordDao getIMUserRecordDao() {
        return iMUserRecordDao;
    }

    public PlaceRecordDao getPlaceRecordDao() {
        return placeRecordDao;
    }

    public SeeHouseRecordDao getSeeHouseRecordDao() {
        return seeHouseRecordDao;
    }

    public SubwayRecordDao getSubwayRecordDao() {
        return subwayRecordDao;
    }

    public SubwayStationRecordDao getSubwayStationRecordDao() {
        return subwayStationRecordDao;
    }

    public WaitingLookHouseRecordDao getWaitingLookHouseRecordDao() {
        return waitingLookHouseRecordDao;
    }

    /**
     * Like the other getters, this one never returns null once the constructor has finished, since
     * every field is final and assigned there.
     */
    public ZfConditionEntityDao getZfConditionEntityDao() {
        return zfConditionEntityDao;
    }

}
