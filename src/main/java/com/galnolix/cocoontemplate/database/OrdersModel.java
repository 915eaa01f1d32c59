package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;
import com.galnolix.cocoontemplate.utils.Converters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONObject;

@Entity
public class OrdersModel implements CocoonAsyncParser.ListParser<OrdersModel>, Serializable {
    public static final long serialVersionUID = 42L;
    public Boolean isSliderOpened = false;
    public Boolean isSelected = false;

    @Id
    private Long id;
    private String status;
    private String availability_status;
    private String has_basket;
    private long dateTime;
    private String no_of_guest;
    private String smoking_preference;
    private String order_number;
    private String ttl_price;
    private String rejection_reason;
    private String ttl_price_currency;

    private long requested_pickup_datetime;

    private int orderType;
    private String datesForFiltering;

    private long profileId;
    @ToOne(joinProperty = "profileId")
    private MyProfile myProfile;
    /**
     * Used to resolve relations.
     */
    @Generated
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */

    @Generated(hash = 395554951)
    private transient OrdersModelDao myDao;

    @Generated
    private transient Long myProfile__resolvedKey;

    public OrdersModel() {
    }

    @Generated(hash = 1381460207)
    public OrdersModel(Long id, String status, String availability_status, String has_basket, long dateTime,
            String no_of_guest, String smoking_preference, String order_number, String ttl_price,
            String rejection_reason, String ttl_price_currency, long requested_pickup_datetime, int orderType,
            String datesForFiltering, long profileId) {
        this.id = id;
        this.status = status;
        this.availability_status = availability_status;
        this.has_basket = has_basket;
        this.dateTime = dateTime;
        this.no_of_guest = no_of_guest;
        this.smoking_preference = smoking_preference;
        this.order_number = order_number;
        this.ttl_price = ttl_price;
        this.rejection_reason = rejection_reason;
        this.ttl_price_currency = ttl_price_currency;
        this.requested_pickup_datetime = requested_pickup_datetime;
        this.orderType = orderType;
        this.datesForFiltering = datesForFiltering;
        this.profileId = profileId;
    }

    public OrdersModel(JSONObject orderJSONObject) {
        this.id = orderJSONObject.optLong("id");
        this.status = orderJSONObject.optString("status");
        this.availability_status = orderJSONObject.optString("availability_status");
        this.has_basket = orderJSONObject.optString("has_basket");
        if (orderJSONObject.has("datetime")) {
            this.dateTime = Converters.parseStringDateToLong2(orderJSONObject.optString("datetime"));
        } else {
            this.dateTime = -1;
        }
        if (orderJSONObject.has("no_of_guests")) {
            this.no_of_guest = orderJSONObject.optString("no_of_guests");
        } else {
            this.no_of_guest = "";
        }
        this.smoking_preference = orderJSONObject.optString("smoking_preference");
        this.order_number = orderJSONObject.optString("order_number");
        this.ttl_price = orderJSONObject.optString("ttl_price");
        this.rejection_reason = orderJSONObject.optString("rejection_reason");
        this.ttl_price_currency = orderJSONObject.optString("ttl_price_currency");
        if (orderJSONObject.has("requested_pickup_datetime") && !orderJSONObject.isNull("requested_pickup_datetime")) {
            this.requested_pickup_datetime = Converters.parseStringDateToLongT(orderJSONObject.optString("requested_pickup_datetime"));
        } else {
            this.requested_pickup_datetime = -1;
        }
        JSONObject profileObject = orderJSONObject.isNull("profile") ? null : orderJSONObject.optJSONObject("profile");
        parseAndSaveProfile(profileObject);
    }

