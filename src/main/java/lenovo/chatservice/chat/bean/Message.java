/*
 * Base class for chat rows that wrap an SDK TIMMessage and render it into a
 * ChatAdapter.ViewHolder. Subclasses implement showMessage, getSummary and save, and use
 * getBubbleView and clearView to reach the user or engineer bubble. isHistory switches isSelf to
 * compare historySender with the current user, switches the time label to the stored timestamp
 * field, and makes showStatus hide both send indicators. hasTime, set by setHasTime or
 * setHistoryHasTime from the previous message, decides whether the time label is visible.
 */
package lenovo.chatservice.chat.bean;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.common.utils.TimeUtil;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.chat.adapter.ChatAdapter;
import lenovo.chatservice.chat.listener.OnQuitQueueListener;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.DisplayUtils;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.MessageUtil;
import lenovo.chatservice.utils.ScreenUtil;

/**
 * 消息数据基类
 */

public abstract class Message {

    /**
     * 是否有时间
     */
    public boolean hasTime;
    /**
     * 消息
     */
    TIMMessage message;
    /**
     * 头像
     */
    public String userAvatar;
    public String engineerAvatar;

    /**
     * 状态
     */
    public String state;
    /**
     * 历史记录
     */
    public boolean isHistory;
    /**
     * Text shown under the user's own messages by showDesc.
     */
    public String desc;
    /**
     * Used instead of the SDK timestamp for history messages, by showMessageTime and
     * setHistoryHasTime; set through setTimestamp.
     */
    private long timestamp;
    /**
     * Sender id of a history message, which isSelf compares with the id held by UserM.
     */
    public String historySender;
    private String uuid;

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 获取消息摘要
     */
    public abstract String getSummary(Context context);

    /**
     * 保存消息元素
     */
    public abstract void save(Context context);


