/*
 * Models one province from the bundled region list. It holds the province code and name and a
 * nested list of cities, and each city holds its counties, each level with its own code and name.
 * matchValue and the package-private index are not part of the data file. They carry matching
 * state that other code in this package writes while comparing address text against the region
 * names.
 */
package com.syderix.manage.utils.smart;

import java.util.List;

/**
 * assets/city.json 中的一个省：省 → 市（cities）→ 区县（counties），areaId 为行政区划代码
 */
public class City {

    /**
     * Region code of the province. Cities and counties carry their own codes in the same field
     * name.
     */
    private String areaId;
    private String areaName;
    /**
     * May be null if the data omits the list. Callers should check before iterating.
     */
    private List<CitiesBean> cities;

    /**
     * 地址匹配时命中的文字，不来自 json
     */
    private String matchValue;
    /**
     * 地址匹配时的命中次数，ConverUtils 直接读写
     */
    int index;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    public String getMatchValue() {
        return matchValue;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    /**
     * One city inside a province, holding its code, its name and its county list.
     */
    public static class CitiesBean {
        private String areaId;
        private String areaName;
        /**
         * May be null for a city without counties in the data.
         */
        private List<CountiesBean> counties;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<CountiesBean> getCounties() {
            return counties;
        }

        public void setCounties(List<CountiesBean> counties) {
            this.counties = counties;
        }

        /**
         * Leaf level of the hierarchy: a county with only a code and a name.
         */
        public static class CountiesBean {
            private String areaId;
            private String areaName;

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }
        }
    }
}
