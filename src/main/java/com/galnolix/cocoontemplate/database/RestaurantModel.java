package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.DaoException;

@Entity
public class RestaurantModel implements CocoonAsyncParser.ObjectParser<RestaurantModel>, Serializable {
    @Id
    private Long id;
    private String name;
    private String phoneNumber;
    private String email;
    private boolean published;
    private double latitude;
    private double longitude;
    private boolean hasDineIn;
    private boolean hasTakeAway;
    private boolean hasSmokersTable;
    private boolean hasNonSmokersTable;
    private String logo;
    private String featuredPhoto;
    private int maxGuestPerOrder;
    /**
     * The restaurant's own cuisines, stored as a JSON array in one column; the cuisine types table
     * holds the list the vendor picks from.
     */
    @Convert(converter = CuisineTypeModelListConverter.class, columnType = String.class)
    private List<CuisineTypeModel> cuisineTypeModelList = new ArrayList<>();

    private Long addressId;
    @ToOne(joinProperty = "addressId")
    private AddressModel addressModel;
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    @Generated(hash = 1170629088)
    private transient RestaurantModelDao myDao;
    @Generated(hash = 1528069147)
    private transient Long addressModel__resolvedKey;

    public RestaurantModel(JSONObject restaurantJSONObject) {
        this.id = restaurantJSONObject.optLong("id");
        this.name = restaurantJSONObject.optString("name");
        this.phoneNumber = restaurantJSONObject.optString("phone_number");
        this.email = restaurantJSONObject.optString("email");
        this.published = restaurantJSONObject.optBoolean("published");
        JSONObject locationJSONObject = restaurantJSONObject.optJSONObject("location");
        if (locationJSONObject != null) {
            this.latitude = locationJSONObject.optDouble("latitude");
            this.longitude = locationJSONObject.optDouble("longitude");
        }
        this.hasDineIn = restaurantJSONObject.optBoolean("has_dine_in");
        this.hasTakeAway = restaurantJSONObject.optBoolean("has_takeaway");
        this.hasSmokersTable = restaurantJSONObject.optBoolean("has_smokers_table");
        this.hasNonSmokersTable = restaurantJSONObject.optBoolean("has_non_smokers_table");
        this.logo = restaurantJSONObject.optString("logo");
        this.featuredPhoto = restaurantJSONObject.optString("featured_photo");
        this.maxGuestPerOrder = restaurantJSONObject.optInt("max_guests_per_order");
        this.cuisineTypeModelList = toCuisineTypeModelList(restaurantJSONObject.optJSONArray("cuisines"));
        parseAndSaveAddress(restaurantJSONObject.isNull("address") ? null : restaurantJSONObject.optJSONObject("address"));
    }

    @Generated(hash = 1764570653)
    public RestaurantModel(Long id, String name, String phoneNumber, String email, boolean published, double latitude,
            double longitude, boolean hasDineIn, boolean hasTakeAway, boolean hasSmokersTable, boolean hasNonSmokersTable,
            String logo, String featuredPhoto, int maxGuestPerOrder, List<CuisineTypeModel> cuisineTypeModelList, Long addressId) {
        this.id = id;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.published = published;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasDineIn = hasDineIn;
        this.hasTakeAway = hasTakeAway;
        this.hasSmokersTable = hasSmokersTable;
        this.hasNonSmokersTable = hasNonSmokersTable;
        this.logo = logo;
        this.featuredPhoto = featuredPhoto;
        this.maxGuestPerOrder = maxGuestPerOrder;
        this.cuisineTypeModelList = cuisineTypeModelList;
        this.addressId = addressId;
    }

    @Generated(hash = 1280284892)
    public RestaurantModel() {
    }

    private void parseAndSaveAddress(JSONObject addressJSONObject) {
        if (addressJSONObject != null) {
            AddressModel addressModel = new AddressModel(addressJSONObject, id);
            CocoonApplication.getInstance().getDaoSession().getAddressModelDao().insertOrReplace(addressModel);
            setAddressModel(addressModel);
        }
    }

    private static List<CuisineTypeModel> toCuisineTypeModelList(JSONArray cuisinesArray) {
        List<CuisineTypeModel> cuisineTypeModels = new ArrayList<>();
        if (cuisinesArray != null) {
            for (int i = 0; i < cuisinesArray.length(); i++) {
                cuisineTypeModels.add(new CuisineTypeModel(cuisinesArray.optJSONObject(i)));
            }
        }
        return cuisineTypeModels;
    }

