/*
 * Holds the result of parsing free address text. It stores the person's name and phone, the
 * province, city and county names, each paired with its region code, and the leftover street
 * address. matchValue and the package-private index carry matching state between steps of the
 * parse. Each value starts as null, or 0 for index, until a setter assigns it.
 */
package com.syderix.manage.utils.smart;

/**
 * 智能识别地址的结果：姓名、手机号、省市区（及各自的行政区划代码）、详细地址
 */
public class SmartObj {

    private String name;//姓名
    private String phone;//手机号
    private String province;//省
    /**
     * Set alongside province, so a consumer can use either the display name or the code.
     */
    private String provinceCode;
    private String city;//市
    /**
     * Code for the city named in city.
     */
    private String cityCode;
    private String area;//区县
    /**
     * Code for the county named in area.
     */
    private String areaCode;
    private String addr;//详细地址（去掉省市区后剩下的部分）
    private String matchValue;//匹配时命中的文字
    int index;//匹配时的命中次数，ConverUtils 直接读写

    /**
     * Plain accessors. Each getter returns null until its setter has been called.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMatchValue() {
        return matchValue;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }
}
