/*
 * Chooses the Message subclass for an SDK message from the type of its first element only; Text
 * and Face both become TextMessage, and Sound and Video also receive the context.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;

import com.tencent.TIMMessage;

/**
 * 消息工厂类
 */

public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(Context context, TIMMessage imMessage) {
        Message message = null;
        // Element types without a case leave message null, so callers must handle a null result.
        switch (imMessage.getElement(0).getType()) {
            case Text:
                message = new TextMessage(imMessage);
                break;
            case Image:
                message = new ImageMessage(imMessage);
                break;
            case Sound:
                message = new VoiceMessage(context,imMessage);
                break;
            case Video:
                message = new VideoMessage(context,imMessage);
                break;
            case File:
                message = new FileMessage(imMessage);
                break;
            case Custom:
                message = new CustomMessage(imMessage);
                break;
            case Face:
                message = new TextMessage(imMessage);
                break;
            case GroupTips:
                message = new GroupTipMessage(imMessage);
                break;
        }
        return message;
    }
}