    /**
     * The vendor has one restaurant: answers the stored one, or nothing when none is stored yet.
     */
    public static AsyncTask<Void, Void, RestaurantModel> getRestaurant(OnRestaurantModel listener) {
        return new AsyncTask<Void, Void, RestaurantModel>() {
            @Override
            protected RestaurantModel doInBackground(Void... voids) {
                return getTheRestaurant();
            }

            @Override
            protected void onPostExecute(RestaurantModel restaurantModel) {
                super.onPostExecute(restaurantModel);
                if (restaurantModel != null) {
                    listener.onRestaurantModelReceived(restaurantModel);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the calling thread; null when no restaurant is stored.
     */
    public static RestaurantModel getTheRestaurant() {
        List<RestaurantModel> restaurants = CocoonApplication.getInstance().getDaoSession().getRestaurantModelDao().loadAll();
        return restaurants.isEmpty() ? null : restaurants.get(0);
    }

    /**
     * Replaces the stored restaurant with the one of the response.
     */
    @Override
    public RestaurantModel parseAndSave(JSONObject json, String[] args) {
        RestaurantModel restaurantModel = new RestaurantModel(json);
        RestaurantModelDao dao = CocoonApplication.getInstance().getDaoSession().getRestaurantModelDao();
        dao.deleteAll();
        dao.insert(restaurantModel);
        return restaurantModel;
    }

    @Override
    public RestaurantModel parseAndSave(JSONArray jsonArray, String[] args) {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getPublished() {
        return this.published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getHasDineIn() {
        return this.hasDineIn;
    }

    public void setHasDineIn(boolean hasDineIn) {
        this.hasDineIn = hasDineIn;
    }

    public boolean getHasTakeAway() {
        return this.hasTakeAway;
    }

    public void setHasTakeAway(boolean hasTakeAway) {
        this.hasTakeAway = hasTakeAway;
    }

    public boolean getHasSmokersTable() {
        return this.hasSmokersTable;
    }

    public void setHasSmokersTable(boolean hasSmokersTable) {
        this.hasSmokersTable = hasSmokersTable;
    }

    public boolean getHasNonSmokersTable() {
        return this.hasNonSmokersTable;
    }

    public void setHasNonSmokersTable(boolean hasNonSmokersTable) {
        this.hasNonSmokersTable = hasNonSmokersTable;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFeaturedPhoto() {
        return this.featuredPhoto;
    }

    public void setFeaturedPhoto(String featuredPhoto) {
        this.featuredPhoto = featuredPhoto;
    }

    public int getMaxGuestPerOrder() {
        return this.maxGuestPerOrder;
    }

    public void setMaxGuestPerOrder(int maxGuestPerOrder) {
        this.maxGuestPerOrder = maxGuestPerOrder;
    }

    public List<CuisineTypeModel> getCuisineTypeModelList() {
        return this.cuisineTypeModelList;
    }

    public void setCuisineTypeModelList(List<CuisineTypeModel> cuisineTypeModelList) {
        this.cuisineTypeModelList = cuisineTypeModelList;
    }

    public Long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1576514356)
    public AddressModel getAddressModel() {
        Long __key = this.addressId;
        if (addressModel__resolvedKey == null || !addressModel__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AddressModelDao targetDao = daoSession.getAddressModelDao();
            AddressModel addressModelNew = targetDao.load(__key);
            synchronized (this) {
                addressModel = addressModelNew;
                addressModel__resolvedKey = __key;
            }
        }
        return addressModel;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1495624255)
    public void setAddressModel(AddressModel addressModel) {
        synchronized (this) {
            this.addressModel = addressModel;
            addressId = addressModel == null ? null : addressModel.getId();
            addressModel__resolvedKey = addressId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1927612746)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRestaurantModelDao() : null;
    }

    public interface OnRestaurantModel {
        void onRestaurantModelReceived(RestaurantModel restaurantModel);
    }

    public static class CuisineTypeModelListConverter implements PropertyConverter<List<CuisineTypeModel>, String> {
        @Override
        public List<CuisineTypeModel> convertToEntityProperty(String databaseValue) {
            try {
                return toCuisineTypeModelList(new JSONArray(databaseValue));
            } catch (JSONException e) {
                return new ArrayList<>();
            }
        }

        @Override
        public String convertToDatabaseValue(List<CuisineTypeModel> entityProperty) {
            JSONArray cuisinesArray = new JSONArray();
            try {
                for (CuisineTypeModel cuisineTypeModel : entityProperty) {
                    cuisinesArray.put(new JSONObject().put("id", cuisineTypeModel.getId())
                            .put("name", cuisineTypeModel.getName()).put("slug", cuisineTypeModel.getSlug()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return cuisinesArray.toString();
        }
    }
}
