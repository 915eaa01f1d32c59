package com.galnolix.cocoontemplate.database;

import com.galnolix.cocoontemplate.application.CocoonApplication;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class MyProfile implements Serializable {
    @Id
    private Long id;
    private String first_name;
    private String last_name;
    private String phone_number;
    private String social_id;

    /**
     * Saves the profile as it is parsed, so the orders that keep only its id can load it later.
     */
    public MyProfile(JSONObject profileJSONObject) {
        this.id = profileJSONObject.optLong("id");
        this.first_name = profileJSONObject.optString("first_name");
        this.last_name = profileJSONObject.optString("last_name");
        this.phone_number = profileJSONObject.optString("phone_number");
        this.social_id = profileJSONObject.optString("social_id");
        CocoonApplication.getInstance().getDaoSession().getMyProfileDao().insertOrReplace(this);
    }

    @Generated(hash = 1625653888)
    public MyProfile(Long id, String first_name, String last_name, String phone_number,
            String social_id) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.phone_number = phone_number;
        this.social_id = social_id;
    }

    @Generated(hash = 1574706307)
    public MyProfile() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFirst_name() {
        return this.first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return this.last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPhone_number() {
        return this.phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getSocial_id() {
        return this.social_id;
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }
}
