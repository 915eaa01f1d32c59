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
public class CuisineTypeModel implements CocoonAsyncParser.ListParser<CuisineTypeModel>, Serializable {
    @Id
    private Long id;
    private String name;
    private String slug;

    public CuisineTypeModel(JSONObject cuisineJSONObject) {
        this.id = cuisineJSONObject.optLong("id");
        this.name = cuisineJSONObject.optString("name");
        this.slug = cuisineJSONObject.optString("slug");
    }

    @Generated(hash = 621738581)
    public CuisineTypeModel(Long id, String name, String slug) {
        this.id = id;
        this.name = name;
        this.slug = slug;
    }

    @Generated(hash = 1175916297)
    public CuisineTypeModel() {
    }

    public static AsyncTask<Void, Void, List<CuisineTypeModel>> getCuisineTypes(OnCuisineTypeModel listener) {
        return new AsyncTask<Void, Void, List<CuisineTypeModel>>() {
            @Override
            protected List<CuisineTypeModel> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getCuisineTypeModelDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<CuisineTypeModel> cuisineTypeModels) {
                super.onPostExecute(cuisineTypeModels);
                listener.onCuisineTypeList(cuisineTypeModels);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Replaces the stored cuisine types with the list response.
     */
    @Override
    public List<CuisineTypeModel> parseAndSave(JSONArray jsonArray, String[] args) {
        List<CuisineTypeModel> cuisineTypeModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            cuisineTypeModels.add(new CuisineTypeModel(jsonArray.optJSONObject(i)));
        }
        CuisineTypeModelDao dao = CocoonApplication.getInstance().getDaoSession().getCuisineTypeModelDao();
        dao.deleteAll();
        dao.insertInTx(cuisineTypeModels);
        return cuisineTypeModels;
    }

    @Override
    public List<CuisineTypeModel> parseAndSave(JSONObject json, String[] args) {
        return null;
    }

    /**
     * A cuisine picked from the stored list and the same cuisine in a restaurant are different
     * objects, so they are compared by id.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof CuisineTypeModel && id != null && id.equals(((CuisineTypeModel) other).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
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

    public String getSlug() {
        return this.slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public interface OnCuisineTypeModel {
        void onCuisineTypeList(List<CuisineTypeModel> list);
    }
}
