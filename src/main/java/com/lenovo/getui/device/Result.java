/*
 * Wraps a server response: Gson fills the public fields status_code, message and data by name from
 * JSON, while the getters and setters use other names (getStatus, getMsg, getObject).
 */
package com.lenovo.getui.device;

public class Result<T> {

    public int status_code;
    public String message;
    public T data;

    public int getStatus() {
        return status_code;
    }

    public void setStatus(int status_code) {
        this.status_code = status_code;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String message) {
        this.message = message;
    }

    public T getObject() {
        return data;
    }

    public void setObject(T object) {
        this.data = object;
    }
}
