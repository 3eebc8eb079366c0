/* Stand-in for the Tencent map SDK (a renderer, not served in these packages): the map keeps its markers, centre and zoom. */
package com.tencent.mapsdk.raster.model;

import java.util.List;

/**
 * Only records state, unlike the SDK's drawn marker: remove leaves its owner list; the info window
 * is a flag.
 */
public class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final Object tag;
    private final String title;
    private BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.tag = options.tag;
        this.title = options.title;
        this.icon = options.icon;
    }

    public void remove() {
        owner.remove(this);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public Object getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
