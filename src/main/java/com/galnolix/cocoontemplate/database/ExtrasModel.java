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
public class ExtrasModel implements Serializable {
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String price;
    private String priceCurrency;
    private Long menuItemsId;

    public ExtrasModel(JSONObject extraJSONObject, Long menuItemsId) {
        this.name = extraJSONObject.optString("name");
        this.price = extraJSONObject.optString("price");
        this.priceCurrency = extraJSONObject.optString("price_currency");
        this.menuItemsId = menuItemsId;
    }

    @Generated(hash = 1703340805)
    public ExtrasModel(Long id, String name, String price, String priceCurrency, Long menuItemsId) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.priceCurrency = priceCurrency;
        this.menuItemsId = menuItemsId;
    }

    @Generated(hash = 1334450926)
    public ExtrasModel() {
    }

    public static void parseAndSaveExtrasFromMenuItems(JSONArray extrasArray, Long menuItemsId, MenuItems menuItems) {
        List<ExtrasModel> extras = new ArrayList<>();
        for (int i = 0; i < extrasArray.length(); i++) {
            extras.add(new ExtrasModel(extrasArray.optJSONObject(i), menuItemsId));
        }
        saveExtrasOfMenuItem(extras, menuItemsId, menuItems);
    }

    /**
     * Replaces the stored extras of the menu item and sets them on the parsed item.
     */
    private static void saveExtrasOfMenuItem(List<ExtrasModel> extras, Long menuItemsId, MenuItems menuItems) {
        ExtrasModelDao dao = CocoonApplication.getInstance().getDaoSession().getExtrasModelDao();
        dao.queryBuilder().where(ExtrasModelDao.Properties.MenuItemsId.eq(menuItemsId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        dao.insertInTx(extras);
        menuItems.mySetListOfExtras(extras);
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
