/* Stand-in for the Tencent map SDK (a renderer, not served in these packages): the map keeps its markers, centre and zoom. */
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The marker's image; null for the default marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
