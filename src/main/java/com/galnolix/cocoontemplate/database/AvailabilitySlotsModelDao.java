/*
 * Maps AvailabilitySlotsModel objects to the three-column AVAILABILITY_SLOTS_MODEL table for
 * greenDAO's AbstractDao, which uses these methods to write rows on insert and to build models
 * from query cursors. The columns follow the order of Properties: _id, DATE, AVAILABILITY. They
 * are bound at parameters 1 to 3 and read at offset plus 0 to 2.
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
 * DAO for table "AVAILABILITY_SLOTS_MODEL".
*/
public class AvailabilitySlotsModelDao extends AbstractDao<AvailabilitySlotsModel, Long> {

    public static final String TABLENAME = "AVAILABILITY_SLOTS_MODEL";

    /**
     * Properties of entity AvailabilitySlotsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        public final static Property Availability = new Property(2, String.class, "availability", false, "AVAILABILITY");
    }


    public AvailabilitySlotsModelDao(DaoConfig config) {
        super(config);
    }
    
    public AvailabilitySlotsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id uses AUTOINCREMENT because parsed slots carry no id of their own. DATE is NOT NULL
        // to match the primitive long field, while AVAILABILITY may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AVAILABILITY_SLOTS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"AVAILABILITY\" TEXT);"); // 2: availability
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AVAILABILITY_SLOTS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AvailabilitySlotsModel entity) {
        // clearBindings resets all three parameters to NULL. A null id then lets SQLite assign the
        // next id, and a null availability is written as NULL instead of a value left over from an
        // earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // date is a primitive long, so it is always bound, at parameter 2 for position 1.
        stmt.bindLong(2, entity.getDate());
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(3, availability);
        }
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement overload above, but on an
     * Android SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AvailabilitySlotsModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDate());
 
        String availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindString(3, availability);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AvailabilitySlotsModel readEntity(Cursor cursor, int offset) {
        // Reads positions 0 to 2 from offset. With offset 0, the id comes from column 0, date from
        // 1 and availability from 2. Only _id and availability can be NULL.
        AvailabilitySlotsModel entity = new AvailabilitySlotsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // availability
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AvailabilitySlotsModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setAvailability(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AvailabilitySlotsModel entity, long rowId) {
        // Gives each slot the id SQLite assigned, so the list returned by parseAndSave holds
        // models with their row ids after insertInTx.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AvailabilitySlotsModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AvailabilitySlotsModel entity) {
        // False for a slot built from JSON until it has been inserted, since that constructor sets
        // no id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
