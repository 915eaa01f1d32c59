package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class VendorModel {
    @Id
    private Long id;

    @Generated(hash = 893672311)
    public VendorModel(Long id) {
        this.id = id;
    }

    @Generated(hash = 1927867928)
    public VendorModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
