// Stand-in for AMap's MapsInitializer (com.amap.api.maps), which no registry serves: the map is not drawn on this
// host, so the setting is only kept.
package com.amap.api.maps;

public class MapsInitializer {
    private static boolean worldGridMap;

    public static void loadWorldGridMap(boolean load) {
        worldGridMap = load;
    }
}
