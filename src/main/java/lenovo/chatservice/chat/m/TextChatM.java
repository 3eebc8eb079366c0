/*
 * Declares six model operations; getMoreHistoryList and getSessionList have the same signatures as
 * the paging methods in AVChatMImpl, and the other four take engineer, user or session
 * identifiers.
 */
package lenovo.chatservice.chat.m;

public interface TextChatM {
    void getMoreHistoryList(String engineerID, boolean isRefresh);

    void getSessionList(String engineerID);

    void getRelationshipWithEngineer(String engineerId, String lenovoId);

    void collectEngineer(String engineerId, String engineerName, String engineerPhoto, String lenovoID, String serviceLine, String sessionCode);

    void getChatStatus(String imSessionIdChat);

    void requestQuitQueue(String sessinCode);

}
