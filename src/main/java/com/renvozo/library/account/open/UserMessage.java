package com.renvozo.library.account.open;

/**
 * 宿主改动用户资料后交给 MTAccount.refreshUserMessage 的信息，非空字段会写入历史账号与登录用户信息。
 */
public class UserMessage {
    private String uid;
    private String avatar;
    private String screen_name;
    private String phone;
    private String phone_cc;
    private String country;
    private String country_name;
    private String province;
    private String province_name;
    private String city;
    private String city_name;
    private String birthday;
    private String gender;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getScreen_name() { return screen_name; }
    public void setScreen_name(String screen_name) { this.screen_name = screen_name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPhone_cc() { return phone_cc; }
    public void setPhone_cc(String phone_cc) { this.phone_cc = phone_cc; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountry_name() { return country_name; }
    public void setCountry_name(String country_name) { this.country_name = country_name; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getProvince_name() { return province_name; }
    public void setProvince_name(String province_name) { this.province_name = province_name; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCity_name() { return city_name; }
    public void setCity_name(String city_name) { this.city_name = city_name; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
}
