/*
 * Supplies picker rows: getPickerViewText returns the province name for the picker to show, and
 * getCityList hands out the cities beneath it.
 */
package com.raldanor.baimeizhibo.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json: its name and its cities, each with an optional area list.
 */
public class JsonBean implements IPickerViewData {

    /**
     * There are no setters and nothing in this class assigns these fields, so they stay null
     * unless filled by reflection.
     */
    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
