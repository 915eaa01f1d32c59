/*
 * Menu item entity, also used for the lines of an order, persisted by greenDAO and loaded from
 * JSON in two forms. The menu form reads prices, dine-in and take-away flags, a category, serving
 * options and extras. The order form reads totals, quantity and VAT and is tagged with an
 * orderDetailsId. Static helpers query through the application's DaoSession, filtering by category
 * id and by one of the two tab flags. The async variant runs the query on a thread pool and hands
 * the list to a listener. Parcelable support writes and reads fields in one fixed order, and
 * to-one and to-many relations are loaded lazily through a DaoSession attached with
 * __setDaoSession.
 */
package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements CocoonAsyncParser's list and object parser interfaces so the parser can build and
 * store items from JSON. Serializable and Parcelable let instances be passed between components.
 */
public class MenuItems implements CocoonAsyncParser.ListParser<MenuItems>,CocoonAsyncParser.ObjectParser,Serializable,Parcelable {

    /**
     * Interface for onMenuItemsForSpecificCategoryReceived
     */
    public  interface OnMenuItemsListener {

        /**
         * Called from onPostExecute, so it runs on the main thread with the query result.
         */
        void onMenuItemsForSpecificCategoryReceived (List<MenuItems>menuItemsList);

    }

    private Long id;
    private String name;
    private String portion;
    private String description;
    private String price;
    private String priceCurrency;

    //2 logical enums, if include in dine is true but in take away it is false then only include in dine item will be shown and vice versa
    private Boolean includeInDineIn=false;
    /**
     * Both flags default to false for instances made with the no-arg or order-form constructors,
     * so those items match neither tab's query unless the flags are set.
     */
    private Boolean includeInTakeAway=false;
    private Boolean published;
    private Long vatRateId;

    private String special_instructions;
    /**
     * transient, so Java serialization skips it; the parcel code leaves it out too. Only the
     * order-form JSON constructor sets it.
     */
    private transient String comment;
    private int quantity;
    private int menu_item;
    private String vat;
    private String vat_currency;
    private String sub_total;
    private String sub_total_currency;

    /**
     * Set from the order-form constructor's argument; zero for items built any other way.
     */
    private long orderDetailsId;

