/* Stand-in for the Lenovo ID SDK (a sign-in service, not served by any registry): signs in the account of the lenovo.account setting ("userId,name"). */
package com.lenovo.lsf.lenovoid;

public class AccountInfo {
    private final String userId;
    private final String errorMessage;

    AccountInfo(String userId, String errorMessage) {
        this.userId = userId;
        this.errorMessage = errorMessage;
    }

    public String getUserId() {
        return userId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isBinded() {
        return userId != null;
    }
}
