/*
 * Gives one unit of work a DAO for each entity table, with each DAO tied to this session's own
 * entity cache. The constructor takes DaoMaster's config map and clones the config of every DAO.
 * It gives each clone an identity scope of the requested type, builds the DAO on that clone with
 * this session, and registers the DAO under its entity class. clear empties all those caches at
 * once, and the getters hand out the DAOs built here. All configs and DAOs are final, so a session
 * keeps the same DAO instances for its whole life.
 */
package com.galnolix.cocoontemplate.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * AbstractDaoSession keeps the entity-class-to-DAO map that registerDao fills; its generic entity
 * methods look up the DAO there, so an entity class not registered in the constructor cannot be
 * handled through them.
 */
public class DaoSession extends AbstractDaoSession {
    
    /**
     * These are per-session copies of the master's configs; each holds this session's identity
     * scope, and clear works through these fields.
     */
    private final DaoConfig addressModelDaoConfig;
    private final DaoConfig analyticsModelDaoConfig;
    private final DaoConfig availabilitySlotsModelDaoConfig;
    private final DaoConfig cityModelDaoConfig;
    private final DaoConfig closeDaysModelDaoConfig;
    private final DaoConfig cocoonModelDaoConfig;
    private final DaoConfig countryModelDaoConfig;
    private final DaoConfig cuisineTypeModelDaoConfig;
    private final DaoConfig declineReasonsModelDaoConfig;
    private final DaoConfig dineInOrderStatusesDaoConfig;
    private final DaoConfig extrasModelDaoConfig;
    private final DaoConfig menuCategoriesDaoConfig;
    private final DaoConfig menuItemsDaoConfig;
    private final DaoConfig myProfileDaoConfig;
    private final DaoConfig notificationSettingsModelDaoConfig;
    private final DaoConfig openingHoursModelDaoConfig;
    private final DaoConfig openingHoursTypesModelDaoConfig;
    private final DaoConfig ordersDetailsModelDaoConfig;
    private final DaoConfig ordersModelDaoConfig;
    private final DaoConfig peopleModelDaoConfig;
    private final DaoConfig planetModelDaoConfig;
    private final DaoConfig restaurantModelDaoConfig;
    private final DaoConfig restaurantOpeningHoursModelDaoConfig;
    private final DaoConfig servingOptionModelDaoConfig;
    private final DaoConfig specialDaysOpeningHoursModelDaoConfig;
    private final DaoConfig vatRatesDaoConfig;
    private final DaoConfig vendorModelDaoConfig;
    
    /**
     * Each DAO here is built once from the matching config above; the pairing matters because the
     * config carries the table, columns and cache the DAO works with.
     */
    private final AddressModelDao addressModelDao;
    private final AnalyticsModelDao analyticsModelDao;
    private final AvailabilitySlotsModelDao availabilitySlotsModelDao;
    private final CityModelDao cityModelDao;
    private final CloseDaysModelDao closeDaysModelDao;
    private final CocoonModelDao cocoonModelDao;
    private final CountryModelDao countryModelDao;
    private final CuisineTypeModelDao cuisineTypeModelDao;
    private final DeclineReasonsModelDao declineReasonsModelDao;
    private final DineInOrderStatusesDao dineInOrderStatusesDao;
    private final ExtrasModelDao extrasModelDao;
    private final MenuCategoriesDao menuCategoriesDao;
    private final MenuItemsDao menuItemsDao;
    private final MyProfileDao myProfileDao;
    private final NotificationSettingsModelDao notificationSettingsModelDao;
    private final OpeningHoursModelDao openingHoursModelDao;
    private final OpeningHoursTypesModelDao openingHoursTypesModelDao;
    private final OrdersDetailsModelDao ordersDetailsModelDao;
    private final OrdersModelDao ordersModelDao;
    private final PeopleModelDao peopleModelDao;
    private final PlanetModelDao planetModelDao;
    private final RestaurantModelDao restaurantModelDao;
    private final RestaurantOpeningHoursModelDao restaurantOpeningHoursModelDao;
    private final ServingOptionModelDao servingOptionModelDao;
    private final SpecialDaysOpeningHoursModelDao specialDaysOpeningHoursModelDao;
    private final VatRatesDao vatRatesDao;
    private final VendorModelDao vendorModelDao;
    
