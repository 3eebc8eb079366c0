/*
 * Mutable holder for a single ID string, null until set.
 */
package lenovo.chatservice.bean;

public class TokenInfo {
    private String lenovoID;

    public String getLenovoID() {
        return lenovoID;
    }

    public void setLenovoID(String lenovoID) {
        this.lenovoID = lenovoID;
    }
}
