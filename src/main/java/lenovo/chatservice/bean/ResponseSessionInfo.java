package lenovo.chatservice.bean;

/**
 * The user's open session (session/user_session) as the video API names it: the same answer as
 * UserSessionInfoBean.
 */
public class ResponseSessionInfo extends UserSessionInfoBean {
}
