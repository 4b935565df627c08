/*
 * Maps Floor objects to the FLOOR table for greenDAO, with the same roles as the other entity
 * DAOs: table creation and dropping, binding fields to statements, reading entities from cursors
 * and copying the new row id back after insert.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "FLOOR".
*/
public class FloorDao extends AbstractDao<Floor, Long> {

    public static final String TABLENAME = "FLOOR";

    /**
     * Properties of entity Floor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is the primary key, so rows with the same floorId or name are separate rows
         * here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FloorId = new Property(1, Long.class, "floorId", false, "FLOOR_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property BuildingId = new Property(3, String.class, "buildingId", false, "BUILDING_ID");
    };


    public FloorDao(DaoConfig config) {
        super(config);
    }
    
    public FloorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BUILDING_ID is TEXT while FLOOR_ID is INTEGER, matching the String and Long fields of
        // Floor.
        db.execSQL("CREATE TABLE " + constraint + "'FLOOR' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'FLOOR_ID' INTEGER," + // 1: floorId
                "'NAME' TEXT," + // 2: name
                "'BUILDING_ID' TEXT);"); // 3: buildingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FLOOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Floor entity) {
        // Without clearing, a null field would keep the value bound for an earlier floor on this
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound lets SQLite choose it, so new floors are inserted with a null id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long floorId = entity.getFloorId();
        if (floorId != null) {
            stmt.bindLong(2, floorId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            // buildingId is bound as a string, so queries on BUILDING_ID compare text.
            stmt.bindString(4, buildingId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, in step with Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Floor readEntity(Cursor cursor, int offset) {
        // For a row (7, NULL, '2F', '3') with offset 0, this builds a Floor with id 7, floorId
        // null, name "2F" and buildingId "3".
        Floor entity = new Floor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // floorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // buildingId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Floor entity, int offset) {
        // Refilling in place keeps the object a caller or identity scope already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFloorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuildingId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Floor entity, long rowId) {
        // After insert the entity carries its row id, so later updates by key find it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Floor entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True permits updating existing floor rows by key.
        return true;
    }
    
}
