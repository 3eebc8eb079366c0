/*
 * Feeds a chat RecyclerView from a list of Message objects. Each entry is sorted into a view type
 * by its sender and its state string, and each type gets its own card layout. getItemViewType
 * classifies a row, onCreateViewHolder picks the layout, ViewHolder looks up only the views that
 * type needs, and onBindViewHolder fills them, either through the message's own show methods or by
 * building the queue, welcome, end and video-offer cards here. Screen-supplied state (engineer
 * avatar URL, engineer ids, queue position, text/video flags) is shared by all rows, and the
 * video-offer buttons both read and change it.
 */
package lenovo.chatservice.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lenovo.common.utils.TimeUtil;
import com.lenovo.umengstatistics.UAPPUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.R;
import lenovo.chatservice.chat.bean.FileMessage;
import lenovo.chatservice.chat.bean.ImageMessage;
import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.bean.TextMessage;
import lenovo.chatservice.chat.listener.OnQuitQueueListener;
import lenovo.chatservice.chat.ui.AVChatActivity;
import lenovo.chatservice.chat.v.AVChatV;
import lenovo.chatservice.chat.v.BaseChatV;
import lenovo.chatservice.chat.v.TextChatV;
import lenovo.chatservice.listener.OnItemClickListener;
import lenovo.chatservice.live.bean.CurLiveInfo;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.DisplayUtils;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.utils.ScreenUtil;
import lenovo.chatservice.utils.ToastUtil;
import lenovo.chatservice.view.CircleImageView;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    /**
     * View type ids. The two message types use -100 and 100, so they stay apart from the
     * state-card ids 1 to 9 and from the 0 that the superclass returns for any unclassified row.
     */
    private final static int USER_MESSAGE = -100;// 普通用户消息
    private final static int ENGINEER_MESSAGE = 100;// 工程师消息
    private final static int START_CONVERSATION = 1;// 显示欢迎语
    private final static int UPDATE_CONVERSATION = 2;
    private final static int TRANSMIT_CONVERSATION = 3;
    private final static int TIPS_CONVERSATION = 4;// 显示提示
    private final static int STOP_CONVERSATION = 5;// 显示结束语
    private final static int START_VIDEO = 6; // 开启视频
    private final static int DONT_START_VIDEO = 7; // 不开启视频
    private final static int STOP_VIDEO = 8;// 服务结束
    private final static int START_QUEUE = 9;// 开始排队
    /**
     * Backing data, stored as given rather than copied, so the caller and this adapter share one
     * instance; a null list counts as zero items.
     */
    private List<Message> list;

    private Context context;
    private String session_code;
    /**
     * Screen callback used by the cards; queue cards act only when it is a TextChatV, and the
     * decline button casts it to AVChatV.
     */
    private BaseChatV v;
    /**
     * Engineer avatar URL loaded into every engineer-side card; setEngineerAvatar rebinds all rows
     * so a new photo shows everywhere at once.
     */
    private String photoUrl;

    /**
     * Number of users ahead in the queue, shown only on START_QUEUE cards.
     */
    private int queuePosition = 0;
    /**
     * Gates the start-video button; it starts true, and the decline button sets it false, after
     * which start taps do nothing.
     */
    private boolean isTextStart = true;
    /**
     * One-shot guard for the decline button; once cleared, later decline taps are ignored.
     */
    private boolean isTextEnd = true;

    private OnCallingListener mOnCallingListener;

    public void setServiceLineName(String name) {
        this.service_line = name;
    }

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    public void setEngineer_code(String engineerCode) {
        this.engineer_code = engineerCode;
    }

    public void setChatButton(boolean chatButton) {
        this.chatButton = chatButton;
    }

    /**
     * Compared with "text" on the end card to choose the text-chat closing line over the video
     * one.
     */
    private String from;
    private String service_line;
    private String engineer_code;
    private String engineer_name;
    /**
     * Sent to the engineer info screen. clickEngineerAvatar recomputes it on every tap, so a value
     * from setChatButton lasts only until the next avatar tap.
     */
    private boolean chatButton;

    public List<Message> getList() {
        return list;
    }

    /**
     * Replaces the data and redraws every row.
     */
    public void setList(List<Message> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * Redraws all rows so any visible queue card picks up the new count.
     */
    public void setQueuePosition(int queuePosition) {
        this.queuePosition = queuePosition;
        notifyDataSetChanged();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIsTextStart(boolean textStart) {
        this.isTextStart = textStart;
    }

    public boolean isTextStart() {
        return isTextStart;
    }

    public void setIsTextEnd(boolean textEnd) {
        this.isTextEnd = textEnd;
    }

    public boolean isTextEnd() {
        return isTextEnd;
    }

    public void setSessionCode(String session_code) {
        this.session_code = session_code;
    }

    /**
     * Screen callback; the queue, end and video cards call back into it when tapped.
     */
    public void setV(BaseChatV v) {
        this.v = v;
    }

    public void setEngineerAvatar(String engineerPhoto) {
        this.photoUrl = engineerPhoto;
        notifyDataSetChanged();
    }

    /**
     * Every engineer id seen so far; a message whose sender or history sender is listed here is
     * drawn as an engineer message.
     */
    private List<String> engineerIdList = new ArrayList<>();

    /**
     * Adds an id only when it is non-empty and not yet listed, and only then makes it the current
     * engineer code. Earlier ids stay in the list, so messages from a previous engineer still
     * render on the engineer side. Example: adding "A", then "B", then "A" again leaves the list
     * [A, B] and engineer_code "B".
     */
    public void setEngineerId(String engineerId) {
        if (engineerIdList == null) {
            engineerIdList = new ArrayList<>();
        }
        if(!engineerIdList.contains(engineerId)&&!TextUtils.isEmpty(engineerId)){
            engineerIdList.add(engineerId);
            engineer_code = engineerId;
        }
    }

    /**
     * Classifies a row in a fixed order. A sender found in engineerIdList comes first and wins
     * even over a state string; then the state string picks a system card; then isSelf marks a
     * user message. Any other row, and every row when the list is null or empty, gets the
     * superclass value 0. onCreateViewHolder inflates type 0 as an engineer layout, but
     * onBindViewHolder binds nothing for it. The position is assumed to be inside the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (list != null
                && list.size() > 0) {
            if (engineerIdList != null && engineerIdList.size() > 0 && (engineerIdList.contains(list.get(position).getSender()) || engineerIdList.contains(list.get(position).getHistorySender()))) {
                return ENGINEER_MESSAGE;
            }
            // State strings must match exactly, including the Chinese labels used for the video
            // and queue cards.
            if ("start".equals(list.get(position).state)) {
                return START_CONVERSATION;
            } else if ("update".equals(list.get(position).state)) {
                return UPDATE_CONVERSATION;
            } else if ("transmit".equals(list.get(position).state)) {
                return TRANSMIT_CONVERSATION;
            } else if ("tips".equals(list.get(position).state)) {
                return TIPS_CONVERSATION;
            } else if ("stop".equals(list.get(position).state)) {
                return STOP_CONVERSATION;
            } else if ("开启视频".equals(list.get(position).state)) {
                return START_VIDEO;
            } else if ("暂不开启视频".equals(list.get(position).state)) {
                return DONT_START_VIDEO;
            } else if ("stopAV".equals(list.get(position).state)) {
                return STOP_VIDEO;
            } else if ("开始排队".equals(list.get(position).state)) {
                return START_QUEUE;
            }
            if (list.get(position).isSelf()) {
                return USER_MESSAGE;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Picks a layout for each type. Several types share the engineer message layout, START_QUEUE
     * reuses the update layout, and STOP_VIDEO gets a bare View with no content. The type is
     * passed on so the holder looks up only the views that layout has.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == USER_MESSAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_user_message, parent, false);
        } else if (viewType == ENGINEER_MESSAGE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_engineer_message, parent, false);
        } else if (viewType == START_CONVERSATION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_engineer_message, parent, false);
        } else if (viewType == START_QUEUE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_update_conversation_message, parent, false);
        } else if (viewType == UPDATE_CONVERSATION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_update_conversation_message, parent, false);
        } else if (viewType == TRANSMIT_CONVERSATION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_engineer_message, parent, false);
        } else if (viewType == TIPS_CONVERSATION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_tips_message, parent, false);
        } else if (viewType == STOP_CONVERSATION) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_comment_message, parent, false);
        } else if (viewType == START_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_start_video_message, parent, false);
        } else if (viewType == DONT_START_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_engineer_message, parent, false);
        } else if (viewType == STOP_VIDEO) {
            view = new View(parent.getContext());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_engineer_message, parent, false);
        }
        ViewHolder holder = null;
        if (view != null) {
            holder = new ViewHolder(viewType, view, onItemClickListener);
        }
        return holder;
    }

    /**
     * Binds one row according to its type. The whole body sits inside a catch-all, so a failure
     * while binding one row is printed and leaves that row partly filled instead of stopping the
     * list. UPDATE, TRANSMIT, STOP_VIDEO and unclassified rows get nothing bound here.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // The type is worked out again from the data, and the size check skips positions past
            // the end of the list.
            int type = getItemViewType(position);
            if (list != null
                    && list.size() > position) {
                Message message = list.get(position);
                // User rows let the message fill its own views, then load the account's head image
                // with a default drawable for loading and error; with no head image URL, the
                // avatar is left as the layout or a recycled row set it.
                if (type == USER_MESSAGE) {
                    message.showMessage(holder, context);
                    if (!TextUtils.isEmpty(UserM.getInstance().getHeadImgUrl())) {
                        Glide.with(context).load(UserM.getInstance().getHeadImgUrl()).asBitmap().centerCrop()
                                .error(R.drawable.head_other)
                                .placeholder(R.drawable.head_other)
                                .into(holder.userAvatar);
                    }
                } else if (type == ENGINEER_MESSAGE) {
                    message.showMessage(holder, context);
                    // The avatar loads into a SimpleTarget rather than straight into the view. The
                    // click handler is attached only in onResourceReady, so an avatar whose bitmap
                    // has not arrived does not open the engineer screen.
                    Glide.with(context).load(photoUrl).asBitmap()
                            .placeholder(R.mipmap.chat_engineer_header)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    holder.engineerAvatar.setImageBitmap(resource);
                                    clickEngineerAvatar(holder.engineerAvatar);
                                }
                            });
                } else if (type == START_CONVERSATION) {
                    LogUtil.e("显示欢迎语");
                    message.showWelcomeMessage(context, holder);
                    Glide.with(context).load(photoUrl).asBitmap()
                            .placeholder(R.mipmap.chat_engineer_header)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    holder.engineerAvatar.setImageBitmap(resource);
                                    clickEngineerAvatar(holder.engineerAvatar);
                                }
                            });
                } else if (type == START_QUEUE) {
                    // The count is wrapped in HTML so it shows in red; with queuePosition 3, the
                    // line says 3 users are ahead. setQueuePosition rebinds the card when the
                    // count changes.
                    String msg = "<p>前面还有<font color='red'>" + queuePosition + "</font>位用户正在排队</p>";
                    holder.startLine_tv.setText(Html.fromHtml(msg));
                    holder.time_tv.setText(TimeUtil.getChatTimeStr(message.getMessage().timestamp()));
                    Glide.with(context).load(photoUrl).asBitmap()
                            .placeholder(R.mipmap.chat_engineer_header)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    holder.updateAvatar.setImageBitmap(resource);
                                    clickEngineerAvatar(holder.updateAvatar);
                                }
                            });
                    // Leaving the queue is handed to the screen only when it is a TextChatV; on
                    // any other screen the quit action does nothing.
                    message.showStartLineView(context, holder, new OnQuitQueueListener() {
                        @Override
                        public void onQuit() {
                            if (v instanceof TextChatV) {
                                TextChatV textV = (TextChatV) v;
                                textV.quitQueue();
                            }
                        }
                    });
                } else if (type == UPDATE_CONVERSATION || type == TRANSMIT_CONVERSATION) {
                } else if (type == TIPS_CONVERSATION) {
                    message.showTips(holder, context);
                } else if (type == STOP_CONVERSATION) {
                    Glide.with(context).load(photoUrl).asBitmap()
                            .placeholder(R.mipmap.chat_engineer_header)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    holder.commentAvatar.setImageBitmap(resource);
                                    clickEngineerAvatar(holder.commentAvatar);
                                }
                            });
                    // Text chats always get a fixed closing line. Other chats use the configured
                    // invite tip when word settings exist, otherwise a built-in video closing
                    // line.
                    if ("text".equals(from)) {
                        holder.comment_msg_tv.setText("会话已结束");
                    } else {
                        holder.comment_msg_tv.setText(UserM.getInstance().getWord() != null ? UserM.getInstance().getWord()
                                .getInvite_tips() : "视频服务已结束，很高兴能认识您！");
                    }
                    // The end card asks for a rating of this service.
                    holder.commentMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            v.enterCommentEngineer();
                        }
                    });

                } else if (type == START_VIDEO) {
                    Glide.with(context).load(photoUrl).asBitmap()
                            .placeholder(R.mipmap.chat_engineer_header)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    holder.avAvatar.setImageBitmap(resource);
                                    clickEngineerAvatar(holder.avAvatar);
                                }
                            });
                    // The greeting comes from the configured word settings when present, else a
                    // built-in welcome.
                    holder.av_msg_tv.setText(UserM.getInstance().getWord() != null ? UserM.getInstance().getWord()
                            .getWelcome_setting() : "您好，欢迎使用星河服务。");
                    // Start-video tap, ignored once the user has declined. Inside a live room, it
                    // either switches to the big video by posting "big" on EventBus (turning on
                    // the video icon first if needed) or asks the user to wait for the engineer.
                    // Outside a room, the first allowed tap clears allowIncoming so later taps do
                    // nothing, then starts a call through mOnCallingListener unless one is already
                    // in progress.
                    holder.av_start_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UAPPUtils.ClickEvent(context, "Chat_Video_RightNow");
                            if (isTextStart) {
                                if (CurLiveInfo.getInstance().isInRoom()) {
                                    if (CurLiveInfo.getInstance().isIntoBigVideo()) {
                                        LogUtil.e("点击话术开启视频");
                                        if (!CurLiveInfo.getInstance().isVideoIcon()) {
                                            CurLiveInfo.getInstance().setIsVideoIcon(true);
                                            ((AVChatActivity) context).switchVideoIcon(true);
                                        }
                                        EventBus.getDefault().post("big");
                                    } else {
                                        ToastUtil.getInstance().setText("等待工程师接起视频");
                                    }

                                } else {
                                    if (CurLiveInfo.getInstance().isAllowIncoming()) {
                                        CurLiveInfo.getInstance().setAllowIncoming(false);
                                        if (!CurLiveInfo.getInstance().isCalling()) {
                                            CurLiveInfo.getInstance().setCalling(true);
                                            mOnCallingListener.calling();
                                        } else {
                                            ToastUtil.getInstance().setText("正在呼叫工程师");
                                        }
                                    }
                                }
                            }
                        }
                    });

                    // Decline tap, which runs once. It clears both flags, so the start button also
                    // stops reacting, turns on the video icon and asks the screen to add the
                    // decline message. ChatAdapter.this.v is spelled out because the click
                    // parameter is also named v.
                    holder.av_no_start_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UAPPUtils.ClickEvent(context, "Chat_Video_LaterOn");
                            if (isTextEnd) {
                                isTextEnd = false;
                                isTextStart = false;
                                CurLiveInfo.getInstance().setIsVideoIcon(true);
                                ((AVChatActivity) context).switchVideoIcon(true);
                                ((AVChatV) ChatAdapter.this.v).showDontOpenVideoMessage();
                            }
                        }
                    });

                } else if (type == DONT_START_VIDEO) {
                    Glide.with(context).load(photoUrl).asBitmap()
                            .placeholder(R.mipmap.chat_engineer_header)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    holder.engineerAvatar.setImageBitmap(resource);
                                    clickEngineerAvatar(holder.engineerAvatar);
                                }
                            });
                    // The decline card builds its text view in code instead of letting the message
                    // render itself.
                    TextView textView = new TextView(context);
                    int displayWidth = ScreenUtil.getInstance().getWidth();
                    int width = DisplayUtils.dipTopx(context, 40 + 50);
                    // Max width is the screen width minus dipTopx(context, 90). With a 1080-pixel
                    // screen and 270 returned, the text wraps at 810 pixels.
                    final int w = displayWidth - width;
                    textView.setMaxWidth(w);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chat_message_size));
                    textView.setLineSpacing(20.0f, 1.2f);
                    textView.setTextColor(context.getResources().getColor(R.color.black));
                    com.lenovo.common.utils.LogUtil.e("暂不点评话术：" + (UserM.getInstance().getWord() != null
                            ? UserM.getInstance().getWord().getDisagree_tips() : null));
                    // Uses the configured disagree tip only when both the word settings and the
                    // tip are non-null, else a built-in hint about opening video later.
                    textView.setText(UserM.getInstance().getWord() != null && UserM.getInstance().getWord().getDisagree_tips() != null ? UserM
                            .getInstance().getWord()
                            .getDisagree_tips() : "在普通文本聊天过程中，您可以通过点击右上方的“摄像头”按钮，或者点击工程师影像小窗，随时开启视频服务哦～");
                    // Holders are recycled, so old children are removed before the new text view
                    // goes in; without this, each rebind would stack another copy.
                    holder.engineerMessage.removeAllViews();
                    holder.engineerMessage.addView(textView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes an avatar open the engineer info screen. On each tap, chatButton becomes true only
     * when the user is not queuing and the conversation has ended. The activity is then started by
     * class name with the current engineer code, name and service line as extras, read at tap time
     * rather than when the listener was set. A null view is ignored.
     */
    private void clickEngineerAvatar(CircleImageView engineerAvatar) {
        if (engineerAvatar != null) {
            engineerAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserM.getInstance().isQueuing() && UserM.getInstance().isEndConversation()) {
                        chatButton = true;
                    } else {
                        chatButton = false;
                    }
                    Intent infoIntent = new Intent();
                    infoIntent.setClassName(context, "com.lenovo.lenovoservice.engineer.ui.EngineerInfoActivity");
                    infoIntent.putExtra("chatButton", chatButton);
                    infoIntent.putExtra("engineer_code", engineer_code);
                    infoIntent.putExtra("engineer_name", engineer_name);
                    infoIntent.putExtra("service_line", service_line);
                    context.startActivity(infoIntent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Views of one row. Which fields are looked up depends on the type passed in, and the rest
     * stay null, so binding code must only touch the fields of its own type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener, View.OnClickListener {
        private OnItemClickListener onItemClickListener;
        public RelativeLayout userPanel;
        public CircleImageView userAvatar;
        public RelativeLayout userMessage;
        public TextView userDesc;
        public TextView systemMessage;
        public ProgressBar sending;
        public ImageView sendError;
        public RelativeLayout engineerPanel;
        public CircleImageView engineerAvatar;
        public RelativeLayout engineerMessage;
        public RelativeLayout startLine_rl;
        public TextView startLine_tv;
        public RelativeLayout updatePanel;
        public CircleImageView updateAvatar;
        public RelativeLayout updateMessage;
        public TextView textMessage_tv;
        public TextView time_tv;
        public RelativeLayout tip_rl;
        public TextView tip_tv;
        public RelativeLayout commentPanel;
        public CircleImageView commentAvatar;
        public LinearLayout commentMessage;
        public TextView comment_msg_tv;
        public RelativeLayout avPanel;
        public CircleImageView avAvatar;
        public LinearLayout avMessage;
        public TextView av_start_tv;
        public TextView av_no_start_tv;
        public TextView av_msg_tv;

        public ViewHolder(int type, View itemView,
                          OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            // The context menu is registered only if neither fromMessage nor onlyChatHistory is
            // set when the holder is created; changing those flags later affects only holders made
            // afterwards.
            if (!fromMessage&&!onlyChatHistory) {
                itemView.setOnCreateContextMenuListener(this);
            }
            if (type == USER_MESSAGE) {
                userPanel = (RelativeLayout) itemView.findViewById(R.id.userPanel);
                userAvatar = (CircleImageView) itemView.findViewById(R.id.userAvatar);
                userMessage = (RelativeLayout) itemView.findViewById(R.id.userMessage);
                userDesc = (TextView) itemView.findViewById(R.id.userDesc);
                systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
                sending = (ProgressBar) itemView.findViewById(R.id.sending);
                sendError = (ImageView) itemView.findViewById(R.id.sendError);
            } else if (type == ENGINEER_MESSAGE) {
                engineerPanel = (RelativeLayout) itemView.findViewById(R.id.engineerPanel);
                engineerAvatar = (CircleImageView) itemView.findViewById(R.id.engineerAvatar);
                engineerMessage = (RelativeLayout) itemView.findViewById(R.id.engineerMessage);
                systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
            } else if (type == START_CONVERSATION) {
                engineerPanel = (RelativeLayout) itemView.findViewById(R.id.engineerPanel);
                engineerAvatar = (CircleImageView) itemView.findViewById(R.id.engineerAvatar);
                engineerMessage = (RelativeLayout) itemView.findViewById(R.id.engineerMessage);
                systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
            } else if (type == UPDATE_CONVERSATION) {
                startLine_rl = (RelativeLayout) itemView.findViewById(R.id.startLine_rl);
                startLine_tv = (TextView) itemView.findViewById(R.id.startLine_tv);
            } else if (type == START_QUEUE) {
                updatePanel = (RelativeLayout) itemView.findViewById(R.id.updatePanel);
                updateAvatar = (CircleImageView) itemView.findViewById(R.id.updateAvatar);
                updateMessage = (RelativeLayout) itemView.findViewById(R.id.updateMessage);
                systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
                startLine_rl = (RelativeLayout) itemView.findViewById(R.id.startLine_rl);
                startLine_tv = (TextView) itemView.findViewById(R.id.startLine_tv);
                textMessage_tv = (TextView) itemView.findViewById(R.id.textMessage_tv);
                time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            } else if (type == TRANSMIT_CONVERSATION) {
            } else if (type == TIPS_CONVERSATION) {
                tip_rl = (RelativeLayout) itemView.findViewById(R.id.tip_rl);
                tip_tv = (TextView) itemView.findViewById(R.id.tip_tv);
            } else if (type == STOP_CONVERSATION) {
                commentPanel = (RelativeLayout) itemView.findViewById(R.id.commentPanel);
                commentAvatar = (CircleImageView) itemView.findViewById(R.id.commentAvatar);
                commentMessage = (LinearLayout) itemView.findViewById(R.id.commentMessage);
                comment_msg_tv =(TextView) itemView.findViewById(R.id.comment_msg_tv);
            } else if (type == START_VIDEO) {
                avPanel = (RelativeLayout) itemView.findViewById(R.id.avPanel);
                avAvatar = (CircleImageView) itemView.findViewById(R.id.avAvatar);
                avMessage = (LinearLayout) itemView.findViewById(R.id.avMessage);
                av_start_tv = (TextView) itemView.findViewById(R.id.av_start_tv);
                av_no_start_tv = (TextView) itemView.findViewById(R.id.av_no_start_tv);
                av_msg_tv = (TextView) itemView.findViewById(R.id.av_msg_tv);
            } else if (type == DONT_START_VIDEO) {
                engineerPanel = (RelativeLayout) itemView.findViewById(R.id.engineerPanel);
                engineerAvatar = (CircleImageView) itemView.findViewById(R.id.engineerAvatar);
                engineerMessage = (RelativeLayout) itemView.findViewById(R.id.engineerMessage);
                systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
            }
        }

        /**
         * Forwards a row tap with its layout position. The listener is the one the adapter held
         * when this holder was created, so setOnItemClickListener reaches only holders made
         * afterwards.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        /**
         * Builds the long-press menu. Queue, video, end and tip cards get no menu at all. Other
         * rows get item 1 delete, item 2 copy for text messages, item 3 resend when sending
         * failed, and item 4 save for image and file messages.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // Stored before the early return, so getLongClickItemPosition always names the row
            // that was just pressed.
            longClickPosition = getLayoutPosition();
            Message msg = list.get(getLayoutPosition());
            // 判断是是否为排队等信息
            if ("开始排队".equals(msg.state) || "开启视频".equals(msg.state) || "stop".equals(msg.state)
                    || "暂不开启视频".equals(msg.state) || "tips".equals(msg.state)) {
                return;
            }
            menu.add(0, 1, 0, context.getString(R.string.chat_del));

            if (msg instanceof TextMessage) {
                if ("开启视频".equals(msg.state) || "暂不开启视频".equals(msg.state) || "stop".equals(msg.state)) {

                } else {
                    menu.add(0, 2, 0, context.getString(R.string.chat_copy));
                }
            }
            if (msg.isSendFail()) {
                menu.add(0, 3, 0, context.getString(R.string.chat_resend));
            }
            if (msg instanceof ImageMessage || msg instanceof FileMessage) {
                menu.add(0, 4, 0, context.getString(R.string.chat_save));
            }
        }
    }

    /**
     * Read by each new ViewHolder to decide whether long-press menus are enabled.
     */
    private boolean fromMessage;

    public void setFromMessage(boolean fromMessage) {
        this.fromMessage = fromMessage;
    }

    /**
     * Read by each new ViewHolder together with fromMessage; either flag turns the long-press menu
     * off.
     */
    private boolean onlyChatHistory;

    public void setOnlyChatHistory(boolean onlyChatHistory) {
        this.onlyChatHistory = onlyChatHistory;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Last long-pressed row, set by onCreateContextMenu; it is 0 before any press.
     */
    private int longClickPosition;

    public int getLongClickItemPosition() {
        return longClickPosition;
    }

    /**
     * The start-video button calls this listener outside a live room when a new call to the
     * engineer should begin, so it must be set before that button can be tapped.
     */
    public void setOnCallingListener(OnCallingListener onCallingListener) {
        mOnCallingListener = onCallingListener;
    }

    /**
     * Single callback used by the start-video button to ask the screen to place a call.
     */
    public interface OnCallingListener {
        void calling();
    }
}
