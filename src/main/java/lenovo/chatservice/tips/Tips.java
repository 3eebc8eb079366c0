/*
 * Gives the three blacklist notices (mild, moderate and serious). Each one is read from the canned
 * texts the user model holds, with a built-in text used when none are loaded or that text is
 * missing. The texts are looked up again on each call, so a notice changes as soon as new texts
 * are stored.
 */
package lenovo.chatservice.tips;

import lenovo.chatservice.bean.Word;
import lenovo.chatservice.model.UserM;

/**
 * The notices shown to a user on the chat blacklist: the server's canned texts once they are
 * loaded, these defaults before.
 */
public class Tips {
    private static final Tips INSTANCE = new Tips();

    public static Tips getIntsance() {
        return INSTANCE;
    }

    /**
     * Null until the canned texts have been loaded into the user model.
     */
    private Word.DataBean.SpeechcraftBean word() {
        return UserM.getInstance().getWord();
    }

    public String getBlacklist_mild_tips() {
        Word.DataBean.SpeechcraftBean word = word();
        return word != null && word.getBlacklist_mild_tips() != null ? word.getBlacklist_mild_tips()
                : "您近期的咨询记录存在不文明行为，请文明咨询。";
    }

    public String getBlacklist_moderate_tips() {
        Word.DataBean.SpeechcraftBean word = word();
        return word != null && word.getBlacklist_moderate_tips() != null ? word.getBlacklist_moderate_tips()
                : "您近期多次存在不文明行为，暂时无法发起咨询，请稍后再试。";
    }

    public String getBlacklist_serious_tips() {
        Word.DataBean.SpeechcraftBean word = word();
        return word != null && word.getBlacklist_serious_tips() != null ? word.getBlacklist_serious_tips()
                : "您的账号已被限制使用在线咨询。";
    }
}