    public OrdersModel(JSONObject orderJSONObject, int type) {
        this.id = orderJSONObject.optLong("id");
        this.status = orderJSONObject.optString("status");
        this.availability_status = orderJSONObject.optString("availability_status");
        this.has_basket = orderJSONObject.optString("has_basket");
        if (orderJSONObject.has("datetime")) {
            this.dateTime = Converters.parseStringDateToLong2(orderJSONObject.optString("datetime"));
        } else {
            this.dateTime = -1;
        }
        if (orderJSONObject.has("no_of_guests")) {
            this.no_of_guest = orderJSONObject.optString("no_of_guests");
        } else {
            this.no_of_guest = "";
        }
        this.smoking_preference = orderJSONObject.optString("smoking_preference");
        this.order_number = orderJSONObject.optString("order_number");
        this.ttl_price = orderJSONObject.optString("ttl_price");
        this.rejection_reason = orderJSONObject.optString("rejection_reason");
        this.ttl_price_currency = orderJSONObject.optString("ttl_price_currency");
        if (orderJSONObject.has("requested_pickup_datetime") && !orderJSONObject.isNull("requested_pickup_datetime")) {
            this.requested_pickup_datetime = Converters.parseStringDateToLongT(orderJSONObject.optString("requested_pickup_datetime"));
        } else {
            this.requested_pickup_datetime = -1;
        }
        this.orderType = type;
        long d = this.dateTime;

        // orders without a datetime are filtered by their pickup time
        if (d == -1) {
            d = this.requested_pickup_datetime;
        }
        this.datesForFiltering = Converters.parseLongDateToStringAsYearMonthDay(d);

        JSONObject profileObject = orderJSONObject.isNull("profile") ? null : orderJSONObject.optJSONObject("profile");
        parseAndSaveProfile(profileObject);
    }

    private void updateExistingObject(JSONObject orderJSONObject, OrdersModel existingObject) {
        existingObject.status = orderJSONObject.optString("status");
        existingObject.availability_status = orderJSONObject.optString("availability_status");
        existingObject.has_basket = orderJSONObject.optString("has_basket");
        if (orderJSONObject.has("datetime")) {
            existingObject.dateTime = Converters.parseStringDateToLong2(orderJSONObject.optString("datetime"));
        } else {
            existingObject.dateTime = -1;
        }
        if (orderJSONObject.has("no_of_guests")) {
            existingObject.no_of_guest = orderJSONObject.optString("no_of_guests");
        } else {
            existingObject.no_of_guest = "";
        }
        existingObject.smoking_preference = orderJSONObject.optString("smoking_preference");
        existingObject.order_number = orderJSONObject.optString("order_number");
        existingObject.ttl_price = orderJSONObject.optString("ttl_price");
        existingObject.rejection_reason = orderJSONObject.optString("rejection_reason");
        if (orderJSONObject.has("requested_pickup_datetime") && !orderJSONObject.isNull("requested_pickup_datetime")) {
            existingObject.requested_pickup_datetime = Converters.parseStringDateToLongT(orderJSONObject.optString("requested_pickup_datetime"));
        } else {
            existingObject.requested_pickup_datetime = -1;
        }

        JSONObject profileObject = orderJSONObject.isNull("profile") ? null : orderJSONObject.optJSONObject("profile");
        existingObject.parseAndSaveProfile(profileObject);
    }

    public static void deleteAllDataFromDatabase() {
        DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        OrdersModelDao dao = daoSession.getOrdersModelDao();
        dao.deleteAll();
    }

    public static List<OrdersModel> getAllOrder() {
        DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        OrdersModelDao dao = daoSession.getOrdersModelDao();
        List<OrdersModel> allOrders = dao.loadAll();
        return allOrders;
    }

    /**
     * @param dates      day strings matched against datesForFiltering
     * @param orderTypes values: 0 ,1, 2
     * @return filtered orders
     */
    public static List<OrdersModel> getFilteringData(List<String> dates, List<Integer> orderTypes) {
        QueryBuilder<OrdersModel> qb = null;
        WhereCondition e = null;
        if (dates.size() == 0 || orderTypes.size() == 0) {
            if (dates.size() != 0)
                qb = getWhereConditionDate(dates);
            if (orderTypes.size() != 0)
                qb = getWhereConditionOrderType(orderTypes);
        } else {
            e = getWhereConditionAnd(dates, orderTypes);
        }

        if (e != null)
            return CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().queryBuilder()
                    .where(getWhereConditionAnd(dates, orderTypes)).list();
        if (qb != null)
            return qb.list();

        return OrdersModel.getAllOrder();
    }

