package lenovo.chatservice.bean;

/**
 * A session's status (session/status): the same answer as UserSessionInfoBean.
 */
public class SessionData extends UserSessionInfoBean {
}
