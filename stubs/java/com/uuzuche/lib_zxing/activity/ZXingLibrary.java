// Stand-in for lib_zxing's set-up (com.uuzuche.lib_zxing), which no registry serves: it reads the
// screen's density, as the scanner's view would size itself from it.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
