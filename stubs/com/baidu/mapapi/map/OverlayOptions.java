// Stand-in for the map SDK's overlay description base: where on the map the overlay sits.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public abstract class OverlayOptions {
    LatLng mPosition;

    public LatLng getPosition() {
        return mPosition;
    }
}
