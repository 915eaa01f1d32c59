/*
 * Maps OpeningHoursModel objects to the OPENING_HOURS_MODEL SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here when it inserts, loads or updates rows.
 * createTable and dropTable manage the schema. The Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind slots and the readEntity cursor offsets all follow one order: key,
 * weekday, start, end, type. A column change must touch every one of them. After an insert,
 * updateKeyAfterInsert writes the row id SQLite returns into the entity.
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
 * DAO for table "OPENING_HOURS_MODEL".
*/
public class OpeningHoursModelDao extends AbstractDao<OpeningHoursModel, Long> {

    public static final String TABLENAME = "OPENING_HOURS_MODEL";

    /**
     * Properties of entity OpeningHoursModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true). Its _id column
         * is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite picks the rowid when the
         * entity's id is null at insert.
         */
        public final static Property RestaurantOpeningHourId = new Property(0, Long.class, "restaurantOpeningHourId", true, "_id");
        /**
         * weekDay is a primitive int, so it can never be null. That is why its column is NOT NULL
         * and why it is bound and read without any null check.
         */
        public final static Property WeekDay = new Property(1, int.class, "weekDay", false, "WEEK_DAY");
        public final static Property StartTime = new Property(2, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(3, String.class, "endTime", false, "END_TIME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    }


    public OpeningHoursModelDao(DaoConfig config) {
        super(config);
    }
    
    public OpeningHoursModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPENING_HOURS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: restaurantOpeningHourId
                "\"WEEK_DAY\" INTEGER NOT NULL ," + // 1: weekDay
                "\"START_TIME\" TEXT," + // 2: startTime
                "\"END_TIME\" TEXT," + // 3: endTime
                "\"TYPE\" TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPENING_HOURS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OpeningHoursModel entity) {
        // Clearing comes first because a statement may be reused. A null field is simply not
        // bound, and only this clear turns its slot into NULL instead of the value left from the
        // previous entity.
        stmt.clearBindings();
 
        Long restaurantOpeningHourId = entity.getRestaurantOpeningHourId();
        if (restaurantOpeningHourId != null) {
            stmt.bindLong(1, restaurantOpeningHourId);
        }
        // Bind slots are 1-based, one above each property's ordinal: weekDay has ordinal 1 and
        // goes to slot 2.
        stmt.bindLong(2, entity.getWeekDay());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OpeningHoursModel entity) {
        // Same bindings as the DatabaseStatement overload, for a platform SQLiteStatement. The two
        // must change together.
        stmt.clearBindings();
 
        Long restaurantOpeningHourId = entity.getRestaurantOpeningHourId();
        if (restaurantOpeningHourId != null) {
            stmt.bindLong(1, restaurantOpeningHourId);
        }
        stmt.bindLong(2, entity.getWeekDay());
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(3, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(4, endTime);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it sits at offset itself. offset
        // is nonzero only when the row also carries other columns before this block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OpeningHoursModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // the column order. A string column holding NULL becomes a null field.
        OpeningHoursModel entity = new OpeningHoursModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // restaurantOpeningHourId
            cursor.getInt(offset + 1), // weekDay
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OpeningHoursModel entity, int offset) {
        entity.setRestaurantOpeningHourId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeekDay(cursor.getInt(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OpeningHoursModel entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Storing it makes hasKey true, so later
        // updates or deletes can find the row by key.
        entity.setRestaurantOpeningHourId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OpeningHoursModel entity) {
        if(entity != null) {
            return entity.getRestaurantOpeningHourId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OpeningHoursModel entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getRestaurantOpeningHourId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
