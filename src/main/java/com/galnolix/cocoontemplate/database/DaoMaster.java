/*
 * Sets up the SQLite schema for the app's greenDAO entities and hands out sessions that work on
 * it. createAllTables and dropAllTables run each entity DAO's table DDL over one fixed DAO list.
 * OpenHelper builds all tables when the file is first created, and DevOpenHelper wipes and
 * rebuilds them when the stored version is below SCHEMA_VERSION. A DaoMaster wraps one open
 * database, registers a config for every DAO class, and passes that config map to each DaoSession
 * it creates. The create list, the drop list, the registration list and DaoSession must all name
 * the same DAO classes.
 */
package com.galnolix.cocoontemplate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Keeps the database, SCHEMA_VERSION and the DAO-class-to-DaoConfig map in AbstractDaoMaster; the
 * map is filled once in the constructor and read by every session made here.
 */
public class DaoMaster extends AbstractDaoMaster {
    
    /**
     * Passed to SQLiteOpenHelper through OpenHelper; raising it from 1 to 2 makes an existing
     * version-1 file go through onUpgrade(db, 1, 2) on its next open.
     */
    public static final int SCHEMA_VERSION = 1;
    
    /**
     * Called by OpenHelper.onCreate with ifNotExists false; each DAO receives the flag unchanged.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AddressModelDao.createTable(db, ifNotExists);
        AnalyticsModelDao.createTable(db, ifNotExists);
        AvailabilitySlotsModelDao.createTable(db, ifNotExists);
        CityModelDao.createTable(db, ifNotExists);
        CloseDaysModelDao.createTable(db, ifNotExists);
        CocoonModelDao.createTable(db, ifNotExists);
        CountryModelDao.createTable(db, ifNotExists);
        CuisineTypeModelDao.createTable(db, ifNotExists);
        DeclineReasonsModelDao.createTable(db, ifNotExists);
        DineInOrderStatusesDao.createTable(db, ifNotExists);
        ExtrasModelDao.createTable(db, ifNotExists);
        MenuCategoriesDao.createTable(db, ifNotExists);
        MenuItemsDao.createTable(db, ifNotExists);
        MyProfileDao.createTable(db, ifNotExists);
        NotificationSettingsModelDao.createTable(db, ifNotExists);
        OpeningHoursModelDao.createTable(db, ifNotExists);
        OpeningHoursTypesModelDao.createTable(db, ifNotExists);
        OrdersDetailsModelDao.createTable(db, ifNotExists);
        OrdersModelDao.createTable(db, ifNotExists);
        PeopleModelDao.createTable(db, ifNotExists);
        PlanetModelDao.createTable(db, ifNotExists);
        RestaurantModelDao.createTable(db, ifNotExists);
        RestaurantOpeningHoursModelDao.createTable(db, ifNotExists);
        ServingOptionModelDao.createTable(db, ifNotExists);
        SpecialDaysOpeningHoursModelDao.createTable(db, ifNotExists);
        VatRatesDao.createTable(db, ifNotExists);
        VendorModelDao.createTable(db, ifNotExists);
    }
    
    /**
     * Uses the same DAO list as createAllTables; DevOpenHelper passes ifExists true so tables
     * absent from the file are tolerated.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AddressModelDao.dropTable(db, ifExists);
        AnalyticsModelDao.dropTable(db, ifExists);
        AvailabilitySlotsModelDao.dropTable(db, ifExists);
        CityModelDao.dropTable(db, ifExists);
        CloseDaysModelDao.dropTable(db, ifExists);
        CocoonModelDao.dropTable(db, ifExists);
        CountryModelDao.dropTable(db, ifExists);
        CuisineTypeModelDao.dropTable(db, ifExists);
        DeclineReasonsModelDao.dropTable(db, ifExists);
        DineInOrderStatusesDao.dropTable(db, ifExists);
        ExtrasModelDao.dropTable(db, ifExists);
        MenuCategoriesDao.dropTable(db, ifExists);
        MenuItemsDao.dropTable(db, ifExists);
        MyProfileDao.dropTable(db, ifExists);
        NotificationSettingsModelDao.dropTable(db, ifExists);
        OpeningHoursModelDao.dropTable(db, ifExists);
        OpeningHoursTypesModelDao.dropTable(db, ifExists);
        OrdersDetailsModelDao.dropTable(db, ifExists);
        OrdersModelDao.dropTable(db, ifExists);
        PeopleModelDao.dropTable(db, ifExists);
        PlanetModelDao.dropTable(db, ifExists);
        RestaurantModelDao.dropTable(db, ifExists);
        RestaurantOpeningHoursModelDao.dropTable(db, ifExists);
        ServingOptionModelDao.dropTable(db, ifExists);
        SpecialDaysOpeningHoursModelDao.dropTable(db, ifExists);
        VatRatesDao.dropTable(db, ifExists);
        VendorModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens or creates the named file through DevOpenHelper, so any schema version change erases
     * stored data, and returns a session with the Session identity scope; the helper itself is not
     * kept.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb is where SQLiteOpenHelper runs onCreate or onUpgrade, so the tables exist
        // before the master is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps the raw Android database in greenDAO's StandardDatabase adapter.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * DaoSession looks up every DAO class in daoConfigMap and clones the result, so a class left
     * out here causes a NullPointerException when a session is built.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressModelDao.class);
        registerDaoClass(AnalyticsModelDao.class);
        registerDaoClass(AvailabilitySlotsModelDao.class);
        registerDaoClass(CityModelDao.class);
        registerDaoClass(CloseDaysModelDao.class);
        registerDaoClass(CocoonModelDao.class);
        registerDaoClass(CountryModelDao.class);
        registerDaoClass(CuisineTypeModelDao.class);
        registerDaoClass(DeclineReasonsModelDao.class);
        registerDaoClass(DineInOrderStatusesDao.class);
        registerDaoClass(ExtrasModelDao.class);
        registerDaoClass(MenuCategoriesDao.class);
        registerDaoClass(MenuItemsDao.class);
        registerDaoClass(MyProfileDao.class);
        registerDaoClass(NotificationSettingsModelDao.class);
        registerDaoClass(OpeningHoursModelDao.class);
        registerDaoClass(OpeningHoursTypesModelDao.class);
        registerDaoClass(OrdersDetailsModelDao.class);
        registerDaoClass(OrdersModelDao.class);
        registerDaoClass(PeopleModelDao.class);
        registerDaoClass(PlanetModelDao.class);
        registerDaoClass(RestaurantModelDao.class);
        registerDaoClass(RestaurantOpeningHoursModelDao.class);
        registerDaoClass(ServingOptionModelDao.class);
        registerDaoClass(SpecialDaysOpeningHoursModelDao.class);
        registerDaoClass(VatRatesDao.class);
        registerDaoClass(VendorModelDao.class);
    }
    
    /**
     * Session scope caches loaded entities by key, so loading one row twice through the same
     * session yields the same object until DaoSession.clear.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Passing IdentityScopeType.None gives a session without an entity cache.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Ties the Android open and upgrade cycle to this schema: both constructors pass
     * SCHEMA_VERSION, and creation builds every table, while upgrade handling is left to
     * subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
    
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a file with no stored version, so the tables are created
            // unconditionally.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    
        /**
         * Runs for any version increase, for example stored 1 against SCHEMA_VERSION 2; there is
         * no migration, so every row in every table is lost.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first means onCreate, which creates with ifNotExists false, starts from an
            // empty schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
