package com.renvozo.library.account.bean;

/**
 * 选择地区页交给 H5 的结果：国家、省、市、区县的 id 与名称（转成 JSON 发给网页）。
 */
public class AccountSdkCityBean {
    private String country;
    private String countryStr;
    private String province;
    private String provinceStr;
    private String city;
    private String cityStr;
    private String county;
    private String countyStr;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryStr(String countryStr) {
        this.countryStr = countryStr;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceStr(String provinceStr) {
        this.provinceStr = provinceStr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityStr(String cityStr) {
        this.cityStr = cityStr;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyStr(String countyStr) {
        this.countyStr = countyStr;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryStr() {
        return countryStr;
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

    public String getCounty() {
        return county;
    }

    public String getCountyStr() {
        return countyStr;
    }
}
