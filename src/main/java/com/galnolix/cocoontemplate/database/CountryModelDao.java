/*
 * Maps CountryModel objects to the four-column COUNTRY_MODEL table for the greenDAO base class.
 * Every position agrees with the Properties ordinals: iso3 has ordinal 3, binds at parameter 4 and
 * is read from offset + 3. CountryModel.parseAndSave deletes all rows and then calls insertInTx,
 * which runs bindValues once per country, and the CountryModel.getAllCountries load reads each row
 * back through readEntity. The table must exist before either runs. Adding a column means changing
 * the Properties, createTable, both bindValues methods and both readEntity methods together.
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
 * DAO for table "COUNTRY_MODEL".
*/
public class CountryModelDao extends AbstractDao<CountryModel, Long> {

    public static final String TABLENAME = "COUNTRY_MODEL";

    /**
     * Properties of entity CountryModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Iso = new Property(2, String.class, "iso", false, "ISO");
        /**
         * Ordinal 3 fixes iso3 at cursor offset + 3 and at bind parameter 4.
         */
        public final static Property Iso3 = new Property(3, String.class, "iso3", false, "ISO3");
    }


    public CountryModelDao(DaoConfig config) {
        super(config);
    }
    
    public CountryModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the bound country id becomes the
        // rowid; ids from the JSON are kept, and a null id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ISO\" TEXT," + // 2: iso
                "\"ISO3\" TEXT);"); // 3: iso3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryModel entity) {
        // The statement is reused across rows, so bindings are cleared; a country with a null iso
        // would otherwise inherit the previous country's iso.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text column is bound only when set; a null field leaves its parameter NULL, which
        // the TEXT columns allow.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(3, iso);
        }
 
        String iso3 = entity.getIso3();
        if (iso3 != null) {
            stmt.bindString(4, iso3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryModel entity) {
        // Binds the same way as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(3, iso);
        }
 
        String iso3 = entity.getIso3();
        if (iso3 != null) {
            stmt.bindString(4, iso3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountryModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the four-argument constructor, whose argument order must
        // match the column order.
        CountryModel entity = new CountryModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iso
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // iso3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CountryModel entity, int offset) {
        // Refills an existing entity from the row instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIso(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIso3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CountryModel entity, long rowId) {
        // Gives a country inserted with a null id the rowid SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CountryModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryModel entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
