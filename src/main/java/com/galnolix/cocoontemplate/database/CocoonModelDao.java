/*
 * Maps CocoonModel, whose only field is its id, to the single-column COCOON_MODEL table for the
 * greenDAO base class. Each row is only a key, so each statement binds at most one parameter and
 * each read uses cursor position offset + 0. A null id on insert lets SQLite pick the rowid, and
 * updateKeyAfterInsert then copies it into the entity.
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
 * DAO for table "COCOON_MODEL".
*/
public class CocoonModelDao extends AbstractDao<CocoonModel, Long> {

    public static final String TABLENAME = "COCOON_MODEL";

    /**
     * Properties of entity CocoonModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }


    public CocoonModelDao(DaoConfig config) {
        super(config);
    }
    
    public CocoonModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the rowid itself, so the table stores nothing beyond the
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"COCOON_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COCOON_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CocoonModel entity) {
        // Clearing first keeps a null id from reusing the previous row's id, which would repeat a
        // primary key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CocoonModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Keeps a NULL key as null instead of turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CocoonModel readEntity(Cursor cursor, int offset) {
        CocoonModel entity = new CocoonModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CocoonModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CocoonModel entity, long rowId) {
        // The returned rowId is also stored in the entity, so hasKey turns true after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CocoonModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CocoonModel entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets rows be updated in place by key, not only inserted and deleted.
        return true;
    }
    
}
