/*
 * Maps Building objects to rows of the BUILDING table for greenDAO. The static helpers create or
 * drop the table. AbstractDao calls the overridden hooks to bind an entity into a prepared
 * statement on insert or update, to rebuild or refill an entity from a cursor row, and to copy the
 * SQLite row id back into the entity after an insert. Property ordinals, the column order in
 * createTable, the 1-based bind indexes and the 0-based cursor offsets all follow the same id,
 * buildId, name sequence. Adding or reordering a column means changing all four together.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "BUILDING".
*/
public class BuildingDao extends AbstractDao<Building, Long> {

    public static final String TABLENAME = "BUILDING";

    /**
     * Properties of entity Building.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make id the entity key. Each ordinal is also the
         * column position, read at offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BuildId = new Property(1, Long.class, "buildId", false, "BUILD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };


    public BuildingDao(DaoConfig config) {
        super(config);
    }
    
    public BuildingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which makes it an alias of the SQLite rowid.
        // Inserting a Building with a null id therefore lets SQLite assign the next row id.
        db.execSQL("CREATE TABLE " + constraint + "'BUILDING' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BUILD_ID' INTEGER," + // 1: buildId
                "'NAME' TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUILDING'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Building entity) {
        // The statement is reused across entities, so its bindings are cleared first. A null field
        // is then skipped and stays NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long buildId = entity.getBuildId();
        if (buildId != null) {
            stmt.bindLong(2, buildId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Building readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so the same code works when the row
        // sits inside a wider cursor. For example, offset 3 reads id, buildId and name from
        // columns 3, 4 and 5.
        Building entity = new Building( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // buildId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Building entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuildId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Building entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Since _id aliases the rowid, it
        // becomes the entity's id, so a later update or delete of this object targets the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Building entity) {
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
