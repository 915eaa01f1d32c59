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
public class CityModel implements CocoonAsyncParser.ListParser<CityModel> {
    @Id
    private Long id;
    private String name;

    public CityModel(JSONObject cityJSONObject) {
        this.id = cityJSONObject.optLong("id");
        this.name = cityJSONObject.optString("name");
    }

    @Generated(hash = 14024266)
    public CityModel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Generated(hash = 350921797)
    public CityModel() {
    }

    public static AsyncTask<Void, Void, List<CityModel>> getAllCities(OnCityModel listener) {
        return new AsyncTask<Void, Void, List<CityModel>>() {
            @Override
            protected List<CityModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getCityModelDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<CityModel> cityModels) {
                super.onPostExecute(cityModels);
                listener.onCitiesResponse(cityModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the calling thread; null when no stored city has that name.
     */
    public static CityModel getCityByName(String name) {
        return CocoonApplication.getInstance().getDaoSession().getCityModelDao().queryBuilder()
                .where(CityModelDao.Properties.Name.eq(name)).limit(1).unique();
    }

    /**
     * Replaces the stored cities with the list response.
     */
    @Override
    public List<CityModel> parseAndSave(JSONArray jsonArray, String[] args) {
        List<CityModel> cityModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            cityModels.add(new CityModel(jsonArray.optJSONObject(i)));
        }
        CityModelDao dao = CocoonApplication.getInstance().getDaoSession().getCityModelDao();
        dao.deleteAll();
        dao.insertInTx(cityModels);
        return cityModels;
    }

    @Override
    public List<CityModel> parseAndSave(JSONObject json, String[] args) {
        return null;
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

    public interface OnCityModel {
        void onCitiesResponse(List<CityModel> cities);
    }
}
