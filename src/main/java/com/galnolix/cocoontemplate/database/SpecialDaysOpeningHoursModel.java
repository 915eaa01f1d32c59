package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;

import com.galnolix.cocoontemplate.application.CocoonApplication;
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
public class SpecialDaysOpeningHoursModel implements Serializable {
    @Id(autoincrement = true)
    private Long id;
    /**
     * The day as epoch milliseconds; the times as milliseconds from the start of a day, as
     * Converters.parseStringTimeToLong gives them.
     */
    private long specialDay;
    private long startTime;
    private long endTime;

    public SpecialDaysOpeningHoursModel(JSONObject specialDayJSONObject) {
        this.specialDay = Converters.parseStringDateToLong(specialDayJSONObject.optString("special_day"));
        this.startTime = Converters.parseStringTimeToLong(specialDayJSONObject.optString("start_time"));
        this.endTime = Converters.parseStringTimeToLong(specialDayJSONObject.optString("end_time"));
    }

    @Generated(hash = 1141027355)
    public SpecialDaysOpeningHoursModel(Long id, long specialDay, long startTime, long endTime) {
        this.id = id;
        this.specialDay = specialDay;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Generated(hash = 1320593513)
    public SpecialDaysOpeningHoursModel() {
    }

    public static AsyncTask<Void, Void, List<SpecialDaysOpeningHoursModel>> getSpecialDaysOpeningHours(OnSpecialDaysOpeningHoursModel listener) {
        return new AsyncTask<Void, Void, List<SpecialDaysOpeningHoursModel>>() {
            @Override
            protected List<SpecialDaysOpeningHoursModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getSpecialDaysOpeningHoursModelDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<SpecialDaysOpeningHoursModel> specialDaysOpeningHoursModels) {
                super.onPostExecute(specialDaysOpeningHoursModels);
                listener.onSpecialDaysOpeningHoursRecieved(specialDaysOpeningHoursModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the stored special days; a null array leaves none.
     */
    static void parseAndSaveSpecialDaysOpeningHours(JSONArray specialDaysArray) {
        List<SpecialDaysOpeningHoursModel> specialDaysOpeningHoursModels = new ArrayList<>();
        if (specialDaysArray != null) {
            for (int i = 0; i < specialDaysArray.length(); i++) {
                specialDaysOpeningHoursModels.add(new SpecialDaysOpeningHoursModel(specialDaysArray.optJSONObject(i)));
            }
        }
        SpecialDaysOpeningHoursModelDao dao = CocoonApplication.getInstance().getDaoSession().getSpecialDaysOpeningHoursModelDao();
        dao.deleteAll();
        dao.insertInTx(specialDaysOpeningHoursModels);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSpecialDay() {
        return this.specialDay;
    }

    public void setSpecialDay(long specialDay) {
        this.specialDay = specialDay;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public interface OnSpecialDaysOpeningHoursModel {
        void onSpecialDaysOpeningHoursRecieved(List<SpecialDaysOpeningHoursModel> specialDaysOpeningHoursModel);
    }
}
