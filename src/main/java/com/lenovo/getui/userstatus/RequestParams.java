/*
 * Mutable static token, empty until some code assigns it.
 */
package com.lenovo.getui.userstatus;

public class RequestParams {
    public static String LENOVO_TOKEN = "";
}