    private static QueryBuilder<OrdersModel> getWhereConditionDate(List<String> dates) {
        DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        OrdersModelDao dao = daoSession.getOrdersModelDao();
        return dao.queryBuilder().where(OrdersModelDao.Properties.DatesForFiltering.in(dates));
    }

    private static QueryBuilder<OrdersModel> getWhereConditionOrderType(List<Integer> orderTypes) {
        DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        OrdersModelDao dao = daoSession.getOrdersModelDao();
        return dao.queryBuilder().where(OrdersModelDao.Properties.OrderType.in(orderTypes));
    }

    private static WhereCondition getWhereConditionAnd(List<String> dates, List<Integer> orderTypes) {
        DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
        OrdersModelDao dao = daoSession.getOrdersModelDao();
        return dao.queryBuilder().and(OrdersModelDao.Properties.DatesForFiltering.in(dates), OrdersModelDao.Properties.OrderType.in(orderTypes));
    }

    public static AsyncTask<Void, Void, List<OrdersModel>> getTableRequest(OnOrderModelListener listener) {
        return new AsyncTask<Void, Void, List<OrdersModel>>() {
            @Override
            protected List<OrdersModel> doInBackground(Void... voids) {
                DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
                OrdersModelDao dao = daoSession.getOrdersModelDao();
                List<OrdersModel> list = dao.queryBuilder().where(OrdersModelDao.Properties.OrderType.eq(OrdersType.TABLE_REQUEST.ordinal())).list();
                return list;
            }

            @Override
            protected void onPostExecute(List<OrdersModel> ordersModels) {
                super.onPostExecute(ordersModels);
                if (ordersModels != null) {
                    listener.onRequestedTableRetrieved(ordersModels);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static AsyncTask<Void, Void, List<OrdersModel>> getOrdersToApproved(OnOrderToApprovedListener listener) {
        return new AsyncTask<Void, Void, List<OrdersModel>>() {
            @Override
            protected List<OrdersModel> doInBackground(Void... voids) {
                DaoSession daoSession = CocoonApplication.getInstance().getDaoSession();
                OrdersModelDao dao = daoSession.getOrdersModelDao();
                List<OrdersModel> list = dao.queryBuilder().whereOr(OrdersModelDao.Properties.OrderType.eq(OrdersType.DINE_IN_ORDER.ordinal()), OrdersModelDao.Properties.OrderType.eq(OrdersType.TAKE_AWAY_ORDER.ordinal())).list();
                return list;
            }

            @Override
            protected void onPostExecute(List<OrdersModel> ordersModels) {
                super.onPostExecute(ordersModels);
                if (ordersModels != null) {
                    listener.onRequestedOrdersToApproved(ordersModels);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private OrdersModel getSpecificOrderById(Long id) {
        try {
            OrdersModel model = CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().queryBuilder()
                    .where(OrdersModelDao.Properties.Id.eq(id)).unique();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void parseAndSaveProfile(JSONObject profileObject) {
        if (profileObject == null) {
            this.profileId = -1;
        } else {
            MyProfile myProfile = new MyProfile(profileObject);
            this.profileId = myProfile.getId();
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public long getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getNo_of_guest() {
        return this.no_of_guest;
    }

    public void setNo_of_guest(String no_of_guest) {
        this.no_of_guest = no_of_guest;
    }

    public String getSmoking_preference() {
        return this.smoking_preference;
    }

    public void setSmoking_preference(String smoking_preference) {
        this.smoking_preference = smoking_preference;
    }

    public String getOrder_number() {
        return this.order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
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

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 2026261181)
    public MyProfile getMyProfile() {
        Long __key = this.profileId;
        if (myProfile__resolvedKey == null || !myProfile__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 311078140)
    public void setMyProfile(MyProfile myProfile) {
        if (myProfile == null) {
            throw new DaoException(
                    "To-one property 'profileId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.myProfile = myProfile;
            profileId = myProfile.getId();
            myProfile__resolvedKey = profileId;
        }
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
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

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 785139263)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrdersModelDao() : null;
    }

    @Override
    public List<OrdersModel> parseAndSave(JSONObject json, String[] tableIds // when non-empty, json holds a single table request
    ) {
        List<OrdersModel> ordersModels = new ArrayList<>();
        if (tableIds != null && tableIds.length != 0) {
            OrdersModel model = getSpecificOrderById(json.optLong("id"));
            if (model == null) {
                OrdersModel ordersModel = new OrdersModel(json, OrdersType.TABLE_REQUEST.ordinal());
                ordersModels.add(ordersModel);
            } else {
                updateExistingObject(json, model);
                ordersModels.add(model);
            }
        } else {
            JSONArray dineInOrdersArray = json.optJSONArray("dine_in_orders");
            JSONArray taskAwayArray = json.optJSONArray("take_away_orders");

            if (dineInOrdersArray != null) {
                for (int h = 0; h < dineInOrdersArray.length(); h++) {
                    OrdersModel ordersModel = new OrdersModel(dineInOrdersArray.optJSONObject(h), OrdersType.DINE_IN_ORDER.ordinal());
                    ordersModels.add(ordersModel);
                }
            }
            if (taskAwayArray != null) {
                for (int h = 0; h < taskAwayArray.length(); h++) {
                    OrdersModel ordersModel = new OrdersModel(taskAwayArray.optJSONObject(h), OrdersType.TAKE_AWAY_ORDER.ordinal());
                    ordersModels.add(ordersModel);
                }
            }
        }
        CocoonApplication.getInstance().getDaoSession().clear();
        CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().insertOrReplaceInTx(ordersModels);
        List<OrdersModel> list = CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().loadAll();
        return list;
    }

    @Override
    public List<OrdersModel> parseAndSave(JSONArray jsonArray, String[] optionalArgs) {
        List<OrdersModel> ordersModels = new ArrayList<>();
        if (jsonArray != null) {
            for (int h = 0; h < jsonArray.length(); h++) {
                OrdersModel ordersModel = new OrdersModel(jsonArray.optJSONObject(h), OrdersType.TABLE_REQUEST.ordinal());
                ordersModels.add(ordersModel);
            }
            // first delete all orders from db, then save the table requests
            CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().deleteAll();
            CocoonApplication.getInstance().getDaoSession().clear();
            CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().insertOrReplaceInTx(ordersModels);
        }

        return ordersModels;
    }

    public static void deleteAllOrders() {
        CocoonApplication.getInstance().getDaoSession().getOrdersModelDao().deleteAll();
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getDatesForFiltering() {
        return datesForFiltering;
    }

    public void setDatesForFiltering(String datesForFiltering) {
        this.datesForFiltering = datesForFiltering;
    }

    public String getTtl_price_currency() {
        return ttl_price_currency;
    }

    public void setTtl_price_currency(String ttl_price_currency) {
        this.ttl_price_currency = ttl_price_currency;
    }

    public long getRequested_pickup_datetime() {
        return requested_pickup_datetime;
    }

    public void setRequested_pickup_datetime(long requested_pickup_datetime) {
        this.requested_pickup_datetime = requested_pickup_datetime;
    }

    public enum OrdersType {
        TABLE_REQUEST,
        DINE_IN_ORDER,
        TAKE_AWAY_ORDER
    }

    public interface OnOrderModelListener {
        public void onRequestedTableRetrieved(List<OrdersModel> requestedTables);
    }

    public interface OnOrderToApprovedListener {
        public void onRequestedOrdersToApproved(List<OrdersModel> ordersToApproved);
    }
}
