package com.galnolix.cocoontemplate.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;
import com.galnolix.cocoontemplate.utils.Converters;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;
import org.json.JSONArray;
import org.json.JSONObject;

@Entity(nameInDb = "ORDERS_DETAILS_MODEL")
public class OrdersDetailsModel implements CocoonAsyncParser.ObjectParser<OrdersDetailsModel>, Parcelable {
    @Id
    @Property(nameInDb = "ID")
    private Long id;
    @Property(nameInDb = "ORDER_NUMBER")
    private String order_number;
    @Property(nameInDb = "LAST_UPDATE")
    private long last_update;
    @Property(nameInDb = "STATUS")
    private String status;
    @Property(nameInDb = "AVAILABILITY_STATUS")
    private String availability_status;
    @Property(nameInDb = "HAS_BASKET")
    private String has_basket;
    @Property(nameInDb = "DATETIME")
    private long datetime;
    @Property(nameInDb = "NO_OF_GUEST")
    private int no_of_guest;
    @Property(nameInDb = "SMOKING_PREFERENCE")
    private String smoking_preference;
    @Property(nameInDb = "CUSTOMER_COMMENT")
    private String customer_comment;
    @Property(nameInDb = "RESTAURANT_COMMENT")
    private String restaurant_comment;
    @Property(nameInDb = "DISCOUNT")
    private String discount;
    @Property(nameInDb = "SUB_TOTAL")
    private String sub_total;
    @Property(nameInDb = "VAT")
    private String vat;
    @Property(nameInDb = "TTL_PRICE")
    private String ttl_price;

    @Property(nameInDb = "TTL_PRICE_CURRENCY")
    private String ttl_price_currency;
    @Property(nameInDb = "REJECTION_REASON")
    private String rejection_reason;
    @Transient
    private String tableName;
    @ToOne(joinProperty = "profileId")
    private MyProfile myProfile;

    @ToMany(referencedJoinProperty = "orderDetailsId")
    private List<MenuItems> menuItemsList;

    @Property(nameInDb = "REQUESTED_PICKUP_DATETIME")
    private long requested_pickup_datetime;
    @Property(nameInDb = "PICKUP_DATETIME")
    private long pickup_datetime;

    @Property(nameInDb = "PROFILE_ID")
    private long profileId;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @Generated(hash = 348862837)
    private transient OrdersDetailsModelDao myDao;

    @Generated(hash = 409328909)
    private transient Long myProfile__resolvedKey;

    public OrdersDetailsModel(JSONObject jResponse) {
        id = jResponse.optLong("id");
        order_number = jResponse.optString("order_number");
        last_update = Converters.parseStringDateToLong3(jResponse.optString("last_update"));
        status = jResponse.optString("status");
        availability_status = jResponse.optString("availability_status");
        has_basket = jResponse.optString("has_basket");
        if(!jResponse.optString("datetime").equals("") && !jResponse.isNull("datetime"))
            datetime = Converters.parseStringDateToLong4(jResponse.optString("datetime"));
        else
            datetime = -1;
        no_of_guest = jResponse.optInt("no_of_guests");
        smoking_preference = jResponse.optString("smoking_preference");
        customer_comment = jResponse.optString("customer_comment");
        restaurant_comment = jResponse.optString("restaurant_comment");
        discount = jResponse.optString("discount");
        sub_total = jResponse.optString("sub_total");
        vat = jResponse.optString("vat");
        ttl_price = jResponse.optString("ttl_price");
        ttl_price_currency = jResponse.optString("ttl_price_currency");
        rejection_reason = jResponse.optString("rejection_reason");
        tableName = jResponse.optString("table_name");

        if(!jResponse.has("requested_pickup_datetime") || jResponse.isNull("requested_pickup_datetime"))
            requested_pickup_datetime = -1;
        else
            requested_pickup_datetime = Converters.parseStringDateToLongT(jResponse.optString("requested_pickup_datetime"));

        if(!jResponse.has("pickup_datetime") || jResponse.isNull("pickup_datetime"))
            pickup_datetime = -1;
        else
            pickup_datetime = Converters.parseStringDateToLongT(jResponse.optString("pickup_datetime"));

        parseAndSaveProfile(jResponse.isNull("profile") ? null : jResponse.optJSONObject("profile"));
        parseAndSaveMenuItems(jResponse.isNull("menu_items") ? null : jResponse.optJSONArray("menu_items"));

        CocoonApplication.getInstance().getDaoSession().clear();
        CocoonApplication.getInstance().getDaoSession().getOrdersDetailsModelDao().insertOrReplace(this);
    }

