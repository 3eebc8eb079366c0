/*
 * Generic response envelope: status_code and message describe the outcome, and data holds the
 * payload of type T. getStatus, getMsg and getObject read those same public fields.
 */
package com.lenovo.lenovoservice.rest;

public class Result<T> {
    public int status_code;

    public String message;

    public  T data;

    public int getStatus() {
        return status_code;
    }

    public void setStatus(int status) {
        this.status_code = status;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public T getObject() {
        return data;
    }

    public void setObject(T object) {
        this.data = object;
    }
}
