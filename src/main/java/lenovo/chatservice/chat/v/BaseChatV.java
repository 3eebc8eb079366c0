/*
 * Declares the view operations that both chat presenters call: showing single messages, history
 * pages and drafts, clearing the list and reporting send failures. It also declares input actions
 * for text, voice, image, photo, video and device messages.
 */
package lenovo.chatservice.chat.v;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.tim.MvpView;

public interface BaseChatV extends MvpView {
    void sending();

    void beingProcessed();

    void getMessageError(int status, String statusInfo);

    void cancelSendVoice();

    void startSendVoice();

    void endSendVoice();

    void sendVideo(String videoPath);

    void sendImage();

    /**
     * 进入评价工程师
     */
    void enterCommentEngineer();

    void sendPhoto();

    void sendText();

    void sendDevice();

    /**
     * 清空所有消息
     */
    void clearAllMessage();

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void showHistory(List<Message> messages);

    void smoothScrollToLast();

    void showDraft(TIMMessageDraft draft);

    void onSendMessageSuccess(TIMMessage msg);

    /**
     * Receives the SDK error code and text together with the message that failed.
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    void cannotSendMsg(String s);
}
