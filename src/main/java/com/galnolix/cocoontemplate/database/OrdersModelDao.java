/*
 * Maps OrdersModel objects to the ORDERS_MODEL table through greenDAO and adds deep loading, which
 * reads each order's MyProfile row in the same query. The plain hooks (binding, cursor reading,
 * key handling) cover fifteen columns. Their Properties ordinals, CREATE TABLE order, bind slots
 * and cursor offsets must stay aligned. All deep loads share one path: getSelectDeep builds the
 * joined SELECT once, and loadDeep, queryDeep and loadAllDeepFromCursor run it. loadCurrentDeep
 * then splits each row into its order part and its profile part. The daoSession field feeds both
 * steps and must be set, through the two-argument constructor, before any deep call.
 */
package com.galnolix.cocoontemplate.database;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ORDERS_MODEL".
*/
public class OrdersModelDao extends AbstractDao<OrdersModel, Long> {

    public static final String TABLENAME = "ORDERS_MODEL";

    /**
     * Properties of entity OrdersModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The _id key is INTEGER PRIMARY KEY without AUTOINCREMENT, so an order inserted with a
         * null id gets a rowid chosen by SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property Availability_status = new Property(2, String.class, "availability_status", false, "AVAILABILITY_STATUS");
        public final static Property Has_basket = new Property(3, String.class, "has_basket", false, "HAS_BASKET");
        /**
         * DateTime, Requested_pickup_datetime, OrderType and ProfileId are primitives. Hence their
         * columns are NOT NULL, and they are always bound and read without null checks.
         */
        public final static Property DateTime = new Property(4, long.class, "dateTime", false, "DATE_TIME");
        public final static Property No_of_guest = new Property(5, String.class, "no_of_guest", false, "NO_OF_GUEST");
        public final static Property Smoking_preference = new Property(6, String.class, "smoking_preference", false, "SMOKING_PREFERENCE");
        public final static Property Order_number = new Property(7, String.class, "order_number", false, "ORDER_NUMBER");
        public final static Property Ttl_price = new Property(8, String.class, "ttl_price", false, "TTL_PRICE");
        public final static Property Rejection_reason = new Property(9, String.class, "rejection_reason", false, "REJECTION_REASON");
        public final static Property Ttl_price_currency = new Property(10, String.class, "ttl_price_currency", false, "TTL_PRICE_CURRENCY");
        public final static Property Requested_pickup_datetime = new Property(11, long.class, "requested_pickup_datetime", false, "REQUESTED_PICKUP_DATETIME");
        public final static Property OrderType = new Property(12, int.class, "orderType", false, "ORDER_TYPE");
        public final static Property DatesForFiltering = new Property(13, String.class, "datesForFiltering", false, "DATES_FOR_FILTERING");
        /**
         * ProfileId is the column the deep query joins against MY_PROFILE's _id.
         */
        public final static Property ProfileId = new Property(14, long.class, "profileId", false, "PROFILE_ID");
    }

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all pass it on or dereference it, so with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;


    public OrdersModelDao(DaoConfig config) {
        super(config);
    }
    
    public OrdersModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDERS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" TEXT," + // 1: status
                "\"AVAILABILITY_STATUS\" TEXT," + // 2: availability_status
                "\"HAS_BASKET\" TEXT," + // 3: has_basket
                "\"DATE_TIME\" INTEGER NOT NULL ," + // 4: dateTime
                "\"NO_OF_GUEST\" TEXT," + // 5: no_of_guest
                "\"SMOKING_PREFERENCE\" TEXT," + // 6: smoking_preference
                "\"ORDER_NUMBER\" TEXT," + // 7: order_number
                "\"TTL_PRICE\" TEXT," + // 8: ttl_price
                "\"REJECTION_REASON\" TEXT," + // 9: rejection_reason
                "\"TTL_PRICE_CURRENCY\" TEXT," + // 10: ttl_price_currency
                "\"REQUESTED_PICKUP_DATETIME\" INTEGER NOT NULL ," + // 11: requested_pickup_datetime
                "\"ORDER_TYPE\" INTEGER NOT NULL ," + // 12: orderType
                "\"DATES_FOR_FILTERING\" TEXT," + // 13: datesForFiltering
                "\"PROFILE_ID\" INTEGER NOT NULL );"); // 14: profileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDERS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrdersModel entity) {
        // Cleared first so that every nullable string left unbound ends up NULL, instead of
        // keeping a value from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String availability_status = entity.getAvailability_status();
        if (availability_status != null) {
            stmt.bindString(3, availability_status);
        }
 
        String has_basket = entity.getHas_basket();
        if (has_basket != null) {
            stmt.bindString(4, has_basket);
        }
        // Slot 5 holds ordinal 4: each slot is the property's ordinal plus one.
        stmt.bindLong(5, entity.getDateTime());
 
        String no_of_guest = entity.getNo_of_guest();
        if (no_of_guest != null) {
            stmt.bindString(6, no_of_guest);
        }
 
        String smoking_preference = entity.getSmoking_preference();
        if (smoking_preference != null) {
            stmt.bindString(7, smoking_preference);
        }
 
        String order_number = entity.getOrder_number();
        if (order_number != null) {
            stmt.bindString(8, order_number);
        }
 
        String ttl_price = entity.getTtl_price();
        if (ttl_price != null) {
            stmt.bindString(9, ttl_price);
        }
 
        String rejection_reason = entity.getRejection_reason();
        if (rejection_reason != null) {
            stmt.bindString(10, rejection_reason);
        }
 
        String ttl_price_currency = entity.getTtl_price_currency();
        if (ttl_price_currency != null) {
            stmt.bindString(11, ttl_price_currency);
        }
        stmt.bindLong(12, entity.getRequested_pickup_datetime());
        stmt.bindLong(13, entity.getOrderType());
 
        String datesForFiltering = entity.getDatesForFiltering();
        if (datesForFiltering != null) {
            stmt.bindString(14, datesForFiltering);
        }
        stmt.bindLong(15, entity.getProfileId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrdersModel entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement. Both
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String availability_status = entity.getAvailability_status();
        if (availability_status != null) {
            stmt.bindString(3, availability_status);
        }
 
        String has_basket = entity.getHas_basket();
        if (has_basket != null) {
            stmt.bindString(4, has_basket);
        }
        stmt.bindLong(5, entity.getDateTime());
 
        String no_of_guest = entity.getNo_of_guest();
        if (no_of_guest != null) {
            stmt.bindString(6, no_of_guest);
        }
 
        String smoking_preference = entity.getSmoking_preference();
        if (smoking_preference != null) {
            stmt.bindString(7, smoking_preference);
        }
 
        String order_number = entity.getOrder_number();
        if (order_number != null) {
            stmt.bindString(8, order_number);
        }
 
        String ttl_price = entity.getTtl_price();
        if (ttl_price != null) {
            stmt.bindString(9, ttl_price);
        }
 
        String rejection_reason = entity.getRejection_reason();
        if (rejection_reason != null) {
            stmt.bindString(10, rejection_reason);
        }
 
        String ttl_price_currency = entity.getTtl_price_currency();
        if (ttl_price_currency != null) {
            stmt.bindString(11, ttl_price_currency);
        }
        stmt.bindLong(12, entity.getRequested_pickup_datetime());
        stmt.bindLong(13, entity.getOrderType());
 
        String datesForFiltering = entity.getDatesForFiltering();
        if (datesForFiltering != null) {
            stmt.bindString(14, datesForFiltering);
        }
        stmt.bindLong(15, entity.getProfileId());
    }

    @Override
    protected final void attachEntity(OrdersModel entity) {
        // The base class runs first. Then the entity receives this DAO's session, the one given to
        // the two-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the order block. In the deep query that block starts at
        // column 0, ahead of the profile columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrdersModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the fifteen columns in order, from offset to offset+14.
        // Nullable columns become null fields; primitive ones are read directly.
        OrdersModel entity = new OrdersModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // availability_status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // has_basket
            cursor.getLong(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // no_of_guest
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smoking_preference
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // order_number
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ttl_price
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rejection_reason
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ttl_price_currency
            cursor.getLong(offset + 11), // requested_pickup_datetime
            cursor.getInt(offset + 12), // orderType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // datesForFiltering
            cursor.getLong(offset + 14) // profileId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrdersModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvailability_status(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHas_basket(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateTime(cursor.getLong(offset + 4));
        entity.setNo_of_guest(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmoking_preference(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrder_number(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTtl_price(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRejection_reason(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTtl_price_currency(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRequested_pickup_datetime(cursor.getLong(offset + 11));
        entity.setOrderType(cursor.getInt(offset + 12));
        entity.setDatesForFiltering(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProfileId(cursor.getLong(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrdersModel entity, long rowId) {
        // Stores the rowid SQLite returned for the insert, so hasKey turns true and the entity can
        // later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrdersModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrdersModel entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built lazily, then reused unchanged. It depends only on the two column lists, so it never
     * needs rebuilding.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Order columns get alias T and profile columns T0. The first getAllColumns().length
            // result columns therefore belong to the order and the rest to the profile.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMyProfileDao().getAllColumns());
            builder.append(" FROM ORDERS_MODEL T");
            // A LEFT JOIN keeps orders whose PROFILE_ID matches no profile row. Those rows carry
            // NULL in every T0 column.
            builder.append(" LEFT JOIN MY_PROFILE T0 ON T.\"PROFILE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected OrdersModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock tells loadCurrent whether to lock the identity scope for this one row. Bulk loading
        // passes false because it already holds the lock.
        OrdersModel entity = loadCurrent(cursor, 0, lock);
        // Profile columns start right after the order's: with fifteen order columns, offset is 15.
        int offset = getAllColumns().length;

        MyProfile myProfile = loadCurrentOther(daoSession.getMyProfileDao(), cursor, offset);
         // When the profile part of the row is empty it comes back null, and setMyProfile is
         // skipped for this order.
         if(myProfile != null) {
            entity.setMyProfile(myProfile);
        }

        return entity;    
    }

    public OrdersModel loadDeep(Long key) {
        // A deep lookup by key works only with a single-column primary key, which ORDERS_MODEL
        // has. A null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder on the primary-key column under alias T. The
        // key fills it as a string argument below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means no such order and gives null. More than one row raises
            // IllegalStateException, for example with "count was 2".
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<OrdersModel> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized for every row up front. The identity scope is then locked once and
        // sized for count entries, which is why each row is read with lock false.
        int count = cursor.getCount();
        List<OrdersModel> list = new ArrayList<OrdersModel>(count);
        
        // An empty cursor skips all of this, takes no lock and yields an empty list. The cursor is
        // left open for the caller.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally, so an exception while reading a row does not leave the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<OrdersModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Wraps loadAllDeepFromCursor and owns the cursor: it is closed even if reading fails.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OrdersModel> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must start with its own
        // keyword. Columns must be qualified with T or T0, since both tables have an _id. For
        // example, queryDeep("WHERE T.PROFILE_ID=?", "5") loads the orders of profile 5 together
        // with that profile.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
