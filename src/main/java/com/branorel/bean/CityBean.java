/*
 * Holds a three-level tree: provinces, each listing its cities, each city listing its areas.
 * Provinces implement the picker's data interface, so a picker can label them by name directly.
 * Fields have getters only.
 */
package com.branorel.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * 省市区数据（assets/city.json）
 */
public class CityBean {

    /** 省份 */
    private ArrayList<CitySub> citySud;

    public ArrayList<CitySub> getCitySud() {
        return citySud;
    }

    /** 省份：名称和下属城市 */
    public static class CitySub implements IPickerViewData {
        private String name;
        private ArrayList<CityData> sub;

        /** 选择器上显示的文字 */
        @Override
        public String getPickerViewText() {
            // The picker library calls this to get the text shown for a province entry.
            return name;
        }

        public ArrayList<CityData> getSub() {
            return sub;
        }
    }

    /** 城市：名称和下属地区 */
    public static class CityData {
        private String name;
        private ArrayList<AreaData> sub;

        public String getName() {
            return name;
        }

        public ArrayList<AreaData> getSub() {
            return sub;
        }
    }

    /** 地区 */
    public static class AreaData {
        private String name;

        public String getName() {
            return name;
        }
    }
}
