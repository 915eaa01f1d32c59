/*
 * Maps CloseDaysModel objects to the CLOSE_DAYS_MODEL table for the greenDAO base class. Unlike
 * the other tables in this package, the key is AUTOINCREMENT and specialDay is a required
 * primitive. CloseDaysModel.parseAndSaveCloseDays inserts rows with a null id, the database picks
 * the key, and updateKeyAfterInsert copies it back into the entity. Bind indexes and cursor
 * offsets follow the Properties ordinals: id at 0 and specialDay at 1.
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
 * DAO for table "CLOSE_DAYS_MODEL".
*/
public class CloseDaysModelDao extends AbstractDao<CloseDaysModel, Long> {

    public static final String TABLENAME = "CLOSE_DAYS_MODEL";

    /**
     * Properties of entity CloseDaysModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field is a primitive long, which is why SPECIAL_DAY is NOT NULL and is read without
         * a null check.
         */
        public final static Property SpecialDay = new Property(1, long.class, "specialDay", false, "SPECIAL_DAY");
    }


    public CloseDaysModelDao(DaoConfig config) {
        super(config);
    }
    
    public CloseDaysModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so ids keep rising
        // across each deleteAll and reinsert; if rows 1 to 3 are deleted, the next insert gets 4.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOSE_DAYS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPECIAL_DAY\" INTEGER NOT NULL );"); // 1: specialDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOSE_DAYS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloseDaysModel entity) {
        // Clearing matters because id is often unbound; a stale id from the previous row would
        // otherwise be inserted again.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Days parsed from JSON have no id, so parameter 1 stays NULL and SQLite assigns the next
        // key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, since a primitive long cannot be null.
        stmt.bindLong(2, entity.getSpecialDay());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CloseDaysModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSpecialDay());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CloseDaysModel readEntity(Cursor cursor, int offset) {
        // specialDay skips the isNull check because the NOT NULL column always holds a value.
        CloseDaysModel entity = new CloseDaysModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // specialDay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CloseDaysModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecialDay(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CloseDaysModel entity, long rowId) {
        // Gives a day parsed with a null id the key SQLite just assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CloseDaysModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloseDaysModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
