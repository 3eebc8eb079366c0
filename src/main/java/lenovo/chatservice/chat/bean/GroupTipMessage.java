/*
 * Keeps a received group tip only as a placeholder row: binding hides both the engineer and the
 * user panel, so neither side's bubble shows, and its summary is empty.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.view.View;

import com.tencent.TIMMessage;

import lenovo.chatservice.chat.adapter.ChatAdapter;

/**
 * A group notice; a one-to-one service chat shows none of it.
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        viewHolder.engineerPanel.setVisibility(View.GONE);
        viewHolder.userPanel.setVisibility(View.GONE);
    }

    @Override
    public String getSummary(Context context) {
        return "";
    }

    @Override
    public void save(Context context) {
    }
}
