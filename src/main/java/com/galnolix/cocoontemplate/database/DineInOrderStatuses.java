package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class DineInOrderStatuses {
    @Id
    private Long id;

    @Generated(hash = 693642563)
    public DineInOrderStatuses(Long id) {
        this.id = id;
    }

    @Generated(hash = 2003210015)
    public DineInOrderStatuses() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
