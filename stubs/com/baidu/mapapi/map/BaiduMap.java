// Stand-in for the map SDK's map state (nothing is drawn here): keeps the map type, overlays,
// location data and the centre and zoom it was moved to.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MAX_ZOOM = 21f;
    private static final float MIN_ZOOM = 3f;

    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private LatLng mCenter;
    private float mZoom = MIN_ZOOM;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * The map SDK animates the camera to the new status, but this stub sets the centre and the
     * clamped zoom at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mCenter = update.target;
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public float getZoom() {
        return mZoom;
    }
}
