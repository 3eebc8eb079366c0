/*
 * Callback interface with one no-argument method, onBlurComplete, for implementers to react to.
 */
package com.lenovo.lenovoservice.minetab.ui.device.utils;

public interface OnBlurCompleteListener {
    void onBlurComplete();
}
