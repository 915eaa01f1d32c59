package com.galnolix.cocoontemplate.database;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class OpeningHoursTypesModel implements CocoonAsyncParser.ListParser<OpeningHoursTypesModel> {
    @Id(autoincrement = true)
    private Long id;
    private String val;
    private String display;
    private String code;

    public OpeningHoursTypesModel(JSONObject typeJSONObject) {
        this.val = typeJSONObject.optString("val");
        this.display = typeJSONObject.optString("display");
        this.code = typeJSONObject.optString("code");
    }

    @Generated(hash = 751209460)
    public OpeningHoursTypesModel(Long id, String val, String display, String code) {
        this.id = id;
        this.val = val;
        this.display = display;
        this.code = code;
    }

    @Generated(hash = 1788235538)
    public OpeningHoursTypesModel() {
    }

    /**
     * Null until the time-table types have been stored.
     */
    public static OpeningHoursTypesModel getDineInType() {
        return getTypeByCode("dine_in");
    }

    public static OpeningHoursTypesModel getTakeAwayType() {
        return getTypeByCode("take_away");
    }

    private static OpeningHoursTypesModel getTypeByCode(String code) {
        return CocoonApplication.getInstance().getDaoSession().getOpeningHoursTypesModelDao().queryBuilder()
                .where(OpeningHoursTypesModelDao.Properties.Code.eq(code)).limit(1).unique();
    }

    /**
     * Replaces the stored time-table types with the list response.
     */
    @Override
    public List<OpeningHoursTypesModel> parseAndSave(JSONArray jsonArray, String[] args) {
        List<OpeningHoursTypesModel> typesModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            typesModels.add(new OpeningHoursTypesModel(jsonArray.optJSONObject(i)));
        }
        OpeningHoursTypesModelDao dao = CocoonApplication.getInstance().getDaoSession().getOpeningHoursTypesModelDao();
        dao.deleteAll();
        dao.insertInTx(typesModels);
        return typesModels;
    }

    @Override
    public List<OpeningHoursTypesModel> parseAndSave(JSONObject json, String[] args) {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVal() {
        return this.val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getDisplay() {
        return this.display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
