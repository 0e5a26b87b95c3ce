/*
 * Serializable pair of a province and a city, each given as an int id plus a name. Being
 * Serializable lets it be put into a Bundle or Intent extra. The four fields are set
 * independently, so nothing checks that the city belongs to the province.
 */
package com.midenix.pelrorel.model.bean;

import java.io.Serializable;

public class AreaView implements Serializable {
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
