/*
 * Maps PeopleModel objects to a PEOPLE_MODEL table whose only column is the integer primary key
 * "_id". createTable and dropTable manage the table, and bindValues writes the id as statement
 * parameter 1. readKey and both readEntity methods read it back from cursor column offset + 0.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity, so an entity
 * inserted with a null id comes back holding its assigned key.
 */
package com.galnolix.cocoontemplate.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "PEOPLE_MODEL".
*/
public class PeopleModelDao extends AbstractDao<PeopleModel, Long> {

    public static final String TABLENAME = "PEOPLE_MODEL";

    /**
     * Properties of entity PeopleModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset used in readEntity, and one more than it is the bind
         * index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public PeopleModelDao(DaoConfig config) {
        super(config);
    }
    
    public PeopleModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement reads CREATE TABLE IF NOT EXISTS "PEOPLE_MODEL"
        // (...), so a repeated call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PEOPLE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEOPLE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PeopleModel entity) {
        // The statement is reused, so old values are cleared first; a null id then stays NULL and
        // SQLite assigns the INTEGER PRIMARY KEY a fresh row id on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PeopleModel entity) {
        // This is the same binding for Android's SQLiteStatement, and it must be kept identical to
        // the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; a NULL key gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PeopleModel readEntity(Cursor cursor, int offset) {
        PeopleModel entity = new PeopleModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PeopleModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PeopleModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id is the "_id" value, so this is the stored
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PeopleModel entity) {
        // A null entity gives a null key here, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PeopleModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
