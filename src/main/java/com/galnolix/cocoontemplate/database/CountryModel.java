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
public class CountryModel implements CocoonAsyncParser.ListParser<CountryModel> {
    @Id
    private Long id;
    private String name;
    private String iso;
    private String iso3;

    public CountryModel(JSONObject countryJSONObject) {
        this.id = countryJSONObject.optLong("id");
        this.name = countryJSONObject.optString("name");
        this.iso = countryJSONObject.optString("iso");
        this.iso3 = countryJSONObject.optString("iso3");
    }

    @Generated(hash = 250748913)
    public CountryModel(Long id, String name, String iso, String iso3) {
        this.id = id;
        this.name = name;
        this.iso = iso;
        this.iso3 = iso3;
    }

    @Generated(hash = 625625300)
    public CountryModel() {
    }

    public static AsyncTask<Void, Void, List<CountryModel>> getAllCountries(OnCountryModel listener) {
        return new AsyncTask<Void, Void, List<CountryModel>>() {
            @Override
            protected List<CountryModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getCountryModelDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<CountryModel> countryModels) {
                super.onPostExecute(countryModels);
                listener.onCountriesReceived(countryModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the stored countries with the list response.
     */
    @Override
    public List<CountryModel> parseAndSave(JSONArray jsonArray, String[] args) {
        List<CountryModel> countryModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            countryModels.add(new CountryModel(jsonArray.optJSONObject(i)));
        }
        CountryModelDao dao = CocoonApplication.getInstance().getDaoSession().getCountryModelDao();
        dao.deleteAll();
        dao.insertInTx(countryModels);
        return countryModels;
    }

    @Override
    public List<CountryModel> parseAndSave(JSONObject json, String[] args) {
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

    public String getIso() {
        return this.iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getIso3() {
        return this.iso3;
    }

    public void setIso3(String iso3) {
        this.iso3 = iso3;
    }

    public interface OnCountryModel {
        void onCountriesReceived(List<CountryModel> countries);
    }
}
