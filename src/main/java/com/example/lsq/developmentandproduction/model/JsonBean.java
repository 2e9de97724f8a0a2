/*
 * Reads one province with its name and city list. It has getters but no setters or constructor, so
 * its private fields can be filled from outside only by reflection. getCityList returns the list
 * field itself, which is null if it was never set.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

/**
 * A province of assets/province.json: {"name":..., "city":[{"name":...}, ...]}.
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
