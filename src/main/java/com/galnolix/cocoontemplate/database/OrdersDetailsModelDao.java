/*
 * Maps OrdersDetailsModel entities to rows of the ORDERS_DETAILS_MODEL SQLite table through
 * greenDAO's AbstractDao. The base class drives inserts, updates and loads through the hooks
 * defined here. Writes go through bindValues, which fills statement parameters 1 to 20 in column
 * order. Reads go through readKey and the readEntity methods, which index cursor columns from an
 * offset in that same order. The Properties ordinals, the CREATE TABLE column list, the bind
 * indexes and the cursor offsets must therefore stay aligned. The deep-load methods run one cached
 * LEFT JOIN against MY_PROFILE and attach the profile found in each row, reaching the profile DAO
 * through the shared DaoSession.
 */
package com.galnolix.cocoontemplate.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "ORDERS_DETAILS_MODEL".
*/
public class OrdersDetailsModelDao extends AbstractDao<OrdersDetailsModel, Long> {

    /**
     * Matches the literal table name written into createTable, dropTable and getSelectDeep, so a
     * rename has to change all four places.
     */
    public static final String TABLENAME = "ORDERS_DETAILS_MODEL";

    /**
     * Properties of entity OrdersDetailsModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal is the column's position in getAllColumns and its offset in a
         * cursor row. The true flag marks id as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Order_number = new Property(1, String.class, "order_number", false, "ORDER_NUMBER");
        /**
         * Properties with primitive types such as long and int map to NOT NULL columns, and the
         * read methods never check isNull for them.
         */
        public final static Property Last_update = new Property(2, long.class, "last_update", false, "LAST_UPDATE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Availability_status = new Property(4, String.class, "availability_status", false, "AVAILABILITY_STATUS");
        public final static Property Has_basket = new Property(5, String.class, "has_basket", false, "HAS_BASKET");
        public final static Property Datetime = new Property(6, long.class, "datetime", false, "DATETIME");
        public final static Property No_of_guest = new Property(7, int.class, "no_of_guest", false, "NO_OF_GUEST");
        public final static Property Smoking_preference = new Property(8, String.class, "smoking_preference", false, "SMOKING_PREFERENCE");
        public final static Property Customer_comment = new Property(9, String.class, "customer_comment", false, "CUSTOMER_COMMENT");
        public final static Property Restaurant_comment = new Property(10, String.class, "restaurant_comment", false, "RESTAURANT_COMMENT");
        public final static Property Discount = new Property(11, String.class, "discount", false, "DISCOUNT");
        public final static Property Sub_total = new Property(12, String.class, "sub_total", false, "SUB_TOTAL");
        public final static Property Vat = new Property(13, String.class, "vat", false, "VAT");
        public final static Property Ttl_price = new Property(14, String.class, "ttl_price", false, "TTL_PRICE");
        public final static Property Ttl_price_currency = new Property(15, String.class, "ttl_price_currency", false, "TTL_PRICE_CURRENCY");
        public final static Property Rejection_reason = new Property(16, String.class, "rejection_reason", false, "REJECTION_REASON");
        public final static Property Requested_pickup_datetime = new Property(17, long.class, "requested_pickup_datetime", false, "REQUESTED_PICKUP_DATETIME");
        public final static Property Pickup_datetime = new Property(18, long.class, "pickup_datetime", false, "PICKUP_DATETIME");
        /**
         * Holds the key that getSelectDeep joins against MY_PROFILE."_id".
         */
        public final static Property ProfileId = new Property(19, long.class, "profileId", false, "PROFILE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, while attachEntity and the deep-load
     * methods read it.
     */
    private DaoSession daoSession;

    /**
     * Lazily built join query, cached per DAO instance by getSelectDeep.
     */
    private String selectDeep;

    public OrdersDetailsModelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Use this constructor when deep loading is needed, because it keeps the session that leads to
     * the profile DAO.
     */
    public OrdersDetailsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS
        // "ORDERS_DETAILS_MODEL"; with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns marked NOT NULL are exactly the primitive properties. The TEXT and INTEGER
        // columns without that constraint accept the nulls that bindValues leaves unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDERS_DETAILS_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_NUMBER\" TEXT," + // 1: order_number
                "\"LAST_UPDATE\" INTEGER NOT NULL ," + // 2: last_update
                "\"STATUS\" TEXT," + // 3: status
                "\"AVAILABILITY_STATUS\" TEXT," + // 4: availability_status
                "\"HAS_BASKET\" TEXT," + // 5: has_basket
                "\"DATETIME\" INTEGER NOT NULL ," + // 6: datetime
                "\"NO_OF_GUEST\" INTEGER NOT NULL ," + // 7: no_of_guest
                "\"SMOKING_PREFERENCE\" TEXT," + // 8: smoking_preference
                "\"CUSTOMER_COMMENT\" TEXT," + // 9: customer_comment
                "\"RESTAURANT_COMMENT\" TEXT," + // 10: restaurant_comment
                "\"DISCOUNT\" TEXT," + // 11: discount
                "\"SUB_TOTAL\" TEXT," + // 12: sub_total
                "\"VAT\" TEXT," + // 13: vat
                "\"TTL_PRICE\" TEXT," + // 14: ttl_price
                "\"TTL_PRICE_CURRENCY\" TEXT," + // 15: ttl_price_currency
                "\"REJECTION_REASON\" TEXT," + // 16: rejection_reason
                "\"REQUESTED_PICKUP_DATETIME\" INTEGER NOT NULL ," + // 17: requested_pickup_datetime
                "\"PICKUP_DATETIME\" INTEGER NOT NULL ," + // 18: pickup_datetime
                "\"PROFILE_ID\" INTEGER NOT NULL );"); // 19: profileId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "ORDERS_DETAILS_MODEL", so dropping
        // a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDERS_DETAILS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrdersDetailsModel entity) {
        // Clearing first means a null field leaves its parameter NULL instead of keeping the value
        // bound for the previous entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite stores NULL in the INTEGER PRIMARY KEY
        // column and assigns a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String order_number = entity.getOrder_number();
        if (order_number != null) {
            stmt.bindString(2, order_number);
        }
        // Primitive fields are bound unconditionally. Each index is the property ordinal plus one
        // because SQLite parameters are 1-based.
        stmt.bindLong(3, entity.getLast_update());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String availability_status = entity.getAvailability_status();
        if (availability_status != null) {
            stmt.bindString(5, availability_status);
        }
 
        String has_basket = entity.getHas_basket();
        if (has_basket != null) {
            stmt.bindString(6, has_basket);
        }
        stmt.bindLong(7, entity.getDatetime());
        // The int guest count is widened to long for binding and read back with getInt.
        stmt.bindLong(8, entity.getNo_of_guest());
 
        String smoking_preference = entity.getSmoking_preference();
        if (smoking_preference != null) {
            stmt.bindString(9, smoking_preference);
        }
 
        String customer_comment = entity.getCustomer_comment();
        if (customer_comment != null) {
            stmt.bindString(10, customer_comment);
        }
 
        String restaurant_comment = entity.getRestaurant_comment();
        if (restaurant_comment != null) {
            stmt.bindString(11, restaurant_comment);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(12, discount);
        }
 
        String sub_total = entity.getSub_total();
        if (sub_total != null) {
            stmt.bindString(13, sub_total);
        }
 
        String vat = entity.getVat();
        if (vat != null) {
            stmt.bindString(14, vat);
        }
 
        String ttl_price = entity.getTtl_price();
        if (ttl_price != null) {
            stmt.bindString(15, ttl_price);
        }
 
        String ttl_price_currency = entity.getTtl_price_currency();
        if (ttl_price_currency != null) {
            stmt.bindString(16, ttl_price_currency);
        }
 
        String rejection_reason = entity.getRejection_reason();
        if (rejection_reason != null) {
            stmt.bindString(17, rejection_reason);
        }
        stmt.bindLong(18, entity.getRequested_pickup_datetime());
        stmt.bindLong(19, entity.getPickup_datetime());
        // Binding profileId as the last parameter keeps it in step with PROFILE_ID, the final
        // column of the table.
        stmt.bindLong(20, entity.getProfileId());
    }

