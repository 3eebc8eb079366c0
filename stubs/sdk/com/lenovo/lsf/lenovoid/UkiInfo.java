/* Stand-in for the Lenovo ID SDK (a sign-in service, not served by any registry): signs in the account of the lenovo.account setting ("userId,name"). */
package com.lenovo.lsf.lenovoid;

public class UkiInfo {
    private final String errorcode;
    private final String alias;

    UkiInfo(String errorcode, String alias) {
        this.errorcode = errorcode;
        this.alias = alias;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getAlias() {
        return alias;
    }

    public String getAvatar() {
        return null;
    }
}