    private void parseAndSaveProfile(JSONObject jResponse){
        if(jResponse == null)
            profileId = -1;
        else{
            MyProfile profile = new MyProfile(jResponse);
            profileId = profile.getId();
        }
    }

    private void parseAndSaveMenuItems(JSONArray jResponse){
        if(jResponse != null)
            MenuItems.parseAndSaveMenuItems(jResponse, id);
    }

    @Override
    public OrdersDetailsModel parseAndSave(JSONObject jResponse, String... params) {
        return new OrdersDetailsModel(jResponse);
    }

    @Override
    public OrdersDetailsModel parseAndSave(JSONArray jResponse, String... params) {
        return null;
    }

    @Generated(hash = 1725198429)
    public OrdersDetailsModel(Long id, String order_number, long last_update, String status, String availability_status, String has_basket, long datetime, int no_of_guest, String smoking_preference, String customer_comment, String restaurant_comment, String discount, String sub_total, String vat, String ttl_price, String ttl_price_currency, String rejection_reason, long requested_pickup_datetime, long pickup_datetime, long profileId) {
        this.id = id;
        this.order_number = order_number;
        this.last_update = last_update;
        this.status = status;
        this.availability_status = availability_status;
        this.has_basket = has_basket;
        this.datetime = datetime;
        this.no_of_guest = no_of_guest;
        this.smoking_preference = smoking_preference;
        this.customer_comment = customer_comment;
        this.restaurant_comment = restaurant_comment;
        this.discount = discount;
        this.sub_total = sub_total;
        this.vat = vat;
        this.ttl_price = ttl_price;
        this.ttl_price_currency = ttl_price_currency;
        this.rejection_reason = rejection_reason;
        this.requested_pickup_datetime = requested_pickup_datetime;
        this.pickup_datetime = pickup_datetime;
        this.profileId = profileId;
    }

