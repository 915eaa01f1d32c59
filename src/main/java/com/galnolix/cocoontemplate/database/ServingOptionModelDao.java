/*
 * Maps ServingOptionModel rows to the SERVING_OPTION_MODEL table through greenDAO's AbstractDao;
 * each row holds a name, a price and a currency as text plus the Long id of a menu item.
 * bindValues writes the five fields into statement slots 1 to 5 in column order, and readEntity
 * reads them back from a cursor starting at an offset. Because of that shared order, Properties,
 * createTable, bindValues and readEntity must change together. A lazily built query returns all
 * options of one menu item by MENU_ITEMS_ID. That column has no foreign key constraint, so nothing
 * in the schema checks that the menu item exists.
 */
package com.galnolix.cocoontemplate.database;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SERVING_OPTION_MODEL".
*/
public class ServingOptionModelDao extends AbstractDao<ServingOptionModel, Long> {

    public static final String TABLENAME = "SERVING_OPTION_MODEL";

    /**
     * Properties of entity ServingOptionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Price = new Property(2, String.class, "price", false, "PRICE");
        public final static Property PriceCurrency = new Property(3, String.class, "priceCurrency", false, "PRICE_CURRENCY");
        /**
         * Both the relationship query below and ServingOptionModel's delete of a menu item's old
         * options filter on this column. Index 4 is its slot in the cursor after the offset.
         */
        public final static Property MenuItemsId = new Property(4, Long.class, "menuItemsId", false, "MENU_ITEMS_ID");
    }

    /**
     * Built once on first use and shared by all threads. Each caller takes its own copy through
     * forCurrentThread before setting the parameter.
     */
    private Query<ServingOptionModel> menuItems_ServingOptionModelListQuery;

    public ServingOptionModelDao(DaoConfig config) {
        super(config);
    }
    
    public ServingOptionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so options inserted
        // again after a delete get new ids.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVING_OPTION_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PRICE\" TEXT," + // 2: price
                "\"PRICE_CURRENCY\" TEXT," + // 3: priceCurrency
                "\"MENU_ITEMS_ID\" INTEGER);"); // 4: menuItemsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVING_OPTION_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServingOptionModel entity) {
        // Each nullable field is bound only when set. Because the bindings were cleared first, a
        // null field is stored as NULL and not as the value from the entity bound before. For
        // example, an option whose priceCurrency is null leaves slot 4 empty.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(3, price);
        }
 
        String priceCurrency = entity.getPriceCurrency();
        if (priceCurrency != null) {
            stmt.bindString(4, priceCurrency);
        }
 
        Long menuItemsId = entity.getMenuItemsId();
        if (menuItemsId != null) {
            stmt.bindLong(5, menuItemsId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServingOptionModel entity) {
        // Binds the same slots as the DatabaseStatement overload, but for a plain Android
        // statement; the two methods must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(3, price);
        }
 
        String priceCurrency = entity.getPriceCurrency();
        if (priceCurrency != null) {
            stmt.bindString(4, priceCurrency);
        }
 
        Long menuItemsId = entity.getMenuItemsId();
        if (menuItemsId != null) {
            stmt.bindLong(5, menuItemsId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServingOptionModel readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so a NULL cell becomes a null field instead of
        // whatever the cursor getter returns for NULL.
        ServingOptionModel entity = new ServingOptionModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // priceCurrency
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // menuItemsId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServingOptionModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriceCurrency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMenuItemsId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServingOptionModel entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so after insertInTx each
        // inserted option carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServingOptionModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServingOptionModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "servingOptionModelList" to-many relationship of MenuItems. */
    public List<ServingOptionModel> _queryMenuItems_ServingOptionModelList(Long menuItemsId) {
        synchronized (this) {
            // The check and the build run under the lock, so two threads cannot both build the
            // query. The eq(null) condition only reserves parameter 0 for the id set below.
            if (menuItems_ServingOptionModelListQuery == null) {
                QueryBuilder<ServingOptionModel> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MenuItemsId.eq(null));
                menuItems_ServingOptionModelListQuery = queryBuilder.build();
            }
        }
        Query<ServingOptionModel> query = menuItems_ServingOptionModelListQuery.forCurrentThread();
        // Replaces the placeholder with the menu item's id, so the list holds only rows whose
        // MENU_ITEMS_ID equals it. If no rows match, the result is an empty list.
        query.setParameter(0, menuItemsId);
        return query.list();
    }

}
