package com.lenovo.lenovoservice.articletab.bean;

/**
 * Data of the server's answer.
 */
public class DeleteOrAddLabelBean {
}
