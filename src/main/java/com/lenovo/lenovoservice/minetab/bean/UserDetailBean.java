package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class UserDetailBean {
}
