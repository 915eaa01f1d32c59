package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class NotificationSettingsModel {
    @Id
    private Long id;

    @Generated(hash = 669438904)
    public NotificationSettingsModel(Long id) {
        this.id = id;
    }

    @Generated(hash = 1178129834)
    public NotificationSettingsModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
