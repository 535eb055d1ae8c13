// Stand-in for the Baidu map search SDK: the result of a district search.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
    private String cityName;
    private int cityCode;
    private LatLng centerPt;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }

    public void setCenterPt(LatLng centerPt) {
        this.centerPt = centerPt;
    }
}
