// Stand-in for AMap's Inputtips (com.amap.api.services.help), which no registry serves: only the members the app
// calls. AMap's suggestions are a service; these come from the stand-in's book of places
// (com.amap.api.services.core.PlaceBook): up to 10 places whose name or street address holds the typed text,
// those of the query's city first (only those with the city limit; no limit while the city is empty). They go
// to the listener on the main looper with code 1000; empty text is an invalid parameter (1901), no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        final int code = query.keyword.isEmpty() ? 1901 : 1000;
        if (code == 1000) {
            List<Tip> elsewhere = new ArrayList<>();
            for (PoiItem item : PlaceBook.all()) {
                if (!item.getTitle().contains(query.keyword) && !item.getSnippet().contains(query.keyword)) continue;
                Tip tip = new Tip(item.getTitle(), item.getSnippet(), item.getLatLonPoint());
                if (query.city.isEmpty() || PlaceBook.sameCity(query.city, item.getCityName())) {
                    tips.add(tip);
                } else if (!query.cityLimit) {
                    elsewhere.add(tip);
                }
            }
            tips.addAll(elsewhere);
            while (tips.size() > 10) tips.remove(tips.size() - 1);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, code);
            }
        });
    }
}
