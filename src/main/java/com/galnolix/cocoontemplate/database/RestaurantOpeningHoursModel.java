package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class RestaurantOpeningHoursModel {
    @Id
    private Long id;

    @Generated(hash = 1322991925)
    public RestaurantOpeningHoursModel(Long id) {
        this.id = id;
    }

    @Generated(hash = 865438587)
    public RestaurantOpeningHoursModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
