package com.lenovo.lenovoservice.ui.bean;

/**
 * What the scan server answers for an order QR code: the page to open.
 */
public class ScanCodeResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
