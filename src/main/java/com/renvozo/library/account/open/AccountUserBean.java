package com.renvozo.library.account.open;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.account.bean.AccountVipBean;

/**
 * 登录用户的信息，由账号服务返回的 user JSON 解析（MTAccount.getUserBean）。
 */
public class AccountUserBean implements java.io.Serializable {
    private long id;
    @SerializedName("screen_name")
    private String screenName;
    private String avatar;
    private String phone;
    @SerializedName("phone_cc")
    private int phoneCc;
    @SerializedName("assoc_phone")
    private String assocPhone;
    @SerializedName("assoc_phone_cc")
    private int assocPhoneCc;
    @SerializedName("assoc_uid")
    private long assocUid;
    @SerializedName("assoc_phone_encoded")
    private String assocPhoneEncoded;
    @SerializedName("has_phone")
    private boolean hasPhone;
    private String email;
    private String gender;
    private String birthday;
    private String description;
    private String location;
    private int country;
    @SerializedName("country_name")
    private String countryName;
    private int province;
    @SerializedName("province_name")
    private String provinceName;
    private int city;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("silent_login_status")
    private int silentLoginStatus;
    private AccountVipBean vip;
    @SerializedName("login_history")
    private String loginHistory;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getScreenName() { return screenName; }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getPhoneCc() { return phoneCc; }
    public void setPhoneCc(int phoneCc) { this.phoneCc = phoneCc; }
    public String getAssocPhone() { return assocPhone; }
    public int getAssocPhoneCc() { return assocPhoneCc; }
    public void setAssocPhone(String assocPhone) { this.assocPhone = assocPhone; }
    public void setAssocPhoneCc(int assocPhoneCc) { this.assocPhoneCc = assocPhoneCc; }
    /** 个人简介。 */
    public String getDescription() { return description; }
    public long getAssocUid() { return assocUid; }
    public void setAssocUid(long assocUid) { this.assocUid = assocUid; }
    public String getAssocPhoneEncoded() { return assocPhoneEncoded; }
    public void setAssocPhoneEncoded(String assocPhoneEncoded) { this.assocPhoneEncoded = assocPhoneEncoded; }
    public boolean isHasPhone() { return hasPhone; }
    public String getEmail() { return email; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public int getCountry() { return country; }
    public void setCountry(int country) { this.country = country; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public int getProvince() { return province; }
    public void setProvince(int province) { this.province = province; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public int getCity() { return city; }
    public void setCity(int city) { this.city = city; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public int getSilentLoginStatus() { return silentLoginStatus; }
    public AccountVipBean getVip() { return vip; }
    public void setVip(AccountVipBean vip) { this.vip = vip; }
    public String getLoginHistory() { return loginHistory; }

    /**
     * 绑定手机或关联手机，有其一即为有手机。
     */
    public boolean hasAnyPhone() {
        return !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(assocPhone);
    }
}
