// Stand-in for AMap's InputtipsQuery (see com.amap.api.services.help.Inputtips): the typed text and the city.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword, city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword == null ? "" : keyword.trim();
        this.city = city == null ? "" : city;
    }

    /** Whether only places of the city are suggested. */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
