// Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch), which no registry serves: only the members the
// app calls. AMap's place search is a service; this one searches the stand-in's book of places
// (com.amap.api.services.core.PlaceBook): with a bound, the places within its radius of its centre (nearest
// first when it sorts by distance), else those of the query's city; both narrowed to names or addresses holding
// the keyword. The page asked for (pages count from 0) goes to the listener on the main looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20;
        private int pageNum;

        /** The keyword, the kind of place (the book's places have none, so it narrows nothing) and the city. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.type = type;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        /** The circle of radius metres around center. */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, page(search()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, 1000);
            }
        });
    }

    private List<PoiItem> search() {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PlaceBook.all()) {
            if (!query.keyword.isEmpty() && !item.getTitle().contains(query.keyword)
                    && !item.getSnippet().contains(query.keyword)) continue;
            if (bound != null) {
                if (PlaceBook.distance(bound.center, item.getLatLonPoint()) > bound.radius) continue;
            } else if (!query.city.isEmpty() && !PlaceBook.sameCity(query.city, item.getCityName())) {
                continue;
            }
            found.add(item);
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(PlaceBook.distance(bound.center, a.getLatLonPoint()),
                            PlaceBook.distance(bound.center, b.getLatLonPoint()));
                }
            });
        }
        return found;
    }

    private ArrayList<PoiItem> page(List<PoiItem> found) {
        int size = Math.max(1, query.pageSize);
        int from = Math.max(0, query.pageNum) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) page.add(found.get(i));
        return page;
    }
}
