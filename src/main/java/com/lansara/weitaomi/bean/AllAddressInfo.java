/*
 * Three-level address tree: a province holds its cities, and each city holds its areas. Each child
 * stores its parent's id in father, so a city's father matches a provinceID.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

/**
 * 全部地址信息
 */

public class AllAddressInfo {
    /**
     * 省份id
     */
    public String provinceID;
    /**
     * 省份
     */
    public String province;
    /**
     * Numeric id held alongside the string provinceID.
     */
    public int id;
    /**
     * 此省下的城市集合
     */
    public List<CityInfo> cityList;

    /**
     * 城市信息
     */
    public static class CityInfo {
        /**
         * 城市id
         */
        public String cityID;
        /**
         * 对应省份Id
         */
        public String father;
        /**
         * 对应城市名称
         */
        public String city;
        /**
         * 此城市下的区县集合
         */
        public List<AreaInfo> areaList;
    }

    /**
     * 区县信息
     */
    public static class AreaInfo {
        /**
         * 区域Id
         */
        public String areaID;
        /**
         * 对应地级市
         */
        public String father;
        /**
         * 对应县级区
         */
        public String area;
    }
}
