package com.belrario.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

@Entity(nameInDb = "BWZF_DY_HOUSE_ENTITY")
public class BwzfDyHouseEntity {

    @Id(autoincrement = true)
    private Long id;

    @Property(nameInDb = "USER_ID")
    private String userId;

    @Property(nameInDb = "CREATE_TIME")
    private long createTime;

    @Property(nameInDb = "HOUSE_TYPE")
    @NotNull
    private String houseType;

    @Property(nameInDb = "ESF_JSON")
    private String esfJson;

    @Property(nameInDb = "XF_JSON")
    private String xfJson;

    @Generated(hash = 1232748471)
    public BwzfDyHouseEntity(Long id, String userId, long createTime,
            @NotNull String houseType, String esfJson, String xfJson) {
        this.id = id;
        this.userId = userId;
        this.createTime = createTime;
        this.houseType = houseType;
        this.esfJson = esfJson;
        this.xfJson = xfJson;
    }

    @Generated(hash = 14640097)
    public BwzfDyHouseEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHouseType() {
        return this.houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getEsfJson() {
        return this.esfJson;
    }

    public void setEsfJson(String esfJson) {
        this.esfJson = esfJson;
    }

    public String getXfJson() {
        return this.xfJson;
    }

    public void setXfJson(String xfJson) {
        this.xfJson = xfJson;
    }


}
