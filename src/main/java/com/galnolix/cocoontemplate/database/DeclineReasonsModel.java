package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;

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
public class DeclineReasonsModel implements CocoonAsyncParser.ListParser<DeclineReasonsModel> {
    @Id
    private Long id;
    private String type;
    private String reason_text;

    public DeclineReasonsModel(JSONObject declineReasonJSONObject) {
        this.id = declineReasonJSONObject.optLong("id");
        this.type = declineReasonJSONObject.optString("type");
        this.reason_text = declineReasonJSONObject.optString("reason_text");
    }

    @Generated(hash = 289062886)
    public DeclineReasonsModel(Long id, String type, String reason_text) {
        this.id = id;
        this.type = type;
        this.reason_text = reason_text;
    }

    @Generated(hash = 1844092020)
    public DeclineReasonsModel() {
    }

    public static String getTableRequestTypeKeyForDeclineReasons() {
        return "table_request";
    }

    public static String getDineInTypeKeyForDeclineReasons() {
        return "dine_in";
    }

    public static String getTakeAwayTypeKeyForDeclineReasons() {
        return "take_away";
    }

    public static AsyncTask<Void, Void, List<DeclineReasonsModel>> getListWithDeclineReasonsByTypeKey(String typeKey, OnDeclineReasonsListener listener) {
        return new AsyncTask<Void, Void, List<DeclineReasonsModel>>() {
            @Override
            protected List<DeclineReasonsModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getDeclineReasonsModelDao().queryBuilder()
                        .where(DeclineReasonsModelDao.Properties.Type.eq(typeKey)).list();
            }

            @Override
            protected void onPostExecute(List<DeclineReasonsModel> declineReasonsModels) {
                super.onPostExecute(declineReasonsModels);
                listener.onListWithDeclineReasonsRetrieved(declineReasonsModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the stored decline reasons of every type with the list response.
     */
    @Override
    public List<DeclineReasonsModel> parseAndSave(JSONArray jsonArray, String[] args) {
        List<DeclineReasonsModel> declineReasonsModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            declineReasonsModels.add(new DeclineReasonsModel(jsonArray.optJSONObject(i)));
        }
        DeclineReasonsModelDao dao = CocoonApplication.getInstance().getDaoSession().getDeclineReasonsModelDao();
        dao.deleteAll();
        dao.insertInTx(declineReasonsModels);
        return declineReasonsModels;
    }

    @Override
    public List<DeclineReasonsModel> parseAndSave(JSONObject json, String[] args) {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason_text() {
        return this.reason_text;
    }

    public void setReason_text(String reason_text) {
        this.reason_text = reason_text;
    }

    public interface OnDeclineReasonsListener {
        void onListWithDeclineReasonsRetrieved(List<DeclineReasonsModel> list);
    }
}