    /**
     * daoConfigMap is expected to be DaoMaster's map with an entry for every DAO class named
     * below; a missing entry makes get return null, and the clone call then throws
     * NullPointerException. The same scope type is applied to every config.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // All DAOs in this session run on the database handed to AbstractDaoSession here.
        super(db);
        
        // Cloning leaves the master's config untouched, so the scope set on the next line belongs
        // to this session only, and sessions made from one DaoMaster do not share cached entities.
        addressModelDaoConfig = daoConfigMap.get(AddressModelDao.class).clone();
        // With Session the scope caches entities by primary key, and with None no cache is
        // created; the same clone-then-scope pattern repeats for every config below.
        addressModelDaoConfig.initIdentityScope(type);
        
        analyticsModelDaoConfig = daoConfigMap.get(AnalyticsModelDao.class).clone();
        analyticsModelDaoConfig.initIdentityScope(type);
        
        availabilitySlotsModelDaoConfig = daoConfigMap.get(AvailabilitySlotsModelDao.class).clone();
        availabilitySlotsModelDaoConfig.initIdentityScope(type);
        
        cityModelDaoConfig = daoConfigMap.get(CityModelDao.class).clone();
        cityModelDaoConfig.initIdentityScope(type);
        
        closeDaysModelDaoConfig = daoConfigMap.get(CloseDaysModelDao.class).clone();
        closeDaysModelDaoConfig.initIdentityScope(type);
        
        cocoonModelDaoConfig = daoConfigMap.get(CocoonModelDao.class).clone();
        cocoonModelDaoConfig.initIdentityScope(type);
        
        countryModelDaoConfig = daoConfigMap.get(CountryModelDao.class).clone();
        countryModelDaoConfig.initIdentityScope(type);
        
        cuisineTypeModelDaoConfig = daoConfigMap.get(CuisineTypeModelDao.class).clone();
        cuisineTypeModelDaoConfig.initIdentityScope(type);
        
        declineReasonsModelDaoConfig = daoConfigMap.get(DeclineReasonsModelDao.class).clone();
        declineReasonsModelDaoConfig.initIdentityScope(type);
        
        dineInOrderStatusesDaoConfig = daoConfigMap.get(DineInOrderStatusesDao.class).clone();
        dineInOrderStatusesDaoConfig.initIdentityScope(type);
        
        extrasModelDaoConfig = daoConfigMap.get(ExtrasModelDao.class).clone();
        extrasModelDaoConfig.initIdentityScope(type);
        
        menuCategoriesDaoConfig = daoConfigMap.get(MenuCategoriesDao.class).clone();
        menuCategoriesDaoConfig.initIdentityScope(type);
        
        menuItemsDaoConfig = daoConfigMap.get(MenuItemsDao.class).clone();
        menuItemsDaoConfig.initIdentityScope(type);
        
        myProfileDaoConfig = daoConfigMap.get(MyProfileDao.class).clone();
        myProfileDaoConfig.initIdentityScope(type);
        
        notificationSettingsModelDaoConfig = daoConfigMap.get(NotificationSettingsModelDao.class).clone();
        notificationSettingsModelDaoConfig.initIdentityScope(type);
        
        openingHoursModelDaoConfig = daoConfigMap.get(OpeningHoursModelDao.class).clone();
        openingHoursModelDaoConfig.initIdentityScope(type);
        
        openingHoursTypesModelDaoConfig = daoConfigMap.get(OpeningHoursTypesModelDao.class).clone();
        openingHoursTypesModelDaoConfig.initIdentityScope(type);
        
        ordersDetailsModelDaoConfig = daoConfigMap.get(OrdersDetailsModelDao.class).clone();
        ordersDetailsModelDaoConfig.initIdentityScope(type);
        
        ordersModelDaoConfig = daoConfigMap.get(OrdersModelDao.class).clone();
        ordersModelDaoConfig.initIdentityScope(type);
        
        peopleModelDaoConfig = daoConfigMap.get(PeopleModelDao.class).clone();
        peopleModelDaoConfig.initIdentityScope(type);
        
        planetModelDaoConfig = daoConfigMap.get(PlanetModelDao.class).clone();
        planetModelDaoConfig.initIdentityScope(type);
        
        restaurantModelDaoConfig = daoConfigMap.get(RestaurantModelDao.class).clone();
        restaurantModelDaoConfig.initIdentityScope(type);
        
        restaurantOpeningHoursModelDaoConfig = daoConfigMap.get(RestaurantOpeningHoursModelDao.class).clone();
        restaurantOpeningHoursModelDaoConfig.initIdentityScope(type);
        
        servingOptionModelDaoConfig = daoConfigMap.get(ServingOptionModelDao.class).clone();
        servingOptionModelDaoConfig.initIdentityScope(type);
        
        specialDaysOpeningHoursModelDaoConfig = daoConfigMap.get(SpecialDaysOpeningHoursModelDao.class).clone();
        specialDaysOpeningHoursModelDaoConfig.initIdentityScope(type);
        
        vatRatesDaoConfig = daoConfigMap.get(VatRatesDao.class).clone();
        vatRatesDaoConfig.initIdentityScope(type);
        
        vendorModelDaoConfig = daoConfigMap.get(VendorModelDao.class).clone();
        vendorModelDaoConfig.initIdentityScope(type);
        
        // DAOs are created only after every config has its scope; each DAO gets its own clone plus
        // this session, so its loads and stores go through this session's cache.
        addressModelDao = new AddressModelDao(addressModelDaoConfig, this);
        analyticsModelDao = new AnalyticsModelDao(analyticsModelDaoConfig, this);
        availabilitySlotsModelDao = new AvailabilitySlotsModelDao(availabilitySlotsModelDaoConfig, this);
        cityModelDao = new CityModelDao(cityModelDaoConfig, this);
        closeDaysModelDao = new CloseDaysModelDao(closeDaysModelDaoConfig, this);
        cocoonModelDao = new CocoonModelDao(cocoonModelDaoConfig, this);
        countryModelDao = new CountryModelDao(countryModelDaoConfig, this);
        cuisineTypeModelDao = new CuisineTypeModelDao(cuisineTypeModelDaoConfig, this);
        declineReasonsModelDao = new DeclineReasonsModelDao(declineReasonsModelDaoConfig, this);
        dineInOrderStatusesDao = new DineInOrderStatusesDao(dineInOrderStatusesDaoConfig, this);
        extrasModelDao = new ExtrasModelDao(extrasModelDaoConfig, this);
        menuCategoriesDao = new MenuCategoriesDao(menuCategoriesDaoConfig, this);
        menuItemsDao = new MenuItemsDao(menuItemsDaoConfig, this);
        myProfileDao = new MyProfileDao(myProfileDaoConfig, this);
        notificationSettingsModelDao = new NotificationSettingsModelDao(notificationSettingsModelDaoConfig, this);
        openingHoursModelDao = new OpeningHoursModelDao(openingHoursModelDaoConfig, this);
        openingHoursTypesModelDao = new OpeningHoursTypesModelDao(openingHoursTypesModelDaoConfig, this);
        ordersDetailsModelDao = new OrdersDetailsModelDao(ordersDetailsModelDaoConfig, this);
        ordersModelDao = new OrdersModelDao(ordersModelDaoConfig, this);
        peopleModelDao = new PeopleModelDao(peopleModelDaoConfig, this);
        planetModelDao = new PlanetModelDao(planetModelDaoConfig, this);
        restaurantModelDao = new RestaurantModelDao(restaurantModelDaoConfig, this);
        restaurantOpeningHoursModelDao = new RestaurantOpeningHoursModelDao(restaurantOpeningHoursModelDaoConfig,
                this);
        servingOptionModelDao = new ServingOptionModelDao(servingOptionModelDaoConfig, this);
        specialDaysOpeningHoursModelDao = new SpecialDaysOpeningHoursModelDao(specialDaysOpeningHoursModelDaoConfig,
                this);
        vatRatesDao = new VatRatesDao(vatRatesDaoConfig, this);
        vendorModelDao = new VendorModelDao(vendorModelDaoConfig, this);
        
        // Maps each entity class to its DAO, so AbstractDaoSession's generic calls such as
        // insert(entity) or load(Class, key) find the DAO from the object's class; for example,
        // inserting an AddressModel goes to addressModelDao.
        registerDao(AddressModel.class, addressModelDao);
        registerDao(AnalyticsModel.class, analyticsModelDao);
        registerDao(AvailabilitySlotsModel.class, availabilitySlotsModelDao);
        registerDao(CityModel.class, cityModelDao);
        registerDao(CloseDaysModel.class, closeDaysModelDao);
        registerDao(CocoonModel.class, cocoonModelDao);
        registerDao(CountryModel.class, countryModelDao);
        registerDao(CuisineTypeModel.class, cuisineTypeModelDao);
        registerDao(DeclineReasonsModel.class, declineReasonsModelDao);
        registerDao(DineInOrderStatuses.class, dineInOrderStatusesDao);
        registerDao(ExtrasModel.class, extrasModelDao);
        registerDao(MenuCategories.class, menuCategoriesDao);
        registerDao(MenuItems.class, menuItemsDao);
        registerDao(MyProfile.class, myProfileDao);
        registerDao(NotificationSettingsModel.class, notificationSettingsModelDao);
        registerDao(OpeningHoursModel.class, openingHoursModelDao);
        registerDao(OpeningHoursTypesModel.class, openingHoursTypesModelDao);
        registerDao(OrdersDetailsModel.class, ordersDetailsModelDao);
        registerDao(OrdersModel.class, ordersModelDao);
        registerDao(PeopleModel.class, peopleModelDao);
        registerDao(PlanetModel.class, planetModelDao);
        registerDao(RestaurantModel.class, restaurantModelDao);
        registerDao(RestaurantOpeningHoursModel.class, restaurantOpeningHoursModelDao);
        registerDao(ServingOptionModel.class, servingOptionModelDao);
        registerDao(SpecialDaysOpeningHoursModel.class, specialDaysOpeningHoursModelDao);
        registerDao(VatRates.class, vatRatesDao);
        // Registration follows construction so that no null DAO is ever put into the map.
        registerDao(VendorModel.class, vendorModelDao);
    }
    
    /**
     * Empties the identity scope of every DAO in this session. A later load then reads the row
     * from the database again and returns a new object, while objects loaded earlier stay usable
     * but are no longer the cached ones. Other sessions keep their caches, since each session has
     * its own configs.
     */
    public void clear() {
        addressModelDaoConfig.clearIdentityScope();
        analyticsModelDaoConfig.clearIdentityScope();
        availabilitySlotsModelDaoConfig.clearIdentityScope();
        cityModelDaoConfig.clearIdentityScope();
        closeDaysModelDaoConfig.clearIdentityScope();
        cocoonModelDaoConfig.clearIdentityScope();
        countryModelDaoConfig.clearIdentityScope();
        cuisineTypeModelDaoConfig.clearIdentityScope();
        declineReasonsModelDaoConfig.clearIdentityScope();
        dineInOrderStatusesDaoConfig.clearIdentityScope();
        extrasModelDaoConfig.clearIdentityScope();
        menuCategoriesDaoConfig.clearIdentityScope();
        menuItemsDaoConfig.clearIdentityScope();
        myProfileDaoConfig.clearIdentityScope();
        notificationSettingsModelDaoConfig.clearIdentityScope();
        openingHoursModelDaoConfig.clearIdentityScope();
        openingHoursTypesModelDaoConfig.clearIdentityScope();
        ordersDetailsModelDaoConfig.clearIdentityScope();
        ordersModelDaoConfig.clearIdentityScope();
        peopleModelDaoConfig.clearIdentityScope();
        planetModelDaoConfig.clearIdentityScope();
        restaurantModelDaoConfig.clearIdentityScope();
        restaurantOpeningHoursModelDaoConfig.clearIdentityScope();
        servingOptionModelDaoConfig.clearIdentityScope();
        specialDaysOpeningHoursModelDaoConfig.clearIdentityScope();
        vatRatesDaoConfig.clearIdentityScope();
        vendorModelDaoConfig.clearIdentityScope();
    }
    
