/*
 * Adds audio/video session display actions to the shared chat view contract.
 */
package lenovo.chatservice.chat.v;

public interface AVChatV extends BaseChatV{

    void showOpenAVMessage();

    void showDontOpenVideoMessage();

    void startConversation();

    void stopAV();

    void endConversation();
}
