/*
 * Holds one nearby service station as plain text fields, each with a getter and setter, and no
 * logic of its own. Every value is a String, coordinates and distance included, so a caller that
 * computes or sorts must parse it first and handle null, since nothing here sets defaults.
 */
package com.lenovo.lenovoservice.hometab.service.bean;

public class NearByStation{
    /**
     * All fields start null until a setter runs, and no setter validates or trims its value.
     */
    private String scode;
    /**
     * Latitude and longitude are text, so parse them (for example Double.parseDouble("39.9"))
     * before building a location or comparing positions.
     */
    private String lat;
    private String lng;
    private String phone;
    private String name;
    private String address;
    private String business;
    private String service_time;
    private String good;
    private String cansend;
    private String service_time_desc;
    private String IsPos;
    private String IsWireless;
    private String IsParking;
    private String IsZzyy;
    private String canorder;
    /**
     * Distance is kept exactly as given, so its unit and format are whatever the setter received.
     */
    private String distance;

    public String getStationImg() {
        return stationImg;
    }

    public void setStationImg(String stationImg) {
        this.stationImg = stationImg;
    }

    /**
     * stationImg is declared after its accessors but behaves like the other fields, since member
     * order in a Java class has no effect here.
     */
    private String stationImg;
    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public String getCansend() {
        return cansend;
    }

    public void setCansend(String cansend) {
        this.cansend = cansend;
    }

    public String getService_time_desc() {
        return service_time_desc;
    }

    public void setService_time_desc(String service_time_desc) {
        this.service_time_desc = service_time_desc;
    }

    public String getIsPos() {
        return IsPos;
    }

    /**
     * The setters for the capitalized fields can assign without this because the lowercase
     * parameter name does not shadow the field.
     */
    public void setIsPos(String isPos) {
        IsPos = isPos;
    }

    public String getIsWireless() {
        return IsWireless;
    }

    public void setIsWireless(String isWireless) {
        IsWireless = isWireless;
    }

    public String getIsParking() {
        return IsParking;
    }

    public void setIsParking(String isParking) {
        IsParking = isParking;
    }

    public String getIsZzyy() {
        return IsZzyy;
    }

    public void setIsZzyy(String isZzyy) {
        IsZzyy = isZzyy;
    }

    public String getCanorder() {
        return canorder;
    }

    public void setCanorder(String canorder) {
        this.canorder = canorder;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
