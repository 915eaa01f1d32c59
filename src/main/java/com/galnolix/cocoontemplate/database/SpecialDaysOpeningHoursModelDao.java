/*
 * Stores SpecialDaysOpeningHoursModel rows in SPECIAL_DAYS_OPENING_HOURS_MODEL through greenDAO's
 * AbstractDao; each row holds a day plus a start and an end time as long values. Only the id may
 * be null. The three time columns are primitives in the entity and NOT NULL in the schema, so
 * bindValues binds them unconditionally and readEntity reads them without null checks. Properties,
 * createTable, the bind slots and the cursor offsets all use the same column order, and must keep
 * it.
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
 * DAO for table "SPECIAL_DAYS_OPENING_HOURS_MODEL".
*/
public class SpecialDaysOpeningHoursModelDao extends AbstractDao<SpecialDaysOpeningHoursModel, Long> {

    public static final String TABLENAME = "SPECIAL_DAYS_OPENING_HOURS_MODEL";

    /**
     * Properties of entity SpecialDaysOpeningHoursModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class marks a primitive field, which matches the NOT NULL column that createTable
         * declares.
         */
        public final static Property SpecialDay = new Property(1, long.class, "specialDay", false, "SPECIAL_DAY");
        public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
    }


    public SpecialDaysOpeningHoursModelDao(DaoConfig config) {
        super(config);
    }
    
    public SpecialDaysOpeningHoursModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on the three time columns rejects a row where any of them is missing.
        // AUTOINCREMENT keeps ids of deleted rows from coming back, so after all stored days are
        // deleted and inserted again they get new ids.
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIAL_DAYS_OPENING_HOURS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPECIAL_DAY\" INTEGER NOT NULL ," + // 1: specialDay
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"END_TIME\" INTEGER NOT NULL );"); // 3: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECIAL_DAYS_OPENING_HOURS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpecialDaysOpeningHoursModel entity) {
        // Clearing resets slot 1, which stays unbound for a null id so SQLite picks the row id.
        // Slots 2 to 4 are overwritten on every call.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A primitive cannot be null, so each time is bound on every call. For example, a day with
        // startTime 0 stores 0, not NULL.
        stmt.bindLong(2, entity.getSpecialDay());
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpecialDaysOpeningHoursModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSpecialDay());
        stmt.bindLong(3, entity.getStartTime());
        stmt.bindLong(4, entity.getEndTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpecialDaysOpeningHoursModel readEntity(Cursor cursor, int offset) {
        // Columns 1 to 3 skip the isNull check because the NOT NULL schema keeps them from holding
        // NULL.
        SpecialDaysOpeningHoursModel entity = new SpecialDaysOpeningHoursModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // specialDay
            cursor.getLong(offset + 2), // startTime
            cursor.getLong(offset + 3) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpecialDaysOpeningHoursModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Performs the same reads as the two-argument readEntity, but fills an existing instance
        // through its setters.
        entity.setSpecialDay(cursor.getLong(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpecialDaysOpeningHoursModel entity, long rowId) {
        // Writes the id that SQLite assigned back into the entity, so rows saved with insertInTx
        // end up holding their keys.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpecialDaysOpeningHoursModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpecialDaysOpeningHoursModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
