package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class OpeningHoursModel implements CocoonAsyncParser.ListParser<OpeningHoursModel>, Serializable {
    @Id
    private Long restaurantOpeningHourId;
    /**
     * 1 is Monday and 7 is Sunday.
     */
    private int weekDay;
    private String startTime;
    private String endTime;
    /**
     * The val of an OpeningHoursTypesModel.
     */
    private String type;

    public OpeningHoursModel(JSONObject openingHourJSONObject) {
        this.restaurantOpeningHourId = openingHourJSONObject.optLong("id");
        this.weekDay = openingHourJSONObject.optInt("week_day");
        this.startTime = openingHourJSONObject.optString("start_time");
        this.endTime = openingHourJSONObject.optString("end_time");
        this.type = openingHourJSONObject.optString("type");
    }

    @Generated(hash = 1603183336)
    public OpeningHoursModel(Long restaurantOpeningHourId, int weekDay, String startTime, String endTime, String type) {
        this.restaurantOpeningHourId = restaurantOpeningHourId;
        this.weekDay = weekDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Generated(hash = 153187460)
    public OpeningHoursModel() {
    }

    public static AsyncTask<Void, Void, List<OpeningHoursModel>> getDineInOpeningHours(OnOpeningHoursModel listener) {
        return getOpeningHoursByType(OpeningHoursTypesModel.getDineInType(), listener);
    }

    public static AsyncTask<Void, Void, List<OpeningHoursModel>> getTakeAwayOpeningHours(OnOpeningHoursModel listener) {
        return getOpeningHoursByType(OpeningHoursTypesModel.getTakeAwayType(), listener);
    }

    private static AsyncTask<Void, Void, List<OpeningHoursModel>> getOpeningHoursByType(OpeningHoursTypesModel type, OnOpeningHoursModel listener) {
        return new AsyncTask<Void, Void, List<OpeningHoursModel>>() {
            @Override
            protected List<OpeningHoursModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getOpeningHoursModelDao().queryBuilder()
                        .where(OpeningHoursModelDao.Properties.Type.eq(type.getVal())).list();
            }

            @Override
            protected void onPostExecute(List<OpeningHoursModel> openingHoursModels) {
                super.onPostExecute(openingHoursModels);
                listener.onDineInAndTakeAwayOpeningHours(openingHoursModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the stored opening hours, special days and closed days with those of the restaurant's
     * opening hours response, and returns the opening hours.
     */
    @Override
    public List<OpeningHoursModel> parseAndSave(JSONObject json, String[] args) {
        List<OpeningHoursModel> openingHoursModels = new ArrayList<>();
        JSONArray openingHoursArray = json.optJSONArray("opening_hours");
        if (openingHoursArray != null) {
            for (int i = 0; i < openingHoursArray.length(); i++) {
                openingHoursModels.add(new OpeningHoursModel(openingHoursArray.optJSONObject(i)));
            }
        }
        OpeningHoursModelDao dao = CocoonApplication.getInstance().getDaoSession().getOpeningHoursModelDao();
        dao.deleteAll();
        dao.insertOrReplaceInTx(openingHoursModels);
        SpecialDaysOpeningHoursModel.parseAndSaveSpecialDaysOpeningHours(json.optJSONArray("special_days_opening_hours"));
        CloseDaysModel.parseAndSaveCloseDays(json.optJSONArray("closed_days"));
        return openingHoursModels;
    }

    @Override
    public List<OpeningHoursModel> parseAndSave(JSONArray jsonArray, String[] args) {
        return null;
    }

    public Long getRestaurantOpeningHourId() {
        return this.restaurantOpeningHourId;
    }

    public void setRestaurantOpeningHourId(Long restaurantOpeningHourId) {
        this.restaurantOpeningHourId = restaurantOpeningHourId;
    }

    public int getWeekDay() {
        return this.weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface OnOpeningHoursModel {
        void onDineInAndTakeAwayOpeningHours(List<OpeningHoursModel> openingHoursModelList);
    }
}
