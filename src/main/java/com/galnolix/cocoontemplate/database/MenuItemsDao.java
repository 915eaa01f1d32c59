/*
 * Maps MenuItems objects to the MENU_ITEMS table for greenDAO's AbstractDao, resolves an order's
 * items by ORDER_DETAILS_ID and loads items together with their MenuCategories through a LEFT
 * JOIN. Plain loads go through bindValues, readKey and readEntity; the deep loads build one joined
 * SELECT, read each item from the first 19 columns and its category from the columns after them.
 * Entities attached here receive daoSession, which is also how the join reaches MenuCategoriesDao,
 * so the deep methods need the constructor that takes a session. Properties ordinals, table column
 * order, bind indices and cursor offsets must stay in step.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "MENU_ITEMS".
*/
public class MenuItemsDao extends AbstractDao<MenuItems, Long> {

    public static final String TABLENAME = "MENU_ITEMS";

    /**
     * Properties of entity MenuItems.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset and is one below its bind index; e.g.
         * Price is ordinal 4, bound at 5 and read at offset+4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Portion = new Property(2, String.class, "portion", false, "PORTION");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Price = new Property(4, String.class, "price", false, "PRICE");
        public final static Property PriceCurrency = new Property(5, String.class, "priceCurrency", false, "PRICE_CURRENCY");
        public final static Property IncludeInDineIn = new Property(6, Boolean.class, "includeInDineIn", false, "INCLUDE_IN_DINE_IN");
        public final static Property IncludeInTakeAway = new Property(7, Boolean.class, "includeInTakeAway", false, "INCLUDE_IN_TAKE_AWAY");
        public final static Property Published = new Property(8, Boolean.class, "published", false, "PUBLISHED");
        public final static Property VatRateId = new Property(9, Long.class, "vatRateId", false, "VAT_RATE_ID");
        public final static Property Special_instructions = new Property(10, String.class, "special_instructions", false, "SPECIAL_INSTRUCTIONS");
        /**
         * quantity, menu_item, orderDetailsId and menuCategoryId are primitives, matching their
         * NOT NULL columns, so they are bound and read without null checks.
         */
        public final static Property Quantity = new Property(11, int.class, "quantity", false, "QUANTITY");
        public final static Property Menu_item = new Property(12, int.class, "menu_item", false, "MENU_ITEM");
        public final static Property Vat = new Property(13, String.class, "vat", false, "VAT");
        public final static Property Vat_currency = new Property(14, String.class, "vat_currency", false, "VAT_CURRENCY");
        public final static Property Sub_total = new Property(15, String.class, "sub_total", false, "SUB_TOTAL");
        public final static Property Sub_total_currency = new Property(16, String.class, "sub_total_currency", false, "SUB_TOTAL_CURRENCY");
        public final static Property OrderDetailsId = new Property(17, long.class, "orderDetailsId", false, "ORDER_DETAILS_ID");
        public final static Property MenuCategoryId = new Property(18, long.class, "menuCategoryId", false, "MENU_CATEGORY_ID");
    }

    /**
     * Set only by the session constructor; attachEntity and the deep-load methods rely on it.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryOrdersDetailsModel_MenuItemsList and reused for later calls.
     */
    private Query<MenuItems> ordersDetailsModel_MenuItemsListQuery;

    public MenuItemsDao(DaoConfig config) {
        super(config);
    }
    
    public MenuItemsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four NOT NULL columns match the entity's primitive fields, which bindValues binds on
        // every write; the three Boolean fields are kept as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_ITEMS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PORTION\" TEXT," + // 2: portion
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"PRICE\" TEXT," + // 4: price
                "\"PRICE_CURRENCY\" TEXT," + // 5: priceCurrency
                "\"INCLUDE_IN_DINE_IN\" INTEGER," + // 6: includeInDineIn
                "\"INCLUDE_IN_TAKE_AWAY\" INTEGER," + // 7: includeInTakeAway
                "\"PUBLISHED\" INTEGER," + // 8: published
                "\"VAT_RATE_ID\" INTEGER," + // 9: vatRateId
                "\"SPECIAL_INSTRUCTIONS\" TEXT," + // 10: special_instructions
                "\"QUANTITY\" INTEGER NOT NULL ," + // 11: quantity
                "\"MENU_ITEM\" INTEGER NOT NULL ," + // 12: menu_item
                "\"VAT\" TEXT," + // 13: vat
                "\"VAT_CURRENCY\" TEXT," + // 14: vat_currency
                "\"SUB_TOTAL\" TEXT," + // 15: sub_total
                "\"SUB_TOTAL_CURRENCY\" TEXT," + // 16: sub_total_currency
                "\"ORDER_DETAILS_ID\" INTEGER NOT NULL ," + // 17: orderDetailsId
                "\"MENU_CATEGORY_ID\" INTEGER NOT NULL );"); // 18: menuCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_ITEMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuItems entity) {
        // Clearing first makes every nullable field skipped below go in as NULL instead of the
        // previous row's value; a null id leaves _id for SQLite to assign.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String portion = entity.getPortion();
        if (portion != null) {
            stmt.bindString(3, portion);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String priceCurrency = entity.getPriceCurrency();
        if (priceCurrency != null) {
            stmt.bindString(6, priceCurrency);
        }
 
        Boolean includeInDineIn = entity.getIncludeInDineIn();
        if (includeInDineIn != null) {
            // Booleans are written as 1 or 0; a null Boolean stays NULL, which reads back as null,
            // not false.
            stmt.bindLong(7, includeInDineIn ? 1L: 0L);
        }
 
        Boolean includeInTakeAway = entity.getIncludeInTakeAway();
        if (includeInTakeAway != null) {
            stmt.bindLong(8, includeInTakeAway ? 1L: 0L);
        }
 
        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(9, published ? 1L: 0L);
        }
 
        Long vatRateId = entity.getVatRateId();
        if (vatRateId != null) {
            stmt.bindLong(10, vatRateId);
        }
 
        String special_instructions = entity.getSpecial_instructions();
        if (special_instructions != null) {
            stmt.bindString(11, special_instructions);
        }
        // quantity and menu_item are primitives, so they are bound on every write, matching their
        // NOT NULL columns.
        stmt.bindLong(12, entity.getQuantity());
        stmt.bindLong(13, entity.getMenu_item());
 
        String vat = entity.getVat();
        if (vat != null) {
            stmt.bindString(14, vat);
        }
 
        String vat_currency = entity.getVat_currency();
        if (vat_currency != null) {
            stmt.bindString(15, vat_currency);
        }
 
        String sub_total = entity.getSub_total();
        if (sub_total != null) {
            stmt.bindString(16, sub_total);
        }
 
        String sub_total_currency = entity.getSub_total_currency();
        if (sub_total_currency != null) {
            stmt.bindString(17, sub_total_currency);
        }
        // Also bound unconditionally; MENU_CATEGORY_ID is the value the deep join matches against
        // the category _id, and ORDER_DETAILS_ID the one the order lookup filters on.
        stmt.bindLong(18, entity.getOrderDetailsId());
        stmt.bindLong(19, entity.getMenuCategoryId());
    }

    /**
     * Same binding for a plain Android SQLiteStatement; bind indices 1 to 19 must match the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuItems entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String portion = entity.getPortion();
        if (portion != null) {
            stmt.bindString(3, portion);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String priceCurrency = entity.getPriceCurrency();
        if (priceCurrency != null) {
            stmt.bindString(6, priceCurrency);
        }
 
        Boolean includeInDineIn = entity.getIncludeInDineIn();
        if (includeInDineIn != null) {
            stmt.bindLong(7, includeInDineIn ? 1L: 0L);
        }
 
        Boolean includeInTakeAway = entity.getIncludeInTakeAway();
        if (includeInTakeAway != null) {
            stmt.bindLong(8, includeInTakeAway ? 1L: 0L);
        }
 
        Boolean published = entity.getPublished();
        if (published != null) {
            stmt.bindLong(9, published ? 1L: 0L);
        }
 
        Long vatRateId = entity.getVatRateId();
        if (vatRateId != null) {
            stmt.bindLong(10, vatRateId);
        }
 
        String special_instructions = entity.getSpecial_instructions();
        if (special_instructions != null) {
            stmt.bindString(11, special_instructions);
        }
        stmt.bindLong(12, entity.getQuantity());
        stmt.bindLong(13, entity.getMenu_item());
 
        String vat = entity.getVat();
        if (vat != null) {
            stmt.bindString(14, vat);
        }
 
        String vat_currency = entity.getVat_currency();
        if (vat_currency != null) {
            stmt.bindString(15, vat_currency);
        }
 
        String sub_total = entity.getSub_total();
        if (sub_total != null) {
            stmt.bindString(16, sub_total);
        }
 
        String sub_total_currency = entity.getSub_total_currency();
        if (sub_total_currency != null) {
            stmt.bindString(17, sub_total_currency);
        }
        stmt.bindLong(18, entity.getOrderDetailsId());
        stmt.bindLong(19, entity.getMenuCategoryId());
    }

    @Override
    protected final void attachEntity(MenuItems entity) {
        // Runs for each entity the DAO attaches; after super's bookkeeping the entity is handed
        // daoSession, which is null when this DAO was built without a session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MenuItems readEntity(Cursor cursor, int offset) {
        // Reads column i at offset+i; for the Boolean columns any non-zero value is true and NULL
        // stays null, while the four NOT NULL columns are read without a null check.
        MenuItems entity = new MenuItems( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portion
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // priceCurrency
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // includeInDineIn
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // includeInTakeAway
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // published
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // vatRateId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // special_instructions
            cursor.getInt(offset + 11), // quantity
            cursor.getInt(offset + 12), // menu_item
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // vat
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vat_currency
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sub_total
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sub_total_currency
            cursor.getLong(offset + 17), // orderDetailsId
            cursor.getLong(offset + 18) // menuCategoryId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuItems entity, int offset) {
        // Refills an existing instance in place, with the same offsets and conversions as the
        // constructor form above, so a refresh updates the object already in use.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriceCurrency(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIncludeInDineIn(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIncludeInTakeAway(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPublished(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setVatRateId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSpecial_instructions(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQuantity(cursor.getInt(offset + 11));
        entity.setMenu_item(cursor.getInt(offset + 12));
        entity.setVat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVat_currency(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSub_total(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSub_total_currency(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrderDetailsId(cursor.getLong(offset + 17));
        entity.setMenuCategoryId(cursor.getLong(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MenuItems entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so the rowid; writing it back gives an item inserted
        // with a null id its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MenuItems entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenuItems entity) {
        // Dereferences the entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "menuItemsList" to-many relationship of OrdersDetailsModel. */
    public List<MenuItems> _queryOrdersDetailsModel_MenuItemsList(long orderDetailsId) {
        // The lock only guards building the shared query once; parameters are set per thread
        // below.
        synchronized (this) {
            if (ordersDetailsModel_MenuItemsListQuery == null) {
                QueryBuilder<MenuItems> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for the order id given on each call.
                queryBuilder.where(Properties.OrderDetailsId.eq(null));
                ordersDetailsModel_MenuItemsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own copy, so setting the parameter cannot disturb
        // a query running on another thread; e.g. orderDetailsId 7 returns every item whose
        // ORDER_DETAILS_ID is 7.
        Query<MenuItems> query = ordersDetailsModel_MenuItemsListQuery.forCurrentThread();
        query.setParameter(0, orderDetailsId);
        return query.list();
    }

    /**
     * Cached text of the joined SELECT, built on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T aliases MENU_ITEMS and T0 MENU_CATEGORIES, so all item columns come first and all
            // category columns after them; loadCurrentDeep relies on that order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMenuCategoriesDao().getAllColumns());
            builder.append(" FROM MENU_ITEMS T");
            // The LEFT JOIN keeps items whose MENU_CATEGORY_ID matches no category, giving NULL in
            // every category column of that row.
            builder.append(" LEFT JOIN MENU_CATEGORIES T0 ON T.\"MENU_CATEGORY_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause straight onto the text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected MenuItems loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the item from columns 0 to 18, passing lock on so the caller decides whether the
        // identity scope is locked per row.
        MenuItems entity = loadCurrent(cursor, 0, lock);
        // Category columns start right after the item's: getAllColumns() has 19 entries here, so
        // the category is read from column 19 onward.
        int offset = getAllColumns().length;

        MenuCategories menuCategory = loadCurrentOther(daoSession.getMenuCategoriesDao(), cursor, offset);
         // A null result, such as for a row the LEFT JOIN filled with NULLs, leaves the item's
         // category unset instead of overwriting it.
         if(menuCategory != null) {
            entity.setMenuCategory(menuCategory);
        }

        return entity;    
    }

    public MenuItems loadDeep(Long key) {
        // Throws unless the entity has exactly one primary-key column, which the WHERE clause
        // below depends on.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a T-qualified _id = ? condition, so the key goes in as a bound argument rather
        // than as part of the SQL text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so the key is sent as its decimal text, e.g. 42 as
        // "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws with the row count, e.g. "count was 2",
            // before any entity is read.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a scope lock already held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<MenuItems> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front; an empty cursor skips the block and returns
        // an empty list.
        int count = cursor.getCount();
        List<MenuItems> list = new ArrayList<MenuItems>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and room for count entries
                // is reserved, which is why rows are then read with lock false.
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
    
    protected List<MenuItems> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether or not reading succeeds; the caller must not use it
        // afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MenuItems> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must begin with a clause such as
        // WHERE and use the T and T0 aliases; e.g. where "WHERE T.MENU_CATEGORY_ID=?" with
        // argument "3" loads the items of category 3 with that category set.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