    public void showStartLineView(Context context, ChatAdapter.ViewHolder viewHolder, OnQuitQueueListener onQuitQueueListener) {

        boolean haveText = false;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Concatenates the text elements and renders them as HTML, so markup in the text is
        // interpreted; a tap calls onQuitQueueListener when one is given.
        for (int i = 0; i < message.getElementCount(); ++i) {
            if (message.getElement(i).getType() == TIMElemType.Text) {
                spannableStringBuilder.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        if (!haveText) {
            spannableStringBuilder.insert(0, " ");
        }

        // The flag-taking Html.fromHtml exists from API 24; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.textMessage_tv.setText(Html.fromHtml(spannableStringBuilder.toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            viewHolder.textMessage_tv.setText(Html.fromHtml(spannableStringBuilder.toString()));
        }
        viewHolder.textMessage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onQuitQueueListener != null)
                    onQuitQueueListener.onQuit();
            }
        });


    }

    /**
     * 显示欢迎消息
     */
    public void showWelcomeMessage(Context context, ChatAdapter.ViewHolder viewHolder) {


        boolean haveText = false;

        viewHolder.engineerMessage.removeAllViews();
        TextView textView = new TextView(context);

        // Caps text width at the screen width minus 90dp, e.g. if 90dp is 270px on a 1080px
        // screen, the cap is 810px.
        int sWidth = ScreenUtil.getInstance().getWidth();
        int dipW = DisplayUtils.dipTopx(context, 90);
        sWidth -= dipW;
        textView.setMaxWidth(sWidth);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chat_message_size));
        textView.setLineSpacing(12, 1);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        textView.setLinksClickable(true);
        textView.setLinkTextColor(context.getResources().getColor(R.color.black));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setAutoLinkMask(Linkify.ALL);
        List<TIMElem> elemList = new ArrayList<>();
        // Every element, not only text, goes to getFaceString; haveText records whether any
        // element is Text, and without one a leading space is inserted.
        for (int i = 0; i < message.getElementCount(); ++i) {
            elemList.add(message.getElement(i));
            if (message.getElement(i).getType() == TIMElemType.Text) {
                haveText = true;
            }
        }
        SpannableStringBuilder spannableStringBuilder = MessageUtil.getFaceString(elemList, context);
        if (!haveText) {
            spannableStringBuilder.insert(0, " ");
        }
        textView.setText(spannableStringBuilder);
        viewHolder.engineerMessage.addView(textView);
        // Welcome messages always show the time label.
        hasTime = true;
        showMessageTime(viewHolder);
    }


    /**
     * 获取气泡view
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        // Each call also refreshes the time label and, for own messages, the description, so
        // clearView and every subclass lookup trigger these updates.
        showMessageTime(viewHolder);

        if (isSelf()) {
            showDesc(viewHolder);
        }


        // Own messages use the user bubble; every other message uses the engineer bubble.
        return isSelf() ?
                viewHolder.userMessage
                :
                "admin".equals(message.getSender()) ?
                        viewHolder.engineerMessage : viewHolder.engineerMessage;
    }

    /**
     * 显示消息的发送时间，间隔１分钟以上，才显示
     */
    public void showMessageTime(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        // History messages format the stored timestamp with getChatTimeStr2; live ones format the
        // SDK timestamp with getChatTimeStr.
        viewHolder.systemMessage.setText(isHistory ? TimeUtil.getChatTimeStr2(getTimestamp()) : TimeUtil.getChatTimeStr(message.timestamp()));
    }

    /**
     * 显示消息状态
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        if (isHistory) {//判断为历史消息进行显示
            viewHolder.sendError.setVisibility(View.GONE);
            viewHolder.sending.setVisibility(View.GONE);
        } else {
            // Any other status leaves both indicators as they were.
            switch (message.status()) {
                case Sending:
                    LogUtil.e("正在发送");
                    viewHolder.sendError.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.VISIBLE);
                    break;
                case SendSucc:
                    viewHolder.sendError.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    break;
                case SendFail:
                    LogUtil.e("发送失败");
                    viewHolder.sendError.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 是否是自己的消息
     */
    public boolean isSelf() {
        boolean isSelf = false;

        // For history messages only historySender decides, and a null historySender is never self;
        // live messages ask the SDK, and a null message gives false.
        if (isHistory) {
            if (UserM.getInstance().getLenovoId().equals(historySender)) {
                isSelf = true;
            }
        } else if (message != null) {
            isSelf = message.isSelf();
        }
        return isSelf;
    }


    /**
     * 移除消息
     */
    public void remove() {
        if (message != null) message.remove();
    }

    /**
     * 是否显示消息的时间
     */
    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * 对比时间，如果间隔大于１分钟，则显示时间
     */
    public void setHasTime(TIMMessage preMessage) {
        if (preMessage == null) {
            hasTime = true;
        } else {
            // True when the gap to the previous message exceeds 60: timestamps 1000 and 1061
            // differ by 61 and show the time, while 1000 and 1060 do not.
            hasTime = (message.timestamp() - preMessage.timestamp()) > 60;
        }
    }

    public void setHistoryHasTime(Message preMessage) {
        if (preMessage == null) {
            hasTime = true;
        } else {
            // Same rule for history messages, comparing the stored timestamp fields instead of SDK
            // values.
            hasTime = (timestamp - preMessage.getTimestamp()) > 60;
        }
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 清空气泡内容及点击事件
     */
    protected void clearView(ChatAdapter.ViewHolder viewHolder) {
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    /**
     * 获取发送方 identifier
     */
    public String getSender() {
        // A null sender becomes an empty string, so callers can compare it without a null check.
        return message.getSender() == null ? "" : message.getSender();
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void showDesc(final ChatAdapter.ViewHolder viewHolder) {
        // Null and empty descriptions both hide the label; only a non-empty one is shown.
        if (desc == null) {
            viewHolder.userDesc.setVisibility(View.GONE);
        } else {
            if (desc.equals("")) {
                viewHolder.userDesc.setVisibility(View.GONE);
            } else {
                viewHolder.userDesc.setVisibility(View.VISIBLE);
                viewHolder.userDesc.setText(desc);
            }
        }
    }

    public void showTips(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Tip text is the plain concatenation of text elements; other element types are dropped.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            if (message.getElement(i).getType() == TIMElemType.Text) {
                spannableStringBuilder.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        viewHolder.tip_tv.setText(spannableStringBuilder.toString());
    }

    public void setHistorySender(String historySender) {
        this.historySender = historySender;
    }

    public String getHistorySender() {
        return historySender;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
