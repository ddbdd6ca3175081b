package com.renvozo.library.account.city.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 选中的地区：国家，以及（可空的）省、市、区县。各级地区带 id、名称与下一级列表。
 */
public class AccountSdkPlace implements Serializable {
    private final Country country;
    private final Province province;
    private final City city;
    private final County county;

    public AccountSdkPlace(Country country, Province province, City city) {
        this(country, province, city, null);
    }

    public AccountSdkPlace(Country country, Province province, City city, County county) {
        this.country = country;
        this.province = province;
        this.city = city;
        this.county = county;
    }

    public Country getCountry() {
        return country;
    }

    public Province getProvince() {
        return province;
    }

    public City getCity() {
        return city;
    }

    public County getCounty() {
        return county;
    }

    /**
     * 一级地区：id 与名称。
     */
    public static class Area implements Serializable {
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Country extends Area {
        @SerializedName("provinces")
        private List<Province> provinces;

        public Country() {
        }

        public Country(int id, String name, List<Province> provinces) {
            setId(id);
            setName(name);
            this.provinces = provinces;
        }

        /** Countries are the same place when their ids are equal. */
        @Override
        public boolean equals(Object o) {
            return o instanceof Country && ((Country) o).getId() == getId();
        }

        @Override
        public int hashCode() {
            return getId();
        }

        public List<Province> getProvinces() {
            return provinces;
        }

        public void setProvinces(List<Province> provinces) {
            this.provinces = provinces;
        }
    }

    public static class Province extends Area {
        @SerializedName("cities")
        private List<City> cities;

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        @SerializedName("counties")
        private List<County> counties;

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }
}
