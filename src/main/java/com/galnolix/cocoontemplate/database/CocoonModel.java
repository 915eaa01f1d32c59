package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class CocoonModel {
    @Id
    private Long id;

    @Generated(hash = 1975716540)
    public CocoonModel(Long id) {
        this.id = id;
    }

    @Generated(hash = 1497482882)
    public CocoonModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
