/*
 * Read by AddressEditActivity's pickers; each list is indexed by the position chosen in the
 * previous picker.
 */
package com.telvolia.youcaoping.mode.data.setting.set;

import java.util.List;

/**
 * 省份数据，对应 assets/province.json 中的一项：省名，以及它的城市和各城市的区县
 */
public class JsonBean {

    public String name;
    public List<CityBean> city;

    public static class CityBean {
        public String name;
        public List<String> area;
    }
}
