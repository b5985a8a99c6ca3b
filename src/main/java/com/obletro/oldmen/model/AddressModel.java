package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * A delivery address of /userAddress/find. Serializable, as the address list hands the chosen one
 * to the order screen in an Intent extra.
 */
public class AddressModel implements Serializable {

    private String id;
    // 收货人
    private String takeName;
    private String mobile;
    // 省 id
    private String province;
    // 省名
    private String provinceStr;
    /**
     * Like province and provinceStr, each level below comes as a pair: city/cityStr, area/areaStr,
     * street/streetStr.
     */
    private String city;
    private String cityStr;
    private String area;
    private String areaStr;
    private String street;
    private String streetStr;
    // 详细地址
    private String address;

    public String getId() {
        return id;
    }

    public String getTakeName() {
        return takeName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceStr() {
        return provinceStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityStr() {
        return cityStr;
    }

    public String getArea() {
        return area;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetStr() {
        return streetStr;
    }

    public String getAddress() {
        return address;
    }
}
