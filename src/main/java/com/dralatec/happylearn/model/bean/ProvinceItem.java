/*
 * Models one node of a province, city and county tree, with cities and districts holding child
 * nodes of the same type. The type field chooses which name toString returns, so a list of mixed
 * nodes shows each node by its own level.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceItem  implements Serializable{

    /**
     * type starts at -1, which matches no case in toString, so a node whose type is never set
     * prints the default Object text.
     */
    private int type = -1;
    private int ProID;
    private String ProName;
    private int CityID;
    private String CityName;
    /**
     * Id, CityID and ProID are separate int fields that each default to 0.
     */
    private int Id;
    private String countyName;
    private List<ProvinceItem> cities;
    private List<ProvinceItem> districts;

    public int getProID() {
        return ProID;
    }

    public void setProID(int proID) {
        ProID = proID;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public List<ProvinceItem> getCities() {
        return cities;
    }

    public void setCities(List<ProvinceItem> cities) {
        this.cities = cities;
    }

    public List<ProvinceItem> getDistricts() {
        return districts;
    }

    public void setDistricts(List<ProvinceItem> districts) {
        this.districts = districts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Example: with type 1 and CityName set, this returns the city name; with type 0 but
        // ProName unset it returns null.
        switch (getType()){
            case 0:
                return getProName();
            case 1:
                return getCityName();
            case 2:
                return getCountyName();
            default:
                return super.toString();
        }
    }
}
