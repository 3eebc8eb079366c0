/*
 * View contract that BigVideoP drives through showMessage; analyzeMessage and stopAV are also
 * declared.
 */
package lenovo.chatservice.video.avvideo.v;

import com.tencent.TIMMessage;

public interface BigVideoV {

    void showMessage(TIMMessage message);
    void analyzeMessage();

    void stopAV();
}