    /**
     * Same binding as the DatabaseStatement version but for Android's SQLiteStatement. Any column
     * change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrdersDetailsModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String order_number = entity.getOrder_number();
        if (order_number != null) {
            stmt.bindString(2, order_number);
        }
        stmt.bindLong(3, entity.getLast_update());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String availability_status = entity.getAvailability_status();
        if (availability_status != null) {
            stmt.bindString(5, availability_status);
        }
 
        String has_basket = entity.getHas_basket();
        if (has_basket != null) {
            stmt.bindString(6, has_basket);
        }
        stmt.bindLong(7, entity.getDatetime());
        stmt.bindLong(8, entity.getNo_of_guest());
 
        String smoking_preference = entity.getSmoking_preference();
        if (smoking_preference != null) {
            stmt.bindString(9, smoking_preference);
        }
 
        String customer_comment = entity.getCustomer_comment();
        if (customer_comment != null) {
            stmt.bindString(10, customer_comment);
        }
 
        String restaurant_comment = entity.getRestaurant_comment();
        if (restaurant_comment != null) {
            stmt.bindString(11, restaurant_comment);
        }
 
        String discount = entity.getDiscount();
        if (discount != null) {
            stmt.bindString(12, discount);
        }
 
        String sub_total = entity.getSub_total();
        if (sub_total != null) {
            stmt.bindString(13, sub_total);
        }
 
        String vat = entity.getVat();
        if (vat != null) {
            stmt.bindString(14, vat);
        }
 
        String ttl_price = entity.getTtl_price();
        if (ttl_price != null) {
            stmt.bindString(15, ttl_price);
        }
 
        String ttl_price_currency = entity.getTtl_price_currency();
        if (ttl_price_currency != null) {
            stmt.bindString(16, ttl_price_currency);
        }
 
        String rejection_reason = entity.getRejection_reason();
        if (rejection_reason != null) {
            stmt.bindString(17, rejection_reason);
        }
        stmt.bindLong(18, entity.getRequested_pickup_datetime());
        stmt.bindLong(19, entity.getPickup_datetime());
        stmt.bindLong(20, entity.getProfileId());
    }

    @Override
    protected final void attachEntity(OrdersDetailsModel entity) {
        super.attachEntity(entity);
        // Hands the shared session to each entity the base class attaches.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is "_id". The offset lets the key be read from a row where these columns
        // start later than index 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrdersDetailsModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the property ordinals. For example, with offset 0 the
        // status value comes from cursor column 3, and nullable text columns become null rather
        // than empty strings.
        OrdersDetailsModel entity = new OrdersDetailsModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // order_number
            cursor.getLong(offset + 2), // last_update
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // availability_status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // has_basket
            cursor.getLong(offset + 6), // datetime
            cursor.getInt(offset + 7), // no_of_guest
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smoking_preference
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // customer_comment
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // restaurant_comment
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // discount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sub_total
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // vat
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // ttl_price
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ttl_price_currency
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // rejection_reason
            cursor.getLong(offset + 17), // requested_pickup_datetime
            cursor.getLong(offset + 18), // pickup_datetime
            cursor.getLong(offset + 19) // profileId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrdersDetailsModel entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrder_number(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLast_update(cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvailability_status(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHas_basket(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDatetime(cursor.getLong(offset + 6));
        entity.setNo_of_guest(cursor.getInt(offset + 7));
        entity.setSmoking_preference(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomer_comment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRestaurant_comment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDiscount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSub_total(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTtl_price(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTtl_price_currency(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRejection_reason(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRequested_pickup_datetime(cursor.getLong(offset + 17));
        entity.setPickup_datetime(cursor.getLong(offset + 18));
        entity.setProfileId(cursor.getLong(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrdersDetailsModel entity, long rowId) {
        // Copies the SQLite rowid into the entity so later updates and deletes can find it. If an
        // entity inserted with a null id receives rowid 7, getId() then returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrdersDetailsModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrdersDetailsModel entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Built only on first use. Later calls return the same string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // The comma joins the order column list, prefixed T, with the profile column list,
            // prefixed T0.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMyProfileDao().getAllColumns());
            builder.append(" FROM ORDERS_DETAILS_MODEL T");
            // A LEFT JOIN keeps orders whose PROFILE_ID matches no profile row; their T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN MY_PROFILE T0 ON T.\"PROFILE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected OrdersDetailsModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // Order columns occupy indexes 0 to 19, so the offset is 20 and the first profile column
        // is read at index 20.
        OrdersDetailsModel entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MyProfile myProfile = loadCurrentOther(daoSession.getMyProfileDao(), cursor, offset);
        // The profile is set only when one was read, so a row without a matching profile leaves
        // the entity's profile reference untouched.
        if(myProfile != null) {
            entity.setMyProfile(myProfile);
        }

        return entity;    
    }

    public OrdersDetailsModel loadDeep(Long key) {
        // The single-key check matters because the WHERE clause below has exactly one placeholder.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key comparison against T."_id" with one parameter.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key travels as a string argument, so key 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row for the key returns null rather than throwing.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one joined row for one key throws, reporting the row count.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no outer identity-scope lock is held for a single load.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed even when the uniqueness check throws.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new OrdersDetailsModel objects. */
    public List<OrdersDetailsModel> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and reserves room in the identity scope.
        int count = cursor.getCount();
        List<OrdersDetailsModel> list = new ArrayList<OrdersDetailsModel>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The lock is held across the whole loop, which is why each row is loaded with
                // lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws, so callers pass ownership of it here.
     */
    protected List<OrdersDetailsModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<OrdersDetailsModel> queryDeep(String where, String... selectionArg) {
        // The clause is appended right after the trailing space of the deep select, so it must
        // start with WHERE (or another clause) and use the T and T0 prefixes. For example,
        // queryDeep("WHERE T.\"STATUS\"=?", "done") filters orders by status.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
