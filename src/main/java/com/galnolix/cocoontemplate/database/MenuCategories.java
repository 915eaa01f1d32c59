package com.galnolix.cocoontemplate.database;

import android.os.AsyncTask;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class MenuCategories implements CocoonAsyncParser.ListParser<MenuCategories>, Serializable {
    @Transient
    public Boolean isSelected = false;

    @Id
    private Long id;
    private String name;
    private String slug;

    public MenuCategories(JSONObject categoryJSONObject) {
        this.id = categoryJSONObject.optLong("id");
        this.name = categoryJSONObject.optString("name");
        this.slug = categoryJSONObject.optString("slug");
    }

    @Generated(hash = 1795209963)
    public MenuCategories(Long id, String name, String slug) {
        this.id = id;
        this.name = name;
        this.slug = slug;
    }

    @Generated(hash = 483512636)
    public MenuCategories() {
    }

    public static void deleteAllCategories() {
        CocoonApplication.getInstance().getDaoSession().getMenuCategoriesDao().deleteAll();
    }

    public static AsyncTask<Void, Void, List<MenuCategories>> getAllMenuCategories(OnMenuCategoriesListener listener) {
        return new AsyncTask<Void, Void, List<MenuCategories>>() {
            @Override
            protected List<MenuCategories> doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getMenuCategoriesDao().loadAll();
            }

            @Override
            protected void onPostExecute(List<MenuCategories> menuCategoriesList) {
                super.onPostExecute(menuCategoriesList);
                listener.onReceiveMenuCategories(menuCategoriesList);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static MenuCategories getMenuCategoryById(Long id) {
        return CocoonApplication.getInstance().getDaoSession().getMenuCategoriesDao().load(id);
    }

    public static MenuCategories getMenuCategoryByName(String name) {
        return CocoonApplication.getInstance().getDaoSession().getMenuCategoriesDao().queryBuilder()
                .where(MenuCategoriesDao.Properties.Name.eq(name)).limit(1).unique();
    }

    /**
     * Saves the categories of the list response and returns every stored category.
     */
    @Override
    public List<MenuCategories> parseAndSave(JSONArray jsonArray, String[] args) {
        MenuCategoriesDao dao = CocoonApplication.getInstance().getDaoSession().getMenuCategoriesDao();
        if (jsonArray != null) {
            List<MenuCategories> menuCategoriesList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                menuCategoriesList.add(new MenuCategories(jsonArray.optJSONObject(i)));
            }
            dao.insertOrReplaceInTx(menuCategoriesList);
        }
        return dao.loadAll();
    }

    /**
     * Saves the single category answered to a create or rename and returns every stored category.
     */
    @Override
    public List<MenuCategories> parseAndSave(JSONObject json, String[] args) {
        MenuCategoriesDao dao = CocoonApplication.getInstance().getDaoSession().getMenuCategoriesDao();
        dao.insertOrReplace(new MenuCategories(json));
        return dao.loadAll();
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

    public interface OnMenuCategoriesListener {
        void onReceiveMenuCategories(List<MenuCategories> menuCategoriesList);
    }
}
