/*
 * Extends the shared chat view with the collect, queue and session status actions that TextChatP
 * drives.
 */
package lenovo.chatservice.chat.v;

public interface TextChatV extends BaseChatV {
    void collectEngineer();

    void cancelCollectEngineer();

    void collectEngineerError();

    void isCollected(boolean isCollected);

    void startLine(int position);

    void updateSessionStatus(int status);

    void updateEngineer();

    void quitQueue();

    void quitQueueSuccess();

    void noQueue();

    void endLine();

    void addWelcomeMessage();

    void stopConversation();

    /**
     * Redeclared from BaseChatV, with the same contract.
     */
    @Override
    void beingProcessed();

}
