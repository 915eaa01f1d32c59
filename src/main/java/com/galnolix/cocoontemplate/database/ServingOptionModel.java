package com.galnolix.cocoontemplate.database;

import com.galnolix.cocoontemplate.application.CocoonApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class ServingOptionModel implements Serializable {
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String price;
    private String priceCurrency;
    private Long menuItemsId;

    public ServingOptionModel(JSONObject servingOptionJSONObject, Long menuItemsId) {
        this.name = servingOptionJSONObject.optString("name");
        this.price = servingOptionJSONObject.optString("price");
        this.priceCurrency = servingOptionJSONObject.optString("price_currency");
        this.menuItemsId = menuItemsId;
    }

    @Generated(hash = 1074183813)
    public ServingOptionModel(Long id, String name, String price, String priceCurrency, Long menuItemsId) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.priceCurrency = priceCurrency;
        this.menuItemsId = menuItemsId;
    }

    @Generated(hash = 905120916)
    public ServingOptionModel() {
    }

    public static void parseAndSaveServingOptionsFromMenuItems(JSONArray servingOptionsArray, Long menuItemsId, MenuItems menuItems) {
        List<ServingOptionModel> servingOptions = new ArrayList<>();
        for (int i = 0; i < servingOptionsArray.length(); i++) {
            servingOptions.add(new ServingOptionModel(servingOptionsArray.optJSONObject(i), menuItemsId));
        }
        saveServingOptionsOfMenuItem(servingOptions, menuItemsId, menuItems);
    }

    public static void parseAndSaveServingOptionsFromMenuItemsObject(JSONObject servingOptionJSONObject, Long menuItemsId, MenuItems menuItems) {
        List<ServingOptionModel> servingOptions = new ArrayList<>();
        servingOptions.add(new ServingOptionModel(servingOptionJSONObject, menuItemsId));
        saveServingOptionsOfMenuItem(servingOptions, menuItemsId, menuItems);
    }

    /**
     * Replaces the stored serving options of the menu item and sets them on the parsed item.
     */
    private static void saveServingOptionsOfMenuItem(List<ServingOptionModel> servingOptions, Long menuItemsId, MenuItems menuItems) {
        ServingOptionModelDao dao = CocoonApplication.getInstance().getDaoSession().getServingOptionModelDao();
        dao.queryBuilder().where(ServingOptionModelDao.Properties.MenuItemsId.eq(menuItemsId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        dao.insertInTx(servingOptions);
        menuItems.mySetListOfServingOptions(servingOptions);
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

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrency() {
        return this.priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public Long getMenuItemsId() {
        return this.menuItemsId;
    }

    public void setMenuItemsId(Long menuItemsId) {
        this.menuItemsId = menuItemsId;
    }
}
