/*
 * Builds one DAO per entity for a single session. Each DAO gets its own copy of the master's
 * config with an identity scope of the chosen type, and each is registered under its entity class
 * so generic session calls can find it.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig buildingDaoConfig;
    private final DaoConfig floorDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig runnerDaoConfig;
    private final DaoConfig notificationModelDaoConfig;
    private final DaoConfig dBConfigContextDaoConfig;

    private final BuildingDao buildingDao;
    private final FloorDao floorDao;
    private final LocationDao locationDao;
    private final DepartmentDao departmentDao;
    private final RunnerDao runnerDao;
    private final NotificationModelDao notificationModelDao;
    private final DBConfigContextDao dBConfigContextDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned, so the identity scope set next belongs to this session alone and
        // is not shared with other sessions from the same master.
        buildingDaoConfig = daoConfigMap.get(BuildingDao.class).clone();
        // With IdentityScopeType.Session, loading the same key twice through this session returns
        // the same object, while with None each load builds a new one.
        buildingDaoConfig.initIdentityScope(type);

        // Every class fetched from daoConfigMap must have been registered in the DaoMaster
        // constructor, or get returns null and the clone call fails.
        floorDaoConfig = daoConfigMap.get(FloorDao.class).clone();
        floorDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        runnerDaoConfig = daoConfigMap.get(RunnerDao.class).clone();
        runnerDaoConfig.initIdentityScope(type);

        notificationModelDaoConfig = daoConfigMap.get(NotificationModelDao.class).clone();
        notificationModelDaoConfig.initIdentityScope(type);

        dBConfigContextDaoConfig = daoConfigMap.get(DBConfigContextDao.class).clone();
        dBConfigContextDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all configs are ready, and each receives this session so
        // it can reach the others through it.
        buildingDao = new BuildingDao(buildingDaoConfig, this);
        floorDao = new FloorDao(floorDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        runnerDao = new RunnerDao(runnerDaoConfig, this);
        notificationModelDao = new NotificationModelDao(notificationModelDaoConfig, this);
        dBConfigContextDao = new DBConfigContextDao(dBConfigContextDaoConfig, this);

        // Registration maps an entity class to its DAO, which the session uses when given an
        // entity rather than a DAO.
        registerDao(Building.class, buildingDao);
        registerDao(Floor.class, floorDao);
        registerDao(Location.class, locationDao);
        registerDao(Department.class, departmentDao);
        registerDao(Runner.class, runnerDao);
        registerDao(NotificationModel.class, notificationModelDao);
        registerDao(DBConfigContext.class, dBConfigContextDao);
    }

    /**
     * The getters return the same DAO instances for the whole session, so their identity caches
     * persist between calls.
     */
    public BuildingDao getBuildingDao() {
        return buildingDao;
    }

    public FloorDao getFloorDao() {
        return floorDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public RunnerDao getRunnerDao() {
        return runnerDao;
    }

    public NotificationModelDao getNotificationModelDao() {
        return notificationModelDao;
    }

    public DBConfigContextDao getDBConfigContextDao() {
        return dBConfigContextDao;
    }

}
