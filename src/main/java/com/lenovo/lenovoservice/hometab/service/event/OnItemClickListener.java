/*
 * Callback an adapter uses to report a click on an item view together with its adapter position.
 */
package com.lenovo.lenovoservice.hometab.service.event;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
