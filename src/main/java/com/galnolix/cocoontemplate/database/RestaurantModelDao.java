/*
 * Maps RestaurantModel objects to the RESTAURANT_MODEL table and back. bindValues writes the
 * sixteen fields as statement parameters in column order, and readEntity rebuilds them from a
 * cursor, with booleans stored as 0/1 integers and the cuisine list stored as JSON text through
 * the entity's converter. The DaoSession given to the two-argument constructor is kept so that
 * attachEntity can hand it to each entity for lazy address lookup. The same session lets the deep
 * queries join ADDRESS_MODEL through the address DAO, reading restaurant columns and then address
 * columns from each joined row.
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

import com.galnolix.cocoontemplate.database.RestaurantModel.CuisineTypeModelListConverter;
import java.util.List;

/** 
 * DAO for table "RESTAURANT_MODEL".
*/
public class RestaurantModelDao extends AbstractDao<RestaurantModel, Long> {

    /**
     * The same name appears quoted in createTable and dropTable and bare in the FROM clause of
     * getSelectDeep, so a rename must touch all of them.
     */
    public static final String TABLENAME = "RESTAURANT_MODEL";

    /**
     * Properties of entity RestaurantModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–15 are the cursor offsets used by readEntity, and bind indices are one
         * higher; AddressId, for example, is read at offset + 15 and bound at 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PhoneNumber = new Property(2, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Published = new Property(4, boolean.class, "published", false, "PUBLISHED");
        public final static Property Latitude = new Property(5, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, double.class, "longitude", false, "LONGITUDE");
        public final static Property HasDineIn = new Property(7, boolean.class, "hasDineIn", false, "HAS_DINE_IN");
        public final static Property HasTakeAway = new Property(8, boolean.class, "hasTakeAway", false, "HAS_TAKE_AWAY");
        public final static Property HasSmokersTable = new Property(9, boolean.class, "hasSmokersTable", false, "HAS_SMOKERS_TABLE");
        public final static Property HasNonSmokersTable = new Property(10, boolean.class, "hasNonSmokersTable", false, "HAS_NON_SMOKERS_TABLE");
        public final static Property Logo = new Property(11, String.class, "logo", false, "LOGO");
        public final static Property FeaturedPhoto = new Property(12, String.class, "featuredPhoto", false, "FEATURED_PHOTO");
        public final static Property MaxGuestPerOrder = new Property(13, int.class, "maxGuestPerOrder", false, "MAX_GUEST_PER_ORDER");
        /**
         * This property is typed String because the column holds the converter's JSON text, not
         * the list itself.
         */
        public final static Property CuisineTypeModelList = new Property(14, String.class, "cuisineTypeModelList", false, "CUISINE_TYPE_MODEL_LIST");
        public final static Property AddressId = new Property(15, Long.class, "addressId", false, "ADDRESS_ID");
    }

    /**
     * This stays null when the one-argument constructor is used; attachEntity would then pass null
     * to entities, and the deep methods dereference it.
     */
    private DaoSession daoSession;

    /**
     * One converter instance serves every bind and read done by this DAO.
     */
    private final CuisineTypeModelListConverter cuisineTypeModelListConverter = new CuisineTypeModelListConverter();

    public RestaurantModelDao(DaoConfig config) {
        super(config);
    }
    
    public RestaurantModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // This session is kept for attachEntity and for reaching the address DAO in the deep
        // loads.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because bindValues always binds them, while
        // nullable TEXT and INTEGER columns are the ones left NULL when the value is null.
        db.execSQL("CREATE TABLE " + constraint + "\"RESTAURANT_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PHONE_NUMBER\" TEXT," + // 2: phoneNumber
                "\"EMAIL\" TEXT," + // 3: email
                "\"PUBLISHED\" INTEGER NOT NULL ," + // 4: published
                "\"LATITUDE\" REAL NOT NULL ," + // 5: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 6: longitude
                "\"HAS_DINE_IN\" INTEGER NOT NULL ," + // 7: hasDineIn
                "\"HAS_TAKE_AWAY\" INTEGER NOT NULL ," + // 8: hasTakeAway
                "\"HAS_SMOKERS_TABLE\" INTEGER NOT NULL ," + // 9: hasSmokersTable
                "\"HAS_NON_SMOKERS_TABLE\" INTEGER NOT NULL ," + // 10: hasNonSmokersTable
                "\"LOGO\" TEXT," + // 11: logo
                "\"FEATURED_PHOTO\" TEXT," + // 12: featuredPhoto
                "\"MAX_GUEST_PER_ORDER\" INTEGER NOT NULL ," + // 13: maxGuestPerOrder
                "\"CUISINE_TYPE_MODEL_LIST\" TEXT," + // 14: cuisineTypeModelList
                "\"ADDRESS_ID\" INTEGER);"); // 15: addressId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "RESTAURANT_MODEL", which does not fail on a
        // missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESTAURANT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RestaurantModel entity) {
        // The statement is reused across entities, so old bindings are cleared; every parameter
        // skipped below is then NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite picks a new row id for the INTEGER
            // PRIMARY KEY, and updateKeyAfterInsert copies it back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(3, phoneNumber);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        // Each boolean is stored as 1 or 0, and readEntity turns it back with getShort(...) != 0.
        stmt.bindLong(5, entity.getPublished() ? 1L: 0L);
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindLong(8, entity.getHasDineIn() ? 1L: 0L);
        stmt.bindLong(9, entity.getHasTakeAway() ? 1L: 0L);
        stmt.bindLong(10, entity.getHasSmokersTable() ? 1L: 0L);
        stmt.bindLong(11, entity.getHasNonSmokersTable() ? 1L: 0L);
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(12, logo);
        }
 
        String featuredPhoto = entity.getFeaturedPhoto();
        if (featuredPhoto != null) {
            stmt.bindString(13, featuredPhoto);
        }
        stmt.bindLong(14, entity.getMaxGuestPerOrder());
 
        // The converter writes each cuisine as an object with id, name and slug. An empty list is
        // stored as "[]" and reads back as an empty list, but a null list leaves the column NULL
        // and reads back as null.
        List cuisineTypeModelList = entity.getCuisineTypeModelList();
        if (cuisineTypeModelList != null) {
            stmt.bindString(15, cuisineTypeModelListConverter.convertToDatabaseValue(cuisineTypeModelList));
        }
 
        // A null addressId leaves the column NULL, which the deep join's LEFT JOIN then matches to
        // no address row.
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(16, addressId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RestaurantModel entity) {
        // This is the same binding as the DatabaseStatement overload, for the platform statement,
        // and a change to one must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(3, phoneNumber);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
        stmt.bindLong(5, entity.getPublished() ? 1L: 0L);
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
        stmt.bindLong(8, entity.getHasDineIn() ? 1L: 0L);
        stmt.bindLong(9, entity.getHasTakeAway() ? 1L: 0L);
        stmt.bindLong(10, entity.getHasSmokersTable() ? 1L: 0L);
        stmt.bindLong(11, entity.getHasNonSmokersTable() ? 1L: 0L);
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(12, logo);
        }
 
        String featuredPhoto = entity.getFeaturedPhoto();
        if (featuredPhoto != null) {
            stmt.bindString(13, featuredPhoto);
        }
        stmt.bindLong(14, entity.getMaxGuestPerOrder());
 
        List cuisineTypeModelList = entity.getCuisineTypeModelList();
        if (cuisineTypeModelList != null) {
            stmt.bindString(15, cuisineTypeModelListConverter.convertToDatabaseValue(cuisineTypeModelList));
        }
 
        Long addressId = entity.getAddressId();
        if (addressId != null) {
            stmt.bindLong(16, addressId);
        }
    }

    @Override
    protected final void attachEntity(RestaurantModel entity) {
        // The base class is attached first, and then the entity receives the session and its own
        // DAO. getAddressModel, delete, refresh and update throw DaoException on an entity that
        // never got them.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RestaurantModel readEntity(Cursor cursor, int offset) {
        // The arguments follow the order of RestaurantModel's all-fields constructor. Primitive
        // columns are read without null checks because createTable marks them NOT NULL. A NULL
        // cuisine column gives a null list, and text that fails to parse as JSON gives an empty
        // list.
        RestaurantModel entity = new RestaurantModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.getShort(offset + 4) != 0, // published
            cursor.getDouble(offset + 5), // latitude
            cursor.getDouble(offset + 6), // longitude
            cursor.getShort(offset + 7) != 0, // hasDineIn
            cursor.getShort(offset + 8) != 0, // hasTakeAway
            cursor.getShort(offset + 9) != 0, // hasSmokersTable
            cursor.getShort(offset + 10) != 0, // hasNonSmokersTable
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // featuredPhoto
            cursor.getInt(offset + 13), // maxGuestPerOrder
            cursor.isNull(offset + 14) ? null : cuisineTypeModelListConverter.convertToEntityProperty(cursor.getString(offset + 14)), // cuisineTypeModelList
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // addressId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RestaurantModel entity, int offset) {
        // This fills an existing instance in place. It sets addressId but not the cached address;
        // getAddressModel compares its resolved key with addressId, so a changed id causes a
        // reload on the next access.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublished(cursor.getShort(offset + 4) != 0);
        entity.setLatitude(cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.getDouble(offset + 6));
        entity.setHasDineIn(cursor.getShort(offset + 7) != 0);
        entity.setHasTakeAway(cursor.getShort(offset + 8) != 0);
        entity.setHasSmokersTable(cursor.getShort(offset + 9) != 0);
        entity.setHasNonSmokersTable(cursor.getShort(offset + 10) != 0);
        entity.setLogo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFeaturedPhoto(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMaxGuestPerOrder(cursor.getInt(offset + 13));
        entity.setCuisineTypeModelList(cursor.isNull(offset + 14) ? null : cuisineTypeModelListConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setAddressId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RestaurantModel entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the "_id" value, so the entity now carries its
        // stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RestaurantModel entity) {
        // Null input yields null, whereas hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RestaurantModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every column has a setter on the entity, which lets updateKeyAfterInsert and the
        // in-place readEntity write into existing objects.
        return true;
    }
    
    /**
     * This caches the join SQL and is built on the first call to getSelectDeep, then reused for
     * this DAO's lifetime.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The finished text has the shape SELECT T."_id",…,T0."_id",… FROM RESTAURANT_MODEL T
            // LEFT JOIN ADDRESS_MODEL T0 ON T."ADDRESS_ID"=T0."_id", followed by a trailing space.
            // The LEFT JOIN keeps restaurants with no address and leaves their T0 columns NULL.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The address columns come after all sixteen restaurant columns, which fixes the
            // offset that loadCurrentDeep uses.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAddressModelDao().getAllColumns());
            builder.append(" FROM RESTAURANT_MODEL T");
            builder.append(" LEFT JOIN ADDRESS_MODEL T0 ON T.\"ADDRESS_ID\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected RestaurantModel loadCurrentDeep(Cursor cursor, boolean lock) {
        // The restaurant block starts at column 0, and lock is passed on for the identity scope.
        RestaurantModel entity = loadCurrent(cursor, 0, lock);
        // The address block starts right after the restaurant columns, at offset 16.
        int offset = getAllColumns().length;

        // When the join found no address, the address key column is NULL, and this yields null.
        AddressModel addressModel = loadCurrentOther(daoSession.getAddressModelDao(), cursor, offset);
        // setAddressModel also sets addressId and the resolved key, so a later getAddressModel
        // returns this object without a query.
        entity.setAddressModel(addressModel);

        return entity;    
    }

    public RestaurantModel loadDeep(Long key) {
        // This requires a single primary key column, here "_id"; a null key returns null without
        // running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends T."_id"=?, and the key is bound as its decimal string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty result returns null, and a second row raises IllegalStateException with the
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no caller holds the identity scope lock here, and the finally
            // block closes the cursor on every path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<RestaurantModel> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is pre-sized to the row count, so an empty cursor yields an empty list without
        // touching the identity scope.
        List<RestaurantModel> list = new ArrayList<RestaurantModel>(count);
        
        if (cursor.moveToFirst()) {
            // The lock is taken once for the whole loop, which is why loadCurrentDeep is called
            // with lock false, and room is reserved for count entries.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<RestaurantModel> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is always closed after reading, so callers must not use it afterwards.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RestaurantModel> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the cached select and must use the aliases T and T0; for
        // example, "WHERE T.\"NAME\"=?" with one argument binds that argument to the ?.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