    /**
     * Fixed so serialized instances stay readable while the class keeps a compatible shape.
     */
    public static final long serialVersionUID = 42L;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A nullable Long is preceded by
     * a marker byte, 0 for null and 1 for present.
     */
    protected MenuItems(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        portion = in.readString();
        description = in.readString();
        price = in.readString();
        priceCurrency = in.readString();
        byte tmpIncludeInDineIn = in.readByte();
        // The Boolean encoding is 0 for null, 1 for true and 2 for false. For example, a stored 2
        // gives 2 == 1, which is false, and a stored 0 restores null.
        includeInDineIn = tmpIncludeInDineIn == 0 ? null : tmpIncludeInDineIn == 1;
        byte tmpIncludeInTakeAway = in.readByte();
        includeInTakeAway = tmpIncludeInTakeAway == 0 ? null : tmpIncludeInTakeAway == 1;
        byte tmpPublished = in.readByte();
        published = tmpPublished == 0 ? null : tmpPublished == 1;
        if (in.readByte() == 0) {
            vatRateId = null;
        } else {
            vatRateId = in.readLong();
        }
        special_instructions = in.readString();
        quantity = in.readInt();
        menu_item = in.readInt();
        vat = in.readString();
        vat_currency = in.readString();
        sub_total = in.readString();
        sub_total_currency = in.readString();
        orderDetailsId = in.readLong();
        // The menu category object, the serving option and extras lists, comment and the DAO
        // session are not in the parcel, so they are null in the recreated copy.
        menuCategoryId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(portion);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(priceCurrency);
        // Nested ternary: null writes 0, true writes 1, false writes 2, matching the reads in the
        // Parcel constructor.
        dest.writeByte((byte) (includeInDineIn == null ? 0 : includeInDineIn ? 1 : 2));
        dest.writeByte((byte) (includeInTakeAway == null ? 0 : includeInTakeAway ? 1 : 2));
        dest.writeByte((byte) (published == null ? 0 : published ? 1 : 2));
        if (vatRateId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(vatRateId);
        }
        dest.writeString(special_instructions);
        dest.writeInt(quantity);
        dest.writeInt(menu_item);
        dest.writeString(vat);
        dest.writeString(vat_currency);
        dest.writeString(sub_total);
        dest.writeString(sub_total_currency);
        // Must stay last and in this order, since the Parcel constructor reads these two longs
        // after sub_total_currency.
        dest.writeLong(orderDetailsId);
        dest.writeLong(menuCategoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR for the platform to rebuild instances from a Parcel.
     */
    public static final Creator<MenuItems> CREATOR = new Creator<MenuItems>() {
        @Override
        public MenuItems createFromParcel(Parcel in) {
            return new MenuItems(in);
        }

        @Override
        public MenuItems[] newArray(int size) {
            return new MenuItems[size];
        }
    };

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MenuItemsDao myDao;

    /**
     * Cached to-one target. menuCategory__resolvedKey records which menuCategoryId it was loaded
     * for.
     */
    private MenuCategories menuCategory;

    private transient Long menuCategory__resolvedKey;

    /**
     * Null means not loaded. It is filled by mySetListOfServingOptions, by the JSON parse helpers
     * through the instance passed to them, or lazily by getServingOptionModelList.
     */
    private List<ServingOptionModel> servingOptionModelList;

    private List<ExtrasModel> extrasModelList;

    /**
     * Foreign key to the category. It is -1 when the menu JSON has no category and 0 for
     * order-form items, which never set it.
     */
    private long menuCategoryId;

    /**
     * Queries the menu items of a category for the selected tab
     * on a background thread
     */
    public static AsyncTask<Void, Void, List<MenuItems>> getMenuItemsByCategoryIdAndSelectedTab(final Long categoryId, final Boolean isDineInTabSelected, final OnMenuItemsListener onMenuItemsListener){


         // where joins its conditions with AND, so the result is items in categoryId that carry
         // the selected tab's flag as true. isDineInTabSelected is unboxed here, so it must not be
         // null.
         AsyncTask<Void, Void, List<MenuItems>> asyncTask=new AsyncTask<Void, Void, List<MenuItems>>() {
            @Override
            protected List<MenuItems> doInBackground(Void... voids) {

                List<MenuItems>menuItemsList=new ArrayList<>();

                if (isDineInTabSelected){
                    return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.MenuCategoryId.eq(categoryId),MenuItemsDao.Properties.IncludeInDineIn.eq(true)).list();

                }else {
                   return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.MenuCategoryId.eq(categoryId),MenuItemsDao.Properties.IncludeInTakeAway.eq(true)).list();

                }
            }

            @Override
            protected void onPostExecute(List<MenuItems> menuItems) {
                super.onPostExecute(menuItems);

                // onMenuItemsListener must be non-null; it receives the list on the main thread.
                onMenuItemsListener.onMenuItemsForSpecificCategoryReceived(menuItems);

            }
        };

        // Runs on the shared thread pool instead of the default serial executor, so this query
        // does not wait behind other queued AsyncTasks. The returned task lets the caller cancel
        // or check it.
        return asyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Synchronous, so it runs the query on the calling thread. It returns every item flagged for
     * the chosen tab, whatever its category.
     */
    public static List<MenuItems> getItemsBaseOnTab(final Boolean isDineInTabSelected){



            List<MenuItems>menuItemsList=new ArrayList<>();

            if (isDineInTabSelected){
                return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.IncludeInDineIn.eq(true)).list();

            }else {
                return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.IncludeInTakeAway.eq(true)).list();

            }
    }


    /**
     * Same filter as the async category query, but run synchronously on the calling thread.
     */
    public static List<MenuItems> getItemsBaseOnTabAndFirstCategory(final long menuCategoryId, final Boolean isDineInTabSelected){

        List<MenuItems>menuItemsList=new ArrayList<>();

        if (isDineInTabSelected){
            return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.MenuCategoryId.eq( menuCategoryId),MenuItemsDao.Properties.IncludeInDineIn.eq(true)).list();

        }else {
            return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.MenuCategoryId.eq( menuCategoryId),MenuItemsDao.Properties.IncludeInTakeAway.eq(true)).list();

        }
    }

    /**
     * Loads the matching rows into a list and returns its size, so the cost grows with the number
     * of matches.
     */
    public static int getTheSizeOfMenuItemByCategoryIdOnlyForDineIn(long categoryId){

        return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.MenuCategoryId.eq(categoryId),MenuItemsDao.Properties.IncludeInDineIn.eq(true)).list().size();
    }

    public static int getTheSizeOfMenuItemByCategoryIdOnlyForTakeAway(long categoryId){

        return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().queryBuilder().where(MenuItemsDao.Properties.MenuCategoryId.eq(categoryId),MenuItemsDao.Properties.IncludeInTakeAway.eq(true)).list().size();
    }

    /**
     * Returns the field as it is, without the lazy database load that getServingOptionModelList
     * performs, so it can return null.
     */
    public List<ServingOptionModel> myGetListOfServingOptions(){

        return servingOptionModelList;
    }

    public void mySetListOfServingOptions(List<ServingOptionModel>servingOptionModelList){

        this.servingOptionModelList=servingOptionModelList;
    }



    /**
     * Like myGetListOfServingOptions: a direct field read with no lazy query.
     */
    public List<ExtrasModel> myGetListOfExtras(){

        return extrasModelList;
    }

    public void mySetListOfExtras(List<ExtrasModel>extrasModelList){

        this.extrasModelList=extrasModelList;
    }

    public MenuItems() {
    }

    /**
     * Assigns every scalar field in the listed order. The category object, relation lists, comment
     * and DAO session stay unset.
     */
    public MenuItems( Long id, String name, String portion, String description, String price, String priceCurrency, Boolean includeInDineIn, Boolean includeInTakeAway, Boolean published, Long vatRateId, String special_instructions, int quantity, int menu_item, String vat, String vat_currency, String sub_total, String sub_total_currency, long orderDetailsId, long menuCategoryId) {
        this.id = id;
        this.name = name;
        this.portion = portion;
        this.description = description;
        this.price = price;
        this.priceCurrency = priceCurrency;
        this.includeInDineIn = includeInDineIn;
        this.includeInTakeAway = includeInTakeAway;
        this.published = published;
        this.vatRateId = vatRateId;
        this.special_instructions = special_instructions;
        this.quantity = quantity;
        this.menu_item = menu_item;
        this.vat = vat;
        this.vat_currency = vat_currency;
        this.sub_total = sub_total;
        this.sub_total_currency = sub_total_currency;
        this.orderDetailsId = orderDetailsId;
        this.menuCategoryId = menuCategoryId;
    }

    /**
     * Menu-form parse. Missing keys give 0, empty-string or false defaults. id is assigned before
     * the helper calls below because they pass it on as the owning item's id.
     */
    public MenuItems(JSONObject jsonObject) {
        //NULL VALUE MAY EXIST
        this.id = jsonObject.optLong("id");
        this.name = jsonObject.optString("name");
        this.portion = jsonObject.optString("portion");
        this.description = jsonObject.optString("description");
        this.price = jsonObject.optString("price");
        this.priceCurrency = jsonObject.optString("price_currency");
        this.includeInDineIn = jsonObject.optBoolean("include_in_dine_in");
        this.includeInTakeAway = jsonObject.optBoolean("include_in_takeaway");
        this.vatRateId = jsonObject.optLong("vat_rate");
        this.published = jsonObject.optBoolean("published");
        // isNull is true both for an absent key and for JSON null, so either case leads to
        // menuCategoryId -1.
        parseAndSaveCategory(jsonObject.isNull("category") ? null : jsonObject.optJSONObject("category"));
        parseAndSaveServingOptions(jsonObject.isNull("serving_options") ? null : jsonObject.optJSONArray("serving_options"));
        parseAndSaveExtras(jsonObject.isNull("extras") ? null : jsonObject.optJSONArray("extras"));
    }


    /**
     * Order-form parse. The price comes from ttl_price, portion and the tab flags are not read,
     * and orderDetailsId tags each line with its order.
     */
    public MenuItems(JSONObject jsonObject, long orderDetailsId) {
        //NULL VALUE MAY EXIST
        this.id = jsonObject.optLong("id");
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description");
        this.price = jsonObject.optString("ttl_price");
        this.priceCurrency = jsonObject.optString("ttl_price_currency");
        this.quantity = jsonObject.optInt("quantity");
        // The isNull check keeps a real null here instead of the default string optString would
        // return.
        this.special_instructions = jsonObject.isNull("special_instructions") ? null : jsonObject.optString("special_instructions"); //this items can be null, so the null condition is checked as above
        this.comment = jsonObject.optString("comment");
        this.menu_item = jsonObject.optInt("menu_item");
        this.vat = jsonObject.optString("vat");
        this.vat_currency = jsonObject.optString("vat_currency");
        this.sub_total = jsonObject.optString("sub_total");
        this.sub_total_currency = jsonObject.optString("sub_total_currency");
        this.orderDetailsId = orderDetailsId;
        // Prefers a "serving_options" array, then a single "serving_option" object; if both are
        // absent or null, no serving options are parsed.
        if (!jsonObject.isNull("serving_options")) {
            parseAndSaveServingOptions(jsonObject.optJSONArray("serving_options"));
        } else if (!jsonObject.isNull("serving_option")) {
            parseAndSaveObjectServingOption(jsonObject.optJSONObject("serving_option"));
        } else {
            //means there is no any kind of serving option so simply set null
            parseAndSaveServingOptions(null);
        }
        // Extras come after serving options; both helpers receive id, which is already set above.
        parseAndSaveExtras(jsonObject.isNull("extras") ? null : jsonObject.optJSONArray("extras"));
    }

    /**
     * A null array parses nothing. Otherwise the array, this item's id and this instance go to
     * ExtrasModel.
     */
    private void parseAndSaveExtras(JSONArray extras) {
                if (extras!=null){
                    ExtrasModel.parseAndSaveExtrasFromMenuItems(extras,id,this);
                }
    }



    private void parseAndSaveServingOptions(JSONArray serving_options) {

                // A null array does nothing, which is why the order-form constructor can pass null
                // when there are no serving options.
                if (serving_options!=null){
                    ServingOptionModel.parseAndSaveServingOptionsFromMenuItems(serving_options,id,this);
                }
    }

    private void parseAndSaveObjectServingOption(JSONObject serving_option) {
        // There is no null check here; the order-form constructor calls this only after isNull has
        // ruled null out.
        ServingOptionModel.parseAndSaveServingOptionsFromMenuItemsObject(serving_option,id,this);
    }

    private void parseAndSaveCategory(JSONObject categoryJSONObject) {

        if (categoryJSONObject!=null){
            // The category's own id, read from the constructed MenuCategories, becomes this item's
            // foreign key.
            MenuCategories menuCategories=new MenuCategories(categoryJSONObject);
            menuCategoryId=menuCategories.getId();
        }else {
            //by default give -1 when no category is found
            menuCategoryId=-1;
        }
    }


    /**
     * Builds one order-form item per array element, each tagged with orderId. For example, 3
     * elements give 3 items with orderDetailsId equal to orderId. jsonArray must be non-null.
     */
    public static void parseAndSaveMenuItems(JSONArray jsonArray, long orderId) {

        List<MenuItems>menuItemsList=new ArrayList<>();
        for (int i=0;i<jsonArray.length();i++){

            menuItemsList.add(new MenuItems(jsonArray.optJSONObject(i),orderId));
        }

        // Clearing the session drops cached entity instances, so later loads read the rows just
        // written instead of stale objects.
        CocoonApplication.getInstance().getDaoSession().clear();
        // Writes all items in one transaction; a row whose id already exists is replaced.
        CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().insertOrReplaceInTx(menuItemsList);
    }

    /**
     * Returns a one-element list with the entity parsed from the object. No database write happens
     * in this method.
     */
    @Override
    public List<MenuItems> parseAndSave(JSONObject jsonObject, String[] keys) {

        List<MenuItems>menuItemsList=new ArrayList<>();
        menuItemsList.add(new MenuItems(jsonObject));
        return menuItemsList;
    }

    @Override
    public List<MenuItems> parseAndSave(JSONArray jsonArray,String[] keys) {

        // A null array skips both the parse and the write.
        List<MenuItems>menuItemsList=new ArrayList<>();
        if (jsonArray!=null){
            for (int i=0;i<jsonArray.length();i++){
                menuItemsList.add(new MenuItems(jsonArray.optJSONObject(i)));
            }

            CocoonApplication.getInstance().getDaoSession().clear();
            CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().insertOrReplaceInTx(menuItemsList);
        }


        // Returns every stored menu item row, not just the ones parsed in this call.
        return CocoonApplication.getInstance().getDaoSession().getMenuItemsDao().loadAll();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortion() {
        return portion;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public Boolean getIncludeInDineIn() {
        return includeInDineIn;
    }

    public void setIncludeInDineIn(Boolean includeInDineIn) {
        this.includeInDineIn = includeInDineIn;
    }

    public Boolean getIncludeInTakeAway() {
        return includeInTakeAway;
    }

    public void setIncludeInTakeAway(Boolean includeInTakeAway) {
        this.includeInTakeAway = includeInTakeAway;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public Long getVatRateId() {
        return vatRateId;
    }

    public void setVatRateId(Long vatRateId) {
        this.vatRateId = vatRateId;
    }

    public long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }





    /** To-one relationship, resolved on first access. */
    public void setMenuCategory(MenuCategories menuCategory) {
        // null is rejected. Otherwise the object, the foreign key and the resolved key are set
        // together under the lock, so getMenuCategory treats the category as loaded and does not
        // query again.
        if(menuCategory==null) {
            throw new DaoException("To-one property 'menuCategoryId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.menuCategory = menuCategory;
            menuCategoryId = menuCategory.getId();
            menuCategory__resolvedKey = menuCategoryId;
        }
    }
    /** To-one relationship, resolved on first access. */
    public MenuCategories getMenuCategory() {
        long __key = this.menuCategoryId;
        // Reloads when nothing has been resolved yet or when menuCategoryId has changed since. For
        // example, if the resolved key is 5 and setMenuCategoryId(7) is called, the next call
        // loads category 7. load can return null when no such row exists.
        if (menuCategory__resolvedKey == null || !menuCategory__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MenuCategoriesDao targetDao = daoSession.getMenuCategoriesDao();
            MenuCategories menuCategoryNew = targetDao.load(__key);
            synchronized (this) {
                menuCategory = menuCategoryNew;
            	menuCategory__resolvedKey = __key;
            }
        }
        return menuCategory;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ServingOptionModel> getServingOptionModelList() {
        // Null means not yet loaded. The query runs outside the lock, and the re-check inside it
        // keeps a list assigned meanwhile by another thread instead of overwriting it.
        if (servingOptionModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ServingOptionModelDao targetDao = daoSession.getServingOptionModelDao();
            List<ServingOptionModel> servingOptionModelListNew = targetDao._queryMenuItems_ServingOptionModelList(id);
            synchronized (this) {
                if(servingOptionModelList == null) {
                    servingOptionModelList = servingOptionModelListNew;
                }
            }
        }
        return servingOptionModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetServingOptionModelList() {
        // The next getServingOptionModelList call queries again. The my* getter returns null until
        // then.
        servingOptionModelList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ExtrasModel> getExtrasModelList() {
        // Same lazy pattern as getServingOptionModelList, keyed by this item's id.
        if (extrasModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExtrasModelDao targetDao = daoSession.getExtrasModelDao();
            List<ExtrasModel> extrasModelListNew = targetDao._queryMenuItems_ExtrasModelList(id);
            synchronized (this) {
                if(extrasModelList == null) {
                    extrasModelList = extrasModelListNew;
                }
            }
        }
        return extrasModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExtrasModelList() {
        // Forces a fresh query on the next getExtrasModelList call.
        extrasModelList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so a detached entity throws instead of deleting.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. After that, the relation getters, delete, refresh and
        // update throw DaoException.
        myDao = daoSession != null ? daoSession.getMenuItemsDao() : null;
    }


    // KEEP METHODS - put your custom methods here
    public long getOrderDetailsId() {
        return orderDetailsId;
    }

    public void setOrderDetailsId(long orderDetailsId) {
        this.orderDetailsId = orderDetailsId;
    }

    public String getSpecial_instructions() {
        return special_instructions;
    }

    public void setSpecial_instructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public String getComment() {
        // Set only by the order-form constructor; there is no setter, and the value is neither
        // parcelled nor serialized.
        return comment;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMenu_item() {
        return menu_item;
    }

    public void setMenu_item(int menu_item) {
        this.menu_item = menu_item;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getVat_currency() {
        return vat_currency;
    }

    public void setVat_currency(String vat_currency) {
        this.vat_currency = vat_currency;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getSub_total_currency() {
        return sub_total_currency;
    }

    public void setSub_total_currency(String sub_total_currency) {
        this.sub_total_currency = sub_total_currency;
    }

    // KEEP METHODS END
}
