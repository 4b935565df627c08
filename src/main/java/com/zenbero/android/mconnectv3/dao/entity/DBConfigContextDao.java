/*
 * Maps DBConfigContext objects to rows of the tb_config table through greenDAO. The static helpers
 * create or drop the table. AbstractDao calls the overridden hooks to bind an entity's seven
 * fields into a prepared statement, rebuild or refill an entity from a cursor row, and copy the
 * SQLite row id back after an insert. Every value other than the key is stored as TEXT, including
 * the pull period, vibrate and auto-ack settings, so callers convert them to numbers or flags
 * themselves. Property ordinals, createTable's column order, bind indexes (ordinal plus one) and
 * cursor offsets (offset plus ordinal) must stay aligned.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "tb_config".
*/
public class DBConfigContextDao extends AbstractDao<DBConfigContext, Long> {

    public static final String TABLENAME = "tb_config";

    /**
     * Properties of entity DBConfigContext.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The third argument of each Property is the entity property name and the last is the
         * column name. For example, PullPeriod pairs the name pullperiod with the column
         * PULL_PERIOD.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServiceType = new Property(1, String.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property ServiceUrl = new Property(2, String.class, "serviceUrl", false, "SERVICE_URL");
        public final static Property PropertyId = new Property(3, String.class, "propertyId", false, "PROPERTY_ID");
        public final static Property PullPeriod = new Property(4, String.class, "pullperiod", false, "PULL_PERIOD");
        public final static Property Vibrate = new Property(5, String.class, "vibrate", false, "VIBRATE");
        public final static Property AutoAck = new Property(6, String.class, "autoAck", false, "AUTOACK");
    };


    public DBConfigContextDao(DaoConfig config) {
        super(config);
    }
    
    public DBConfigContextDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SERVICE_TYPE is the only NOT NULL column besides the key. That is why bindValues and
        // both readEntity methods handle it without a null check.
        db.execSQL("CREATE TABLE " + constraint + "'tb_config' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SERVICE_TYPE' TEXT NOT NULL ," + // 1: serviceType
                "'SERVICE_URL' TEXT," + // 2: serviceUrl
                "'PROPERTY_ID' TEXT," + // 3: propertyId
                "'PULL_PERIOD' TEXT," + // 4: pullperiod
                "'VIBRATE' TEXT," + // 5: vibrate
                "'AUTOACK' TEXT);"); // 6: autoAck
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tb_config'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBConfigContext entity) {
        // Clearing first matters because the nullable fields below are bound only when non-null. A
        // skipped field must fall back to NULL rather than keep the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // serviceType is bound unconditionally. Android's bindString throws
        // IllegalArgumentException for null, so an entity must have a service type before it is
        // inserted or updated.
        stmt.bindString(2, entity.getServiceType());
 
        String serviceUrl = entity.getServiceUrl();
        if (serviceUrl != null) {
            stmt.bindString(3, serviceUrl);
        }
 
        String propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindString(4, propertyId);
        }
 
        String pullperiod = entity.getPullPeriod();
        if (pullperiod != null) {
            stmt.bindString(5, pullperiod);
        }
 
        String vibrate = entity.getVibrate();
        if (vibrate != null) {
            stmt.bindString(6, vibrate);
        }
 
        String autoAck = entity.getAutoAck();
        if (autoAck != null) {
            stmt.bindString(7, autoAck);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBConfigContext readEntity(Cursor cursor, int offset) {
        // serviceType is read with getString directly because the NOT NULL constraint keeps column
        // offset + 1 from holding NULL. The other text columns map a NULL back to null.
        DBConfigContext entity = new DBConfigContext( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // serviceType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // propertyId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pullperiod
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vibrate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // autoAck
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBConfigContext entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity, for when the caller already holds the object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServiceType(cursor.getString(offset + 1));
        entity.setServiceUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPropertyId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPullPeriod(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVibrate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAutoAck(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBConfigContext entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so is the rowid itself. Copying rowId makes a later
        // update or delete of the same object target the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBConfigContext entity) {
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
