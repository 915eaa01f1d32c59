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
public class VatRates implements CocoonAsyncParser.ListParser<VatRates>, Serializable {
    @Id
    private Long id;
    private String name;
    private double rate;

    public VatRates(JSONObject vatRateJSONObject) {
        this.id = vatRateJSONObject.optLong("id");
        this.name = vatRateJSONObject.optString("name");
        this.rate = vatRateJSONObject.optDouble("rate");
    }

    @Generated(hash = 78997457)
    public VatRates(Long id, String name, double rate) {
        this.id = id;
        this.name = name;
        this.rate = rate;
    }

    @Generated(hash = 98421710)
    public VatRates() {
    }

    /**
     * Answers the stored rate of zero percent, or null when there is none.
     */
    public static AsyncTask<Void, Void, VatRates> getZeroVATRate(OnSingleVATRates listener) {
        return new AsyncTask<Void, Void, VatRates>() {
            @Override
            protected VatRates doInBackground(Void... voids) {
                return CocoonApplication.getInstance().getDaoSession().getVatRatesDao().queryBuilder()
                        .where(VatRatesDao.Properties.Rate.eq(0.0)).limit(1).unique();
            }

            @Override
            protected void onPostExecute(VatRates vatRates) {
                super.onPostExecute(vatRates);
                listener.onZeroVATRateReceived(vatRates);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static VatRates getVatRateById(Long id) {
        return CocoonApplication.getInstance().getDaoSession().getVatRatesDao().load(id);
    }

    public static VatRates getVatRateByName(String name) {
        return CocoonApplication.getInstance().getDaoSession().getVatRatesDao().queryBuilder()
                .where(VatRatesDao.Properties.Name.eq(name)).limit(1).unique();
    }

    /**
     * Replaces the stored VAT rates with the list response.
     */
    @Override
    public List<VatRates> parseAndSave(JSONArray jsonArray, String[] args) {
        List<VatRates> vatRates = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            vatRates.add(new VatRates(jsonArray.optJSONObject(i)));
        }
        VatRatesDao dao = CocoonApplication.getInstance().getDaoSession().getVatRatesDao();
        dao.deleteAll();
        dao.insertInTx(vatRates);
        return vatRates;
    }

    @Override
    public List<VatRates> parseAndSave(JSONObject json, String[] args) {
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

    public double getRate() {
        return this.rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public interface OnSingleVATRates {
        void onZeroVATRateReceived(VatRates rates);
    }
}
