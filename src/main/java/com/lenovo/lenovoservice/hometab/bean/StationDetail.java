package com.lenovo.lenovoservice.hometab.bean;

/**
 * Data of the server's answer.
 */
public class StationDetail {
}
