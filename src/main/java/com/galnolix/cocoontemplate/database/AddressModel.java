package com.galnolix.cocoontemplate.database;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.json.JSONObject;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class AddressModel implements Serializable {
    @Id
    private Long id;
    private String addressLine1;
    private String addressLine2;
    private String postCode;
    private Long cityId;
    private String cityName = "";
    private Long countryId;
    private String countryName = "";
    private String iso;
    private String iso3;

    /**
     * The address has no id of its own in the restaurant JSON, so it is stored under the id of the
     * restaurant it belongs to.
     */
    public AddressModel(JSONObject addressJSONObject, long restaurantId) {
        this.id = restaurantId;
        this.addressLine1 = addressJSONObject.optString("address_line1");
        this.addressLine2 = addressJSONObject.optString("address_line2");
        this.postCode = addressJSONObject.optString("postcode");
        this.cityId = addressJSONObject.optLong("city_id");
        JSONObject cityJSONObject = addressJSONObject.optJSONObject("city");
        if (cityJSONObject != null) {
            this.cityName = cityJSONObject.optString("name");
            JSONObject countryJSONObject = cityJSONObject.optJSONObject("country");
            if (countryJSONObject != null) {
                this.countryId = countryJSONObject.optLong("id");
                this.countryName = countryJSONObject.optString("name");
                this.iso = countryJSONObject.optString("iso");
                this.iso3 = countryJSONObject.optString("iso3");
            }
        }
    }

    @Generated(hash = 1002154249)
    public AddressModel(Long id, String addressLine1, String addressLine2, String postCode, Long cityId,
            String cityName, Long countryId, String countryName, String iso, String iso3) {
        this.id = id;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.postCode = postCode;
        this.cityId = cityId;
        this.cityName = cityName;
        this.countryId = countryId;
        this.countryName = countryName;
        this.iso = iso;
        this.iso3 = iso3;
    }

    @Generated(hash = 1214788320)
    public AddressModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public Long getCityId() {
        return this.cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Long getCountryId() {
        return this.countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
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
}
