/*
 * Maps AnalyticsModel objects to rows of the ANALYTICS_MODEL SQLite table for greenDAO's
 * AbstractDao. Properties gives each field's column name and zero-based position. createTable
 * creates the columns in that order. bindValues writes a row at position plus one, and readEntity
 * reads it back at offset plus position. AnalyticsModel filters its queries through
 * Properties.AnalyticsType and Properties.AnalyticsStats, so those names and positions have to
 * stay in step with the table.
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
 * DAO for table "ANALYTICS_MODEL".
*/
public class AnalyticsModelDao extends AbstractDao<AnalyticsModel, Long> {

    public static final String TABLENAME = "ANALYTICS_MODEL";

    /**
     * Properties of entity AnalyticsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds the ordinal of AnalyticsModel.AnalyticsType: ORDERS is 0, TOTAL_PAGE_VIEW 1 and
         * TOTAL_SALE 2. Reordering that enum would change the meaning of rows already stored, and
         * the same holds for AnalyticsStats below.
         */
        public final static Property AnalyticsType = new Property(1, int.class, "analyticsType", false, "ANALYTICS_TYPE");
        public final static Property AnalyticsStats = new Property(2, int.class, "analyticsStats", false, "ANALYTICS_STATS");
        /**
         * The column is NOT NULL, so a row with no date still needs a value. The entity stores -1
         * when the JSON has no "date" key, and month is 0 when there is no "month" key.
         */
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
        public final static Property Month = new Property(4, int.class, "month", false, "MONTH");
        public final static Property Amount = new Property(5, String.class, "amount", false, "AMOUNT");
        public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
        public final static Property Accepted_dine_in_orders = new Property(7, int.class, "accepted_dine_in_orders", false, "ACCEPTED_DINE_IN_ORDERS");
        public final static Property Accepted_take_away_orders = new Property(8, int.class, "accepted_take_away_orders", false, "ACCEPTED_TAKE_AWAY_ORDERS");
        public final static Property Declined_dine_in_orders = new Property(9, int.class, "declined_dine_in_orders", false, "DECLINED_DINE_IN_ORDERS");
        public final static Property Declined_take_away_orders = new Property(10, int.class, "declined_take_away_orders", false, "DECLINED_TAKE_AWAY_ORDERS");
    }


    public AnalyticsModelDao(DaoConfig config) {
        super(config);
    }
    
    public AnalyticsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any used before, so the ids of rows
        // cleared by deleteAll are not reused. Each primitive field gets a NOT NULL column; only
        // amount may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ANALYTICS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANALYTICS_TYPE\" INTEGER NOT NULL ," + // 1: analyticsType
                "\"ANALYTICS_STATS\" INTEGER NOT NULL ," + // 2: analyticsStats
                "\"DATE\" INTEGER NOT NULL ," + // 3: date
                "\"MONTH\" INTEGER NOT NULL ," + // 4: month
                "\"AMOUNT\" TEXT," + // 5: amount
                "\"COUNT\" INTEGER NOT NULL ," + // 6: count
                "\"ACCEPTED_DINE_IN_ORDERS\" INTEGER NOT NULL ," + // 7: accepted_dine_in_orders
                "\"ACCEPTED_TAKE_AWAY_ORDERS\" INTEGER NOT NULL ," + // 8: accepted_take_away_orders
                "\"DECLINED_DINE_IN_ORDERS\" INTEGER NOT NULL ," + // 9: declined_dine_in_orders
                "\"DECLINED_TAKE_AWAY_ORDERS\" INTEGER NOT NULL );"); // 10: declined_take_away_orders
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANALYTICS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnalyticsModel entity) {
        // Only _id and amount are bound conditionally. A null id leaves parameter 1 NULL, so
        // SQLite assigns the next id, and a null amount is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields always hold a value, so they are bound without a null check; the ints
        // are widened to long for bindLong.
        stmt.bindLong(2, entity.getAnalyticsType());
        stmt.bindLong(3, entity.getAnalyticsStats());
        stmt.bindLong(4, entity.getDate());
        stmt.bindLong(5, entity.getMonth());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(6, amount);
        }
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getAccepted_dine_in_orders());
        stmt.bindLong(9, entity.getAccepted_take_away_orders());
        stmt.bindLong(10, entity.getDeclined_dine_in_orders());
        stmt.bindLong(11, entity.getDeclined_take_away_orders());
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement overload above, but on an
     * Android SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AnalyticsModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnalyticsType());
        stmt.bindLong(3, entity.getAnalyticsStats());
        stmt.bindLong(4, entity.getDate());
        stmt.bindLong(5, entity.getMonth());
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(6, amount);
        }
        stmt.bindLong(7, entity.getCount());
        stmt.bindLong(8, entity.getAccepted_dine_in_orders());
        stmt.bindLong(9, entity.getAccepted_take_away_orders());
        stmt.bindLong(10, entity.getDeclined_dine_in_orders());
        stmt.bindLong(11, entity.getDeclined_take_away_orders());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AnalyticsModel readEntity(Cursor cursor, int offset) {
        // Primitive columns are read directly because createTable makes them NOT NULL; only _id
        // and amount are checked for NULL. Arguments follow positions 0 to 10 in order.
        AnalyticsModel entity = new AnalyticsModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // analyticsType
            cursor.getInt(offset + 2), // analyticsStats
            cursor.getLong(offset + 3), // date
            cursor.getInt(offset + 4), // month
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // amount
            cursor.getInt(offset + 6), // count
            cursor.getInt(offset + 7), // accepted_dine_in_orders
            cursor.getInt(offset + 8), // accepted_take_away_orders
            cursor.getInt(offset + 9), // declined_dine_in_orders
            cursor.getInt(offset + 10) // declined_take_away_orders
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AnalyticsModel entity, int offset) {
        // Refills an existing instance, so it must read the same positions as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnalyticsType(cursor.getInt(offset + 1));
        entity.setAnalyticsStats(cursor.getInt(offset + 2));
        entity.setDate(cursor.getLong(offset + 3));
        entity.setMonth(cursor.getInt(offset + 4));
        entity.setAmount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCount(cursor.getInt(offset + 6));
        entity.setAccepted_dine_in_orders(cursor.getInt(offset + 7));
        entity.setAccepted_take_away_orders(cursor.getInt(offset + 8));
        entity.setDeclined_dine_in_orders(cursor.getInt(offset + 9));
        entity.setDeclined_take_away_orders(cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AnalyticsModel entity, long rowId) {
        // Writes the id SQLite picked back into the entity, so after insertInTx each model in the
        // list carries its row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AnalyticsModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnalyticsModel entity) {
        // Models parsed from JSON have no id, so this is false for them until they are inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
