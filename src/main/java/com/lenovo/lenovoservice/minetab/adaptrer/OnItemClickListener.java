/*
 * Callback that receives the adapter position of a clicked list row.
 */
package com.lenovo.lenovoservice.minetab.adaptrer;

public interface OnItemClickListener {
    void onItemClick(int position);
}
