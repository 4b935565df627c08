/*
 * Maps NotificationModel entities to and from the NOTIFICATION_MODEL table through greenDAO's
 * AbstractDao, keyed by the Long _id column. bindValues writes the fields as statement parameters,
 * and readEntity and readKey rebuild an entity or key from a cursor row; updateKeyAfterInsert then
 * stores the new row id in the entity. The created Date is the one converted field: it goes in as
 * epoch milliseconds and comes out as a new Date. Ordinal n in Properties is cursor offset n and
 * statement parameter n+1.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "NOTIFICATION_MODEL".
*/
public class NotificationModelDao extends AbstractDao<NotificationModel, Long> {

    public static final String TABLENAME = "NOTIFICATION_MODEL";

    /**
     * Properties of entity NotificationModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow the CREATE TABLE column order; for example, Created is ordinal 7, so it
         * is read at offset+7 and bound at parameter 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DataId = new Property(2, String.class, "dataId", false, "DATA_ID");
        public final static Property DataType = new Property(3, String.class, "dataType", false, "DATA_TYPE");
        public final static Property Product = new Property(4, String.class, "product", false, "PRODUCT");
        public final static Property NotificationTitle = new Property(5, String.class, "notificationTitle", false, "NOTIFICATION_TITLE");
        public final static Property NotificationContent = new Property(6, String.class, "notificationContent", false, "NOTIFICATION_CONTENT");
        public final static Property Created = new Property(7, java.util.Date.class, "created", false, "CREATED");
    };


    public NotificationModelDao(DaoConfig config) {
        super(config);
    }
    
    public NotificationModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so a NULL key gets a fresh rowid;
        // CREATED is INTEGER because it holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'NOTIFICATION_MODEL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' TEXT," + // 1: userId
                "'DATA_ID' TEXT," + // 2: dataId
                "'DATA_TYPE' TEXT," + // 3: dataType
                "'PRODUCT' TEXT," + // 4: product
                "'NOTIFICATION_TITLE' TEXT," + // 5: notificationTitle
                "'NOTIFICATION_CONTENT' TEXT," + // 6: notificationContent
                "'CREATED' INTEGER);"); // 7: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTIFICATION_MODEL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NotificationModel entity) {
        // Null fields below are skipped rather than bound, so this clear keeps a reused statement
        // from writing the previous entity's values into them; unbound parameters go in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindString(3, dataId);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(4, dataType);
        }
 
        String product = entity.getProduct();
        if (product != null) {
            stmt.bindString(5, product);
        }
 
        String notificationTitle = entity.getNotificationTitle();
        if (notificationTitle != null) {
            stmt.bindString(6, notificationTitle);
        }
 
        String notificationContent = entity.getNotificationContent();
        if (notificationContent != null) {
            stmt.bindString(7, notificationContent);
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            // For example, a Date 1500 ms after the epoch is stored as 1500, and readEntity
            // rebuilds it with new Date(1500).
            stmt.bindLong(8, created.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NotificationModel readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 7 must line up with the constructor's parameter order; CREATED is wrapped
        // into a Date only when it is not NULL.
        NotificationModel entity = new NotificationModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dataId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dataType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // product
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // notificationTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notificationContent
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NotificationModel entity, int offset) {
        // Refreshes an existing instance in place, so every NULL column resets the matching field
        // to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDataType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProduct(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotificationTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotificationContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NotificationModel entity, long rowId) {
        // The rowId returned by the insert equals _id, because that column aliases the rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NotificationModel entity) {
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
