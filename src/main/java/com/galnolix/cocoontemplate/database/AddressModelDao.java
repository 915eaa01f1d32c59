/*
 * Maps AddressModel objects to rows of the ADDRESS_MODEL SQLite table for greenDAO's AbstractDao,
 * which calls these methods when it stores or loads entities. Properties fixes each field's column
 * name and its zero-based position. createTable lays the columns out in that same order.
 * bindValues writes each value at position plus one, because statement parameters start at 1.
 * readKey and readEntity read them back at offset plus position. A field change therefore has to
 * be made in all of these places at once, or values land in the wrong column.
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
 * DAO for table "ADDRESS_MODEL".
*/
public class AddressModelDao extends AbstractDao<AddressModel, Long> {

    public static final String TABLENAME = "ADDRESS_MODEL";

    /**
     * Properties of entity AddressModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 is the primary key, stored in the "_id" column; the true argument marks it as
         * the key, and its position is why readKey reads offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AddressLine1 = new Property(1, String.class, "addressLine1", false, "ADDRESS_LINE1");
        public final static Property AddressLine2 = new Property(2, String.class, "addressLine2", false, "ADDRESS_LINE2");
        public final static Property PostCode = new Property(3, String.class, "postCode", false, "POST_CODE");
        public final static Property CityId = new Property(4, Long.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(5, String.class, "cityName", false, "CITY_NAME");
        public final static Property CountryId = new Property(6, Long.class, "countryId", false, "COUNTRY_ID");
        public final static Property CountryName = new Property(7, String.class, "countryName", false, "COUNTRY_NAME");
        public final static Property Iso = new Property(8, String.class, "iso", false, "ISO");
        public final static Property Iso3 = new Property(9, String.class, "iso3", false, "ISO3");
    }


    public AddressModelDao(DaoConfig config) {
        super(config);
    }
    
    public AddressModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses it as the rowid and
        // keeps any value given. AddressModel's JSON constructor sets it to the restaurant id, so
        // there is at most one address row per restaurant. No column is NOT NULL, because every
        // field is a boxed or String type that may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS_LINE1\" TEXT," + // 1: addressLine1
                "\"ADDRESS_LINE2\" TEXT," + // 2: addressLine2
                "\"POST_CODE\" TEXT," + // 3: postCode
                "\"CITY_ID\" INTEGER," + // 4: cityId
                "\"CITY_NAME\" TEXT," + // 5: cityName
                "\"COUNTRY_ID\" INTEGER," + // 6: countryId
                "\"COUNTRY_NAME\" TEXT," + // 7: countryName
                "\"ISO\" TEXT," + // 8: iso
                "\"ISO3\" TEXT);"); // 9: iso3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddressModel entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below because it is
        // null is written as NULL rather than keeping a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then picks a new rowid for the INTEGER
        // PRIMARY KEY column. The parameter index is the property position plus one: id at
        // position 0 binds to 1, and iso3 at position 9 binds to 10.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(2, addressLine1);
        }
 
        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(3, addressLine2);
        }
 
        String postCode = entity.getPostCode();
        if (postCode != null) {
            stmt.bindString(4, postCode);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(5, cityId);
        }
 
        // cityName and countryName start as the empty string in AddressModel, so when the JSON has
        // no city they are still bound as empty text, not NULL.
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(7, countryId);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(8, countryName);
        }
 
        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(9, iso);
        }
 
        String iso3 = entity.getIso3();
        if (iso3 != null) {
            stmt.bindString(10, iso3);
        }
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement overload above, but on an
     * Android SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AddressModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String addressLine1 = entity.getAddressLine1();
        if (addressLine1 != null) {
            stmt.bindString(2, addressLine1);
        }
 
        String addressLine2 = entity.getAddressLine2();
        if (addressLine2 != null) {
            stmt.bindString(3, addressLine2);
        }
 
        String postCode = entity.getPostCode();
        if (postCode != null) {
            stmt.bindString(4, postCode);
        }
 
        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(5, cityId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }
 
        Long countryId = entity.getCountryId();
        if (countryId != null) {
            stmt.bindLong(7, countryId);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(8, countryName);
        }
 
        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(9, iso);
        }
 
        String iso3 = entity.getIso3();
        if (iso3 != null) {
            stmt.bindString(10, iso3);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. For example, with offset 3 the
        // key is read from column 3 and iso3 from column 12. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AddressModel readEntity(Cursor cursor, int offset) {
        // Arguments follow column positions 0 to 9 in order. A NULL cell becomes null, and this
        // also overrides the empty-string default of cityName and countryName, because this
        // constructor assigns every field.
        AddressModel entity = new AddressModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressLine1
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // addressLine2
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // postCode
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // cityId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cityName
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // countryId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // countryName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iso
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // iso3
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AddressModel entity, int offset) {
        // Refills an existing instance instead of creating one, so it must read the same positions
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddressLine1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddressLine2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPostCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCityId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountryId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCountryName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIso(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIso3(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AddressModel entity, long rowId) {
        // Because _id is the rowid, an entity inserted with a null id receives the id SQLite
        // chose, and one with a set id keeps it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AddressModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddressModel entity) {
        // True as soon as id is set, for example by the JSON constructor, whether or not a row
        // with that id is stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