    /**
     * Repeated calls return the same DAO instance, and entities loaded through it go into this
     * session's AddressModel cache.
     */
    public AddressModelDao getAddressModelDao() {
        return addressModelDao;
    }
    
    public AnalyticsModelDao getAnalyticsModelDao() {
        return analyticsModelDao;
    }
    
    public AvailabilitySlotsModelDao getAvailabilitySlotsModelDao() {
        return availabilitySlotsModelDao;
    }
    
    public CityModelDao getCityModelDao() {
        return cityModelDao;
    }
    
    public CloseDaysModelDao getCloseDaysModelDao() {
        return closeDaysModelDao;
    }
    
    public CocoonModelDao getCocoonModelDao() {
        return cocoonModelDao;
    }
    
    public CountryModelDao getCountryModelDao() {
        return countryModelDao;
    }
    
    public CuisineTypeModelDao getCuisineTypeModelDao() {
        return cuisineTypeModelDao;
    }
    
    public DeclineReasonsModelDao getDeclineReasonsModelDao() {
        return declineReasonsModelDao;
    }
    
    public DineInOrderStatusesDao getDineInOrderStatusesDao() {
        return dineInOrderStatusesDao;
    }
    
    public ExtrasModelDao getExtrasModelDao() {
        return extrasModelDao;
    }
    
