/*
 * Maps Department objects to the DEPARTMENT table for greenDAO. createTable and dropTable manage
 * the table, bindValues writes an entity into an insert or update statement, the readEntity
 * methods build or refill an entity from a cursor, and updateKeyAfterInsert stores the new row id
 * back on the entity.
 */
package com.zenbero.android.mconnectv3.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "DEPARTMENT".
*/
public class DepartmentDao extends AbstractDao<Department, Long> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset and is one less than its bind index in
         * bindValues, so a new column must keep all three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DepartmentId = new Property(1, Long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property DepartmentName = new Property(3, String.class, "departmentName", false, "DEPARTMENT_NAME");
        public final static Property DepartmentNameSec = new Property(4, String.class, "departmentNameSec", false, "DEPARTMENT_NAME_SEC");
    };


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists lets the creation run against a database that may already hold the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the ordinals in Properties, because reads and writes go
        // by position.
        db.execSQL("CREATE TABLE " + constraint + "'DEPARTMENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'DEPARTMENT_ID' INTEGER," + // 1: departmentId
                "'CODE' TEXT," + // 2: code
                "'DEPARTMENT_NAME' TEXT," + // 3: departmentName
                "'DEPARTMENT_NAME_SEC' TEXT);"); // 4: departmentNameSec
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table throws, which DaoMaster avoids on upgrade by
        // passing true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DEPARTMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // Clearing first makes every null field below bind as NULL instead of keeping a value from
        // the previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, so SQLite assigns the next row id for the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
 
        String departmentNameSec = entity.getDepartmentNameSec();
        if (departmentNameSec != null) {
            stmt.bindString(5, departmentNameSec);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from cursors whose Department columns do not start at
        // index 0, such as joined queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // isNull is checked before each get, because getLong would return 0 for a NULL column and
        // turn a missing id into 0.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // departmentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // departmentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // departmentNameSec
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // This overload refills an existing object, keeping the instance that an identity scope
        // may already hold.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartmentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartmentNameSec(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Department entity, long rowId) {
        // Writing the row id back means a later update or delete of the same object targets the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Department entity) {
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
        // True permits update calls on Department rows.
        return true;
    }
    
}
