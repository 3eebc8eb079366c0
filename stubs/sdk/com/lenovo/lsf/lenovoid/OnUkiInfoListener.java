/* Stand-in for the Lenovo ID SDK (a sign-in service, not served by any registry): signs in the account of the lenovo.account setting ("userId,name"). */
package com.lenovo.lsf.lenovoid;

public interface OnUkiInfoListener {
    void onResult(UkiInfo info);
}