    public MenuCategoriesDao getMenuCategoriesDao() {
        return menuCategoriesDao;
    }
    
    public MenuItemsDao getMenuItemsDao() {
        return menuItemsDao;
    }
    
    public MyProfileDao getMyProfileDao() {
        return myProfileDao;
    }
    
    public NotificationSettingsModelDao getNotificationSettingsModelDao() {
        return notificationSettingsModelDao;
    }
    
    public OpeningHoursModelDao getOpeningHoursModelDao() {
        return openingHoursModelDao;
    }
    
    public OpeningHoursTypesModelDao getOpeningHoursTypesModelDao() {
        return openingHoursTypesModelDao;
    }
    
    public OrdersDetailsModelDao getOrdersDetailsModelDao() {
        return ordersDetailsModelDao;
    }
    
    /**
     * Like every getter here, this never returns null, because each DAO field is final and is set
     * in the constructor.
     */
    public OrdersModelDao getOrdersModelDao() {
        return ordersModelDao;
    }
    
    public PeopleModelDao getPeopleModelDao() {
        return peopleModelDao;
    }
    
    public PlanetModelDao getPlanetModelDao() {
        return planetModelDao;
    }
    
    public RestaurantModelDao getRestaurantModelDao() {
        return restaurantModelDao;
    }
    
    public RestaurantOpeningHoursModelDao getRestaurantOpeningHoursModelDao() {
        return restaurantOpeningHoursModelDao;
    }
    
    public ServingOptionModelDao getServingOptionModelDao() {
        return servingOptionModelDao;
    }
    
    public SpecialDaysOpeningHoursModelDao getSpecialDaysOpeningHoursModelDao() {
        return specialDaysOpeningHoursModelDao;
    }
    
    public VatRatesDao getVatRatesDao() {
        return vatRatesDao;
    }
    
    /**
     * There is one getter per DAO registered in DaoMaster; adding a DAO to the schema needs a
     * config field, a DAO field, construction, registration, a clear call and a getter here.
     */
    public VendorModelDao getVendorModelDao() {
        return vendorModelDao;
    }
    
}
