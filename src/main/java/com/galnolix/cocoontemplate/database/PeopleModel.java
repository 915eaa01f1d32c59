package com.galnolix.cocoontemplate.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Generated;

@Entity
public class PeopleModel {
    @Id
    private Long id;

    @Generated(hash = 2107827690)
    public PeopleModel(Long id) {
        this.id = id;
    }

    @Generated(hash = 1637520006)
    public PeopleModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
