package com.galnolix.cocoontemplate.database;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;
import com.galnolix.cocoontemplate.utils.Converters;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class AvailabilitySlotsModel implements CocoonAsyncParser.ListParser<AvailabilitySlotsModel>, Serializable {
    @Id(autoincrement = true)
    private Long id;
    private long date;
    /**
     * "A", "LA" or "NA".
     */
    private String availability;

    public AvailabilitySlotsModel(JSONObject slotJSONObject) {
        this.date = Converters.parseStringDateToLongT(slotJSONObject.optString("datetime"));
        this.availability = slotJSONObject.optString("availability");
    }

    @Generated(hash = 207693457)
    public AvailabilitySlotsModel(Long id, long date, String availability) {
        this.id = id;
        this.date = date;
        this.availability = availability;
    }

    @Generated(hash = 482341467)
    public AvailabilitySlotsModel() {
    }

    /**
     * Replaces the stored slots with those of the response, which are the slots of the requested
     * day(s).
     */
    @Override
    public List<AvailabilitySlotsModel> parseAndSave(JSONArray jsonArray, String[] args) {
        List<AvailabilitySlotsModel> slots = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            slots.add(new AvailabilitySlotsModel(jsonArray.optJSONObject(i)));
        }
        AvailabilitySlotsModelDao dao = CocoonApplication.getInstance().getDaoSession().getAvailabilitySlotsModelDao();
        dao.deleteAll();
        dao.insertInTx(slots);
        return slots;
    }

    @Override
    public List<AvailabilitySlotsModel> parseAndSave(JSONObject json, String[] args) {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAvailability() {
        return this.availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }
}
