package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class PlanetModel {
    @Id
    private Long id;

    @Generated(hash = 1225792425)
    public PlanetModel(Long id) {
        this.id = id;
    }

    @Generated(hash = 1178443774)
    public PlanetModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
