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
public class CloseDaysModel implements Serializable {
    @Id(autoincrement = true)
    private Long id;
    /**
     * The closed day as epoch milliseconds.
     */
    private long specialDay;

    public CloseDaysModel(JSONObject closeDayJSONObject) {
        this.specialDay = Converters.parseStringDateToLong(closeDayJSONObject.optString("special_day"));
    }

    @Generated(hash = 174995043)
    public CloseDaysModel(Long id, long specialDay) {
        this.id = id;
        this.specialDay = specialDay;
    }

    @Generated(hash = 1463557582)
    public CloseDaysModel() {
    }

    public static AsyncTask<Void, Void, List<CloseDaysModel>> getClosedDays(OnCloseDaysModel listener) {
        return new AsyncTask<Void, Void, List<CloseDaysModel>>() {
            @Override
            protected List<CloseDaysModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getCloseDaysModelDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<CloseDaysModel> closeDaysModels) {
                super.onPostExecute(closeDaysModels);
                listener.onCloseDaysRecieved(closeDaysModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the stored closed days; a null array leaves none.
     */
    static void parseAndSaveCloseDays(JSONArray closeDaysArray) {
        List<CloseDaysModel> closeDaysModels = new ArrayList<>();
        if (closeDaysArray != null) {
            for (int i = 0; i < closeDaysArray.length(); i++) {
                closeDaysModels.add(new CloseDaysModel(closeDaysArray.optJSONObject(i)));
            }
        }
        CloseDaysModelDao dao = CocoonApplication.getInstance().getDaoSession().getCloseDaysModelDao();
        dao.deleteAll();
        dao.insertInTx(closeDaysModels);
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

    public interface OnCloseDaysModel {
        void onCloseDaysRecieved(List<CloseDaysModel> closeDays);
    }
}
