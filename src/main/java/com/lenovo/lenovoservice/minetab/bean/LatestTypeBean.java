package com.lenovo.lenovoservice.minetab.bean;

/**
 * The data of a login or binding answer; the app reads nothing from it.
 */
public class LatestTypeBean {
}
