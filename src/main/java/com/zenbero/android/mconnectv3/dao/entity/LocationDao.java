/*
 * Maps Location entities to and from the LOCATION table through greenDAO's AbstractDao, keyed by
 * the Long _id column. createTable and dropTable manage the schema, bindValues fills statement
 * parameters for a write, and readEntity and readKey turn a cursor row back into an entity or key.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity. One column order is
 * shared by all of them: ordinal n in Properties is cursor offset n and statement parameter n+1.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "LOCATION".
*/
public class LocationDao extends AbstractDao<Location, Long> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must follow the CREATE TABLE column order, because readEntity reads
         * offset+ordinal and bindValues binds ordinal+1; for example, Name is ordinal 3, so it is
         * read at offset+3 and bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocationId = new Property(1, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property LocationCode = new Property(2, String.class, "locationCode", false, "LOCATION_CODE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property FloorId = new Property(4, String.class, "floorId", false, "FLOOR_ID");
        public final static Property BuildingId = new Property(5, String.class, "buildingId", false, "BUILDING_ID");
    };


    public LocationDao(DaoConfig config) {
        super(config);
    }
    
    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'LOCATION' (...),
        // so running it against a database that already has the table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the rowid alias and assigns the next
        // rowid when the key parameter is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LOCATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LOCATION_ID' INTEGER," + // 1: locationId
                "'LOCATION_CODE' TEXT," + // 2: locationCode
                "'NAME' TEXT," + // 3: name
                "'FLOOR_ID' TEXT," + // 4: floorId
                "'BUILDING_ID' TEXT);"); // 5: buildingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Location entity) {
        // A reused statement keeps the previous entity's bindings; because each null field below
        // is skipped rather than bound, it would inherit that earlier value without this clear
        // instead of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(2, locationId);
        }
 
        String locationCode = entity.getLocationCode();
        if (locationCode != null) {
            stmt.bindString(3, locationCode);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindString(5, floorId);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(6, buildingId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so ordinals are added to it; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Location readEntity(Cursor cursor, int offset) {
        Location entity = new Location( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // locationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // locationCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // floorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // buildingId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Overwrites every field of an existing instance using the same offsets as the
        // constructor-based readEntity, so NULL columns reset fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFloorId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBuildingId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Location entity, long rowId) {
        // Because _id aliases the rowid, the rowId SQLite returns for the insert is the stored
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Location entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
