/*
 * View contract that VideoP drives through showMessage; analyzeMessage takes a message too.
 */
package lenovo.chatservice.video.service.v;

import com.tencent.TIMMessage;

public interface VideoV{

    void showMessage(TIMMessage msg);

    void analyzeMessage(TIMMessage msg);


}
