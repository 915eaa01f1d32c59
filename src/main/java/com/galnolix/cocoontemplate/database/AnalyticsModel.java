package com.galnolix.cocoontemplate.database;

import com.galnolix.cocoontemplate.application.CocoonApplication;
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser;
import com.galnolix.cocoontemplate.utils.Converters;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONArray;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class AnalyticsModel implements CocoonAsyncParser.ListParser<AnalyticsModel> {
    @Id(autoincrement = true)
    private Long id;
    /**
     * Ordinals of AnalyticsType and AnalyticsStats.
     */
    private int analyticsType;
    private int analyticsStats;
    /**
     * Daily rows carry the date (epoch milliseconds), monthly rows the month (1 to 12).
     */
    private long date;
    private int month;
    private String amount;
    private int count;
    private int accepted_dine_in_orders;
    private int accepted_take_away_orders;
    private int declined_dine_in_orders;
    private int declined_take_away_orders;

    public AnalyticsModel(JSONObject statJSONObject, int analyticsType, int analyticsStats) {
        this.analyticsType = analyticsType;
        this.analyticsStats = analyticsStats;
        this.date = statJSONObject.has("date") ? Converters.parseStringDateToLong(statJSONObject.optString("date")) : -1;
        this.month = statJSONObject.optInt("month");
        this.amount = statJSONObject.optString("amount");
        this.count = statJSONObject.optInt("count");
        this.accepted_dine_in_orders = statJSONObject.optInt("accepted_dine_in_orders");
        this.accepted_take_away_orders = statJSONObject.optInt("accepted_take_away_orders");
        this.declined_dine_in_orders = statJSONObject.optInt("declined_dine_in_orders");
        this.declined_take_away_orders = statJSONObject.optInt("declined_take_away_orders");
    }

    @Generated(hash = 58062313)
    public AnalyticsModel(Long id, int analyticsType, int analyticsStats, long date, int month, String amount, int count, int accepted_dine_in_orders,
            int accepted_take_away_orders, int declined_dine_in_orders, int declined_take_away_orders) {
        this.id = id;
        this.analyticsType = analyticsType;
        this.analyticsStats = analyticsStats;
        this.date = date;
        this.month = month;
        this.amount = amount;
        this.count = count;
        this.accepted_dine_in_orders = accepted_dine_in_orders;
        this.accepted_take_away_orders = accepted_take_away_orders;
        this.declined_dine_in_orders = declined_dine_in_orders;
        this.declined_take_away_orders = declined_take_away_orders;
    }

    @Generated(hash = 1636691509)
    public AnalyticsModel() {
    }

    public static void removeAll() {
        CocoonApplication.getInstance().getDaoSession().getAnalyticsModelDao().deleteAll();
    }

    public static List<AnalyticsModel> getTheAnalyticsByAnalyticsTypeAndAnalyticsStats(AnalyticsType analyticsType, AnalyticsStats analyticsStats) {
        return CocoonApplication.getInstance().getDaoSession().getAnalyticsModelDao().queryBuilder()
                .where(AnalyticsModelDao.Properties.AnalyticsType.eq(analyticsType.ordinal()),
                        AnalyticsModelDao.Properties.AnalyticsStats.eq(analyticsStats.ordinal())).list();
    }

    /**
     * Saves the daily and monthly stats of one response; args[0] is the ordinal of the response's
     * AnalyticsType. Returns every stored row, of all types.
     */
    @Override
    public List<AnalyticsModel> parseAndSave(JSONObject json, String[] args) {
        int analyticsType = Integer.parseInt(args[0]);
        List<AnalyticsModel> analyticsModels = new ArrayList<>();
        parseStats(json.optJSONArray("daily_stats"), analyticsType, AnalyticsStats.DAILY_STATS, analyticsModels);
        parseStats(json.optJSONArray("monthly_stats"), analyticsType, AnalyticsStats.MONTHLY_STATS, analyticsModels);
        AnalyticsModelDao dao = CocoonApplication.getInstance().getDaoSession().getAnalyticsModelDao();
        dao.insertInTx(analyticsModels);
        return dao.loadAll();
    }

    private static void parseStats(JSONArray statsArray, int analyticsType, AnalyticsStats analyticsStats, List<AnalyticsModel> analyticsModels) {
        if (statsArray != null) {
            for (int i = 0; i < statsArray.length(); i++) {
                analyticsModels.add(new AnalyticsModel(statsArray.optJSONObject(i), analyticsType, analyticsStats.ordinal()));
            }
        }
    }

    @Override
    public List<AnalyticsModel> parseAndSave(JSONArray jsonArray, String[] args) {
        return null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAnalyticsType() {
        return this.analyticsType;
    }

    public void setAnalyticsType(int analyticsType) {
        this.analyticsType = analyticsType;
    }

    public int getAnalyticsStats() {
        return this.analyticsStats;
    }

    public void setAnalyticsStats(int analyticsStats) {
        this.analyticsStats = analyticsStats;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAccepted_dine_in_orders() {
        return this.accepted_dine_in_orders;
    }

    public void setAccepted_dine_in_orders(int accepted_dine_in_orders) {
        this.accepted_dine_in_orders = accepted_dine_in_orders;
    }

    public int getAccepted_take_away_orders() {
        return this.accepted_take_away_orders;
    }

    public void setAccepted_take_away_orders(int accepted_take_away_orders) {
        this.accepted_take_away_orders = accepted_take_away_orders;
    }

    public int getDeclined_dine_in_orders() {
        return this.declined_dine_in_orders;
    }

    public void setDeclined_dine_in_orders(int declined_dine_in_orders) {
        this.declined_dine_in_orders = declined_dine_in_orders;
    }

    public int getDeclined_take_away_orders() {
        return this.declined_take_away_orders;
    }

    public void setDeclined_take_away_orders(int declined_take_away_orders) {
        this.declined_take_away_orders = declined_take_away_orders;
    }

    public enum AnalyticsType {
        ORDERS,
        TOTAL_PAGE_VIEW,
        TOTAL_SALE
    }

    public enum AnalyticsStats {
        DAILY_STATS,
        MONTHLY_STATS
    }

    public enum OrderDecision {
        ACCEPTED,
        DECLINED
    }
}
