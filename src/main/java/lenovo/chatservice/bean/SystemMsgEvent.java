/*
 * Carries a count of messages as a mutable long.
 */
package lenovo.chatservice.bean;

public class SystemMsgEvent {
    public SystemMsgEvent(long msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * The constructor always overwrites this 0 default.
     */
    long msgCount = 0;

    public long getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(long msgCount) {
        this.msgCount = msgCount;
    }
}