    @Generated(hash = 1205745631)
    public OrdersDetailsModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrder_number() {
        return this.order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public long getLast_update() {
        return this.last_update;
    }

    public void setLast_update(long last_update) {
        this.last_update = last_update;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvailability_status() {
        return this.availability_status;
    }

    public void setAvailability_status(String availability_status) {
        this.availability_status = availability_status;
    }

    public String getHas_basket() {
        return this.has_basket;
    }

    public void setHas_basket(String has_basket) {
        this.has_basket = has_basket;
    }

    public long getDatetime() {
        return this.datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getNo_of_guest() {
        return this.no_of_guest;
    }

    public void setNo_of_guest(int no_of_guest) {
        this.no_of_guest = no_of_guest;
    }

    public String getSmoking_preference() {
        return this.smoking_preference;
    }

    public void setSmoking_preference(String smoking_preference) {
        this.smoking_preference = smoking_preference;
    }

    public String getCustomer_comment() {
        return this.customer_comment;
    }

    public void setCustomer_comment(String customer_comment) {
        this.customer_comment = customer_comment;
    }

    public String getRestaurant_comment() {
        return this.restaurant_comment;
    }

    public void setRestaurant_comment(String restaurant_comment) {
        this.restaurant_comment = restaurant_comment;
    }

    public String getDiscount() {
        return this.discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSub_total() {
        return this.sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getVat() {
        return this.vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getTtl_price() {
        return this.ttl_price;
    }

    public void setTtl_price(String ttl_price) {
        this.ttl_price = ttl_price;
    }

    public String getRejection_reason() {
        return this.rejection_reason;
    }

    public void setRejection_reason(String rejection_reason) {
        this.rejection_reason = rejection_reason;
    }

    public long getProfileId() {
        return this.profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1792126170)
    public MyProfile getMyProfile() {
        long __key = this.profileId;
        if (myProfile__resolvedKey == null || !myProfile__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MyProfileDao targetDao = daoSession.getMyProfileDao();
            MyProfile myProfileNew = targetDao.load(__key);
            synchronized (this) {
                myProfile = myProfileNew;
                myProfile__resolvedKey = __key;
            }
        }
        return myProfile;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1754499156)
    public void setMyProfile(@NotNull MyProfile myProfile) {
        if (myProfile == null) {
            throw new DaoException("To-one property 'profileId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.myProfile = myProfile;
            profileId = myProfile.getId();
            myProfile__resolvedKey = profileId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 2063855930)
    public List<MenuItems> getMenuItemsList() {
        if (menuItemsList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuItemsDao targetDao = daoSession.getMenuItemsDao();
            List<MenuItems> menuItemsListNew = targetDao
                    ._queryOrdersDetailsModel_MenuItemsList(id);
            synchronized (this) {
                if (menuItemsList == null) {
                    menuItemsList = menuItemsListNew;
                }
            }
        }
        return menuItemsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1967113892)
    public synchronized void resetMenuItemsList() {
        menuItemsList = null;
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
    @Generated(hash = 2136023097)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrdersDetailsModelDao() : null;
    }

    protected OrdersDetailsModel(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        order_number = in.readString();
        last_update = in.readLong();
        status = in.readString();
        availability_status = in.readString();
        has_basket = in.readString();
        datetime = in.readLong();
        no_of_guest = in.readInt();
        smoking_preference = in.readString();
        customer_comment = in.readString();
        restaurant_comment = in.readString();
        discount = in.readString();
        sub_total = in.readString();
        vat = in.readString();
        ttl_price = in.readString();
        ttl_price_currency = in.readString();
        rejection_reason = in.readString();
        menuItemsList = in.createTypedArrayList(MenuItems.CREATOR);
        profileId = in.readLong();
        requested_pickup_datetime = in.readLong();
        pickup_datetime = in.readLong();
        tableName = in.readString();
    }

    public static final Creator<OrdersDetailsModel> CREATOR = new Creator<OrdersDetailsModel>() {
        @Override
        public OrdersDetailsModel createFromParcel(Parcel in) {
            return new OrdersDetailsModel(in);
        }

        @Override
        public OrdersDetailsModel[] newArray(int size) {
            return new OrdersDetailsModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(order_number);
        dest.writeLong(last_update);
        dest.writeString(status);
        dest.writeString(availability_status);
        dest.writeString(has_basket);
        dest.writeLong(datetime);
        dest.writeInt(no_of_guest);
        dest.writeString(smoking_preference);
        dest.writeString(customer_comment);
        dest.writeString(restaurant_comment);
        dest.writeString(discount);
        dest.writeString(sub_total);
        dest.writeString(vat);
        dest.writeString(ttl_price);
        dest.writeString(ttl_price_currency);
        dest.writeString(rejection_reason);
        dest.writeTypedList(menuItemsList);
        dest.writeLong(profileId);
        dest.writeLong(requested_pickup_datetime);
        dest.writeLong(pickup_datetime);
        dest.writeString(tableName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getRequested_pickup_datetime() {
        return this.requested_pickup_datetime;
    }

    public void setRequested_pickup_datetime(long requested_pickup_datetime) {
        this.requested_pickup_datetime = requested_pickup_datetime;
    }

    public long getPickup_datetime() {
        return this.pickup_datetime;
    }

    public void setPickup_datetime(long pickup_datetime) {
        this.pickup_datetime = pickup_datetime;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTtl_price_currency() {
        return this.ttl_price_currency;
    }

    public void setTtl_price_currency(String ttl_price_currency) {
        this.ttl_price_currency = ttl_price_currency;
    }
}
