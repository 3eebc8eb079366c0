/*
 * Keeps one Context in a public static field for app-wide access.
 */
package com.lenovo.getui.utils;

import android.content.Context;

public class GetuiAppContext {
	
	
	public static Context mGetuiAppContext;
	
	public static void setGetuiAppContext(Context mContext){
		
		mGetuiAppContext = mContext;
	}
}
