/*
 * Callbacks the presenter uses to send the user to the queue or video chat screen with session and
 * engineer details.
 */
package lenovo.chatservice.avtransition.v;

/**
 * AVTransitionV接口
 */
public interface AVTransitionV {
    void enterQueue(String sessionCode, String roomID, String engineerID, String engineerName, String engineerAvatar);


    void enterAVChatActivity(String sessionCode, String roomID, String engineerID, String engineerName, String engineerAvatar);
}
