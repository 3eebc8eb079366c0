/*
 * Single callback that hands back a token request's result as text.
 */
package lenovo.chatservice.listener;

/**
 * 获取token接口
 */

public interface TokenResultListener {
    void getResult(String result);
}
