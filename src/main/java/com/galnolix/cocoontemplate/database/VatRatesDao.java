/*
 * Stores VatRates rows in VAT_RATES through greenDAO's AbstractDao; each row holds an id, a name
 * and a double rate. Unlike the other tables here, the key column has no AUTOINCREMENT, and the
 * entity built from JSON sets its own id. A stored rate therefore keeps the id it came with. A
 * null id still lets SQLite choose one, which updateKeyAfterInsert writes back. Rate is a
 * primitive in a NOT NULL REAL column, so it is always bound and read without a null check, while
 * name may be NULL.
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
 * DAO for table "VAT_RATES".
*/
public class VatRatesDao extends AbstractDao<VatRates, Long> {

    public static final String TABLENAME = "VAT_RATES";

    /**
     * Properties of entity VatRates.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * VatRates.getZeroVATRate filters on this property with eq(0.0). Ordinal 2 is its cursor
         * column after the offset.
         */
        public final static Property Rate = new Property(2, double.class, "rate", false, "RATE");
    }


    public VatRatesDao(DaoConfig config) {
        super(config);
    }
    
    public VatRatesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, "_id INTEGER PRIMARY KEY" is SQLite's row id alias. An explicit
        // id is stored as given, and inserting a second row with the same id fails on the primary
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"VAT_RATES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"RATE\" REAL NOT NULL );"); // 2: rate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VAT_RATES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VatRates entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // The rate is bound even when it is 0.0, which is exactly the value the zero-rate lookup
        // searches for.
        stmt.bindDouble(3, entity.getRate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VatRates entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindDouble(3, entity.getRate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VatRates readEntity(Cursor cursor, int offset) {
        // Rate is read with getDouble and no isNull check, since its NOT NULL column cannot hold
        // NULL. Name is a TEXT column without that constraint, so it is checked.
        VatRates entity = new VatRates( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getDouble(offset + 2) // rate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VatRates entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRate(cursor.getDouble(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VatRates entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VatRates entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VatRates entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
