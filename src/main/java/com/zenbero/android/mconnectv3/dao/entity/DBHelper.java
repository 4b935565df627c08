/*
 * Static entry points that keep the app's local SQLite cache of notifications, buildings, floors,
 * locations, departments and runners. Pass-throughs store the session and config contexts in
 * preferences via PrefsUtil instead of the database. Every database method opens its own helper on
 * the database named by MCONNECT and gets a writable handle. It then builds a fresh DaoMaster and
 * DaoSession for one DAO, does one insert, delete, count or query, and closes the handle before
 * returning. No connection or session is kept between calls, so the methods can be called in any
 * order, each call opens the database anew, and no entity cache carries over from one call to the
 * next.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenbero.android.mconnectv3.common.util.McUtils;
import com.zenbero.android.mconnectv3.common.util.PrefsUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collection;
import java.util.List;

public class DBHelper {
	/**
	 * Database file name passed to every DevOpenHelper in this class. Changing it points all
	 * methods at a different database file.
	 */
	public static final String MCONNECT = "mconnectv3";
	
	/**
	 * Calls DaoMaster.createAllTables before clearing, then empties buildings, floors, locations,
	 * departments and runners, each in its own open-and-close cycle. Notifications are left
	 * untouched.
	 */
	public static void clearCache(Context context){
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	DaoMaster.createAllTables(db, true);    		
    	db.close();
    	
		deleteAllBuildings(context);
		deleteAllFloors(context);
		deleteAllLocations(context);
    	deleteAllDepartments(context);
    	deleteAllRunners(context);
	}
	
    //database relate method
    public static void deleteNotification(Context context, NotificationModel obj) {    	
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        NotificationModelDao targetDao = new DaoMaster(db).newSession().getNotificationModelDao();
        
        targetDao.delete(obj);
        
        db.close();
    }

    /**
     * A null notification returns before the database is opened.
     */
    public static void saveNotification(Context context, NotificationModel obj) {    	
        if (obj == null)
            return;
        
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        NotificationModelDao targetDao = new DaoMaster(db).newSession().getNotificationModelDao();        
        targetDao.insert(obj);
        
        db.close();
    }
    
    /**
     * The two where clauses are combined with AND, so only notifications matching both userId and
     * product come back. list() reads every row before db.close(), so the returned list stays
     * usable after the handle is closed.
     */
    public static List<NotificationModel> queryNotifications(Context context, String userId, String product) {
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        NotificationModelDao dao = new DaoMaster(db).newSession().getNotificationModelDao();
        
        List<NotificationModel> lst = dao.queryBuilder()
        							.where(NotificationModelDao.Properties.UserId.eq(userId))
        							.where(NotificationModelDao.Properties.Product.eq(product))
        							.list();
        
        db.close();
        return lst;
    }
    
    /**
     * deleteAll removes every row of the table. clearCache relies on this method for buildings.
     */
    public static void deleteAllBuildings(Context context) {
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        BuildingDao dao = new DaoMaster(db).newSession().getBuildingDao();
        dao.deleteAll();
        
        db.close();
    }
    
    /**
     * count() runs a counting query on the table, so no Building objects are loaded just to get
     * the number.
     */
    public static long getBuildingCount(Context context) {
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();

    	BuildingDao dao = new DaoMaster(db).newSession().getBuildingDao();

        long count = dao.count();

        db.close();
        return count;
    }
    
    /**
     * Null or empty input returns before the database is opened. Each Building is inserted with
     * its own call rather than insertInTx, so the rows are not written as one transaction, and a
     * failure partway leaves the earlier rows stored.
     */
    public static void saveBuildings(Context context, List<Building> lstBuildings) {
        if(lstBuildings == null || lstBuildings.size() == 0)
            return;

        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();

        for (Building building : lstBuildings) {
            daoSession.getBuildingDao().insert(building);
        }

        db.close();
    }
    
    /**
     * No where clause is added, so every stored building is returned.
     */
    public static List<Building> queryBuildings(Context context){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
      //create query
        BuildingDao dao = new DaoMaster(db).newSession().getBuildingDao();

        List<Building> lstBuildings = dao.queryBuilder()

                .list();

        db.close();
        return lstBuildings;
    }
    
    public static void deleteAllFloors(Context context){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        FloorDao dao = new DaoMaster(db).newSession().getFloorDao();
        dao.deleteAll();
        
        db.close();
    }
    
    public static long getFloorCount(Context context) {
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();

    	FloorDao dao = new DaoMaster(db).newSession().getFloorDao();

        long count = dao.count();

        db.close();
        return count;
    }
    
    public static long getRunnerCount(Context context) {
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();

    	RunnerDao dao = new DaoMaster(db).newSession().getRunnerDao();

        long count = dao.count();

        db.close();
        return count;
    }
    
    /**
     * insertInTx writes the whole collection in a single transaction, unlike the per-row inserts
     * in saveBuildings, saveDepartments and saveRunners.
     */
    public static void saveFloors(Context context, Collection<Floor> lstFloors){
        if(lstFloors == null || lstFloors.size() == 0)
            return;
        
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        FloorDao dao = new DaoMaster(db).newSession().getFloorDao();
        
        dao.insertInTx(lstFloors);
        
        db.close();
    }

    /**
     * When McUtils.isNullOrEmpty reports buildingId as absent, the filter is skipped and floors of
     * all buildings are returned. Otherwise only floors whose BuildingId equals it are returned.
     */
    public static List<Floor> queryFloors(Context context, String buildingId){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
      //create query
        FloorDao dao = new DaoMaster(db).newSession().getFloorDao();

        QueryBuilder<Floor> builder = dao.queryBuilder();
        
        if(!McUtils.isNullOrEmpty(buildingId))
        	builder = builder.where(FloorDao.Properties.BuildingId.eq(buildingId));
        
        List<Floor> lstFloors = builder.list();

        db.close();
        return lstFloors;
    }
    
    public static void deleteAllLocations(Context context){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        LocationDao locationDao = new DaoMaster(db).newSession().getLocationDao();
        locationDao.deleteAll();
        
        db.close();
    }
    
    public static void deleteAllDepartments(Context context){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        DepartmentDao deptDao = new DaoMaster(db).newSession().getDepartmentDao();
        deptDao.deleteAll();
        
        db.close();
    }
    
    public static void deleteAllRunners(Context context){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        RunnerDao runnerDao = new DaoMaster(db).newSession().getRunnerDao();
        runnerDao.deleteAll();
        
        db.close();
    }
    
    public static long getLocationCount(Context context) {
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();

    	LocationDao dao = new DaoMaster(db).newSession().getLocationDao();

        long count = dao.count();

        db.close();
        return count;
    }

    public static void saveLocations(Context context, List<Location> lstLocations){
        if(lstLocations == null || lstLocations.size() == 0)
            return;
        
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        LocationDao dao = new DaoMaster(db).newSession().getLocationDao();
        
        dao.insertInTx(lstLocations);
        
        db.close();
    }
        
    /**
     * Follows the saveBuildings pattern: null or empty input is a no-op, and departments are
     * inserted one at a time rather than in a single transaction.
     */
    public static void saveDepartments(Context context, List<Department> lstDepartments){
        if(lstDepartments == null || lstDepartments.size() == 0)
            return;
        
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
    	DaoSession daoSession =  new DaoMaster(db).newSession(); 
    	for (Department department : lstDepartments) {
    		daoSession.getDepartmentDao().insert(department);
		}
        
        db.close();
    }
    
    public static void saveRunners(Context context, List<Runner> lstRunners){
        if(lstRunners == null || lstRunners.size() == 0)
            return;
        
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
    	DaoSession daoSession =  new DaoMaster(db).newSession(); 
        
    	for (Runner runner : lstRunners) {
    		daoSession.getRunnerDao().insert(runner);
		}
    	 	
        
        db.close();
    }
    
    public static List<Department> queryDepartments(Context context){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        DepartmentDao dao = new DaoMaster(db).newSession().getDepartmentDao();

        List<Department> lstDepartments = dao.queryBuilder()
                						.list();

        db.close();
        return lstDepartments;
    }
    
    /**
     * Each supplied filter narrows the result with AND. departmentId must match exactly, and
     * fullname matches as a substring through LIKE '%name%', so "ann" matches "Joanne". Passing
     * neither filter returns every runner.
     */
    public static List<Runner> queryRunners(Context context, String fullname, Long departmentId){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();
    	
        RunnerDao dao = new DaoMaster(db).newSession().getRunnerDao();

        QueryBuilder<Runner> builder = dao.queryBuilder();
        
        if(!McUtils.isNullOrEmpty(departmentId)){
        	builder = builder.where(RunnerDao.Properties.DepartmentId.eq(departmentId));
        }
        
        if(!McUtils.isNullOrEmpty(fullname)){
        	builder = builder.where(RunnerDao.Properties.Fullname.like("%" + fullname + "%"));
        }
        
        List<Runner> lstRunners = builder.list();
        
        db.close();

        return lstRunners;
    }
    
    /**
     * buildingId and floorId narrow the result by exact match. locationCode is matched as a
     * substring against either the location code or the name, and that OR group is ANDed with the
     * other filters. For example, "10" finds code "A101" or any name containing "10". At most 200
     * rows are returned.
     */
    public static List<Location> queryLocations(final Context context, final int start, String buildingId, String floorId, String locationCode){
    	SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, MCONNECT, null).getWritableDatabase();

        LocationDao dao = new DaoMaster(db).newSession().getLocationDao();

        QueryBuilder<Location> builder = dao.queryBuilder();
        
        if(!McUtils.isNullOrEmpty(buildingId)){
        	builder = builder.where(LocationDao.Properties.BuildingId.eq(buildingId));
        }
        
        if(!McUtils.isNullOrEmpty(floorId)){
        	builder = builder.where(LocationDao.Properties.FloorId.eq(floorId));
        }

        if(!McUtils.isNullOrEmpty(locationCode)){
        	builder = builder.whereOr(LocationDao.Properties.LocationCode.like("%" + locationCode + "%") , LocationDao.Properties.Name.like("%" + locationCode + "%"));
        }
        
        List<Location> lstLocations = builder.limit(200).list();
        
        db.close();

        return lstLocations;
    }
    
    /**
     * Session state is read from preferences through PrefsUtil, not from the SQLite database the
     * other methods use.
     */
    public static DBSessionContext getSessionContext(Context context){
    	return PrefsUtil.getSessionPrefs(context);
    }
    
    public static void saveSessionContext(Context context, DBSessionContext obj){
    	PrefsUtil.saveSessionPrefs(context, obj);
    }
    
    /**
     * Config is read from preferences through PrefsUtil rather than through DBConfigContextDao.
     */
    public static DBConfigContext getConfigContext(Context context){
    	return PrefsUtil.getConfigPrefs(context);
    }
    
    public static void saveConfigContext(Context context, DBConfigContext obj){
    	PrefsUtil.saveConfigPrefs(context, obj);
    }
}
