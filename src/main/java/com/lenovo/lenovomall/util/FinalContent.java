package com.lenovo.lenovomall.util;

/**
 * Global switches of the analytics library.
 */
public class FinalContent {
    /** When false, MyLog prints nothing. */
    public static boolean logflag = false;
}
