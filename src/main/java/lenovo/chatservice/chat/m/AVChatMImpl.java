/*
 * Loads chat history in pages for one engineer code. getSessionList posts the user's id, the
 * engineer code and the statuses "0" to "3", then stores the returned sessions and calls
 * getMoreHistoryList. getMoreHistoryList picks the session at index and asks getchatList for one
 * page of its logs. getchatList turns each log entry's body elements into a TIMMessage, wraps it
 * with MessageFactory as a history Message, and passes the page to avChatP.showHistory. The fields
 * index, page and isGetingMessage are shared by these asynchronous callbacks and carry the paging
 * position from one call to the next.
 */
package lenovo.chatservice.chat.m;

import com.lenovo.common.utils.LogUtil;
import com.lenovo.common.utils.TimeUtil;
import com.tencent.TIMFaceElem;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import lenovo.chatservice.chat.bean.Message;
import lenovo.chatservice.chat.bean.MessageFactory;
import lenovo.chatservice.chat.bean.MessageList;
import lenovo.chatservice.chat.bean.SessionList;
import lenovo.chatservice.chat.p.AVChatP;
import lenovo.chatservice.http.RetrofitService;
import lenovo.chatservice.http.RetrofitUtil;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.EmoticonUtil;
import lenovo.chatservice.utils.FileUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AVChatMImpl implements AVChatM {
    private AVChatP avChatP;
    /**
     * Position in sessionList of the session now being paged. It moves forward when a session
     * returns an empty page or fewer than 20 messages, and a refresh resets it to 0.
     */
    private int index = 0;
    /**
     * One-based page number within the current session, sent with each log request. It is reset to
     * 1 whenever index moves to the next session.
     */
    private int page = 1;
    /**
     * Sent as the page size, but the page-advance check in getchatList compares the message count
     * with the literal 20, which matches this value.
     */
    private int pageSize = 20;
    /**
     * True from the moment a log request is built until its response or failure arrives, so that
     * only one log request is in flight at a time.
     */
    private boolean isGetingMessage;

    public AVChatMImpl(AVChatP avChatP) {
        this.avChatP = avChatP;
    }

    /**
     * Filled from the session response and then indexed by index. Null or empty makes
     * getMoreHistoryList fetch the sessions again, and a refresh clears it.
     */
    private List<SessionList.DataBean.SessionListBean> sessionList;

    @Override
    public void getSessionList(final String engineerID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lenovoID", UserM.getInstance().getLenovoId());
            jsonObject.put("userCode", engineerID);
            // The status filter is sent as an array of the strings "0" through "3", not as
            // numbers.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("0");
            jsonArray.put("1");
            jsonArray.put("2");
            jsonArray.put("3");
            jsonObject.put("sessionStatus", jsonArray);
            LogUtil.e("json:" + jsonObject.toString());
            // Posts the JSON body together with the user's token, and the reply is handled later
            // on the callback.
            RetrofitUtil.createService(RetrofitService.class, "https://chat.service.example/api/v2/").getSessionList(
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()),
                    UserM.getInstance().getToken())
                    .enqueue(new Callback<SessionList>() {
                        @Override
                        public void onResponse(Call<SessionList> call, Response<SessionList> response) {
                            SessionList sessionListResult = response.body();
                            // A null body, null data or empty list ends the chain here without
                            // calling showHistory, so the caller gets no answer in that case.
                            if (sessionListResult != null) {
                                SessionList.DataBean data = sessionListResult.getData();
                                if (data != null) {
                                    // Replaces the cached list, so any later getMoreHistoryList
                                    // call indexes into this response.
                                    sessionList = data.getSessionList();
                                    if (sessionList != null && sessionList.size() != 0) {
                                        // The list is non-empty here, so getMoreHistoryList goes
                                        // on to getchatList instead of calling back into this
                                        // method. An empty result stops the chain, which prevents
                                        // endless refetching.
                                        getMoreHistoryList(engineerID, false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SessionList> call, Throwable t) {
                            // A failure is only logged, and the history view gets no callback.
                            LogUtil.e("异常：" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            // An exception while building the request means no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void getMoreHistoryList(String engineerID, boolean isRefresh) {
        // A refresh goes back to the first session at page 1 and empties the cache, so the check
        // below fetches the sessions again.
        if (isRefresh) {
            index = 0;
            page = 1;
            if (sessionList != null && sessionList.size() > 0) {
                sessionList.clear();
            }
        }
        lenovo.chatservice.utils.LogUtil.e("");
        // With no cached sessions, the sessions are fetched first, and their callback re-enters
        // this method once the list is filled.
        if (sessionList == null || sessionList.size() == 0) {
            getSessionList(engineerID);
        } else {
            // Example with 3 sessions: index 0, 1 and 2 request logs, and once index reaches 3
            // every session has been read, so showHistory(null) reports the end.
            if (sessionList.size() > index) {
                LogUtil.e("index:" + index);
                SessionList.DataBean.SessionListBean sessionListBeane = sessionList.get(index);
                if (sessionListBeane != null) {
                    LogUtil.e("sessionListBeane不为空");
                    // getchatList drops this call if a log request is still pending.
                    getchatList(sessionListBeane.getSessionCode(), engineerID);
                } else {
                    LogUtil.e("sessionListBeane为空");
                    // A null entry is also reported as null history, and index is not advanced
                    // past it, so the next call reaches the same entry.
                    avChatP.showHistory(null);
                }
            } else {
                LogUtil.e("刷新历史记录状态");
                avChatP.showHistory(null);
            }
        }
    }


    /**
     * 根据sessionCode获取历史信息
     *
     * @param sessionCode
     */
    private void getchatList(String sessionCode, String engineerId) {
        // A call that arrives while a request is pending is logged and dropped, not queued.
        if (!isGetingMessage) {
            isGetingMessage = true;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sessionCode", sessionCode);
                // The page and pageSize fields are read when the body is built, so they reflect
                // the cursor left by the previous response.
                jsonObject.put("page", page);
                jsonObject.put("pageSize", pageSize);
                LogUtil.e("json:" + jsonObject.toString());
                RetrofitUtil.createService(RetrofitService.class, "https://chat.service.example/api/v2/").getChatList(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()),
                        UserM.getInstance().getToken())
                        .enqueue(new Callback<MessageList>() {
                            @Override
                            public void onResponse(Call<MessageList> call, Response<MessageList> response) {
                                // The flag is cleared first so that the recursive call made for an
                                // empty page can send the next request.
                                isGetingMessage = false;
                                List<Message> messageList = new ArrayList<>();
                                MessageList messageListResult = response.body();
                                // A null body, a status code other than 200 or null data is only
                                // logged; showHistory is not called and the cursor stays where it
                                // was.
                                if (messageListResult != null) {
                                    if (messageListResult.getStatus_code() != 200) {
                                        LogUtil.e("返回值不对");
                                    } else {
                                        MessageList.DataBean data = messageListResult.getData();
                                        if (data == null) {
                                            LogUtil.e("data为空");
                                        } else {
                                            List<MessageList.DataBean.ChatLogsBean> chatLogsBeen = data.getChatLogs();
                                            // An empty page means the current session is used up.
                                            // The code moves to the next session at page 1 and
                                            // requests it at once, repeating until a session has
                                            // logs or index runs past the list and
                                            // showHistory(null) is sent.
                                            if (chatLogsBeen == null || chatLogsBeen.size() == 0) {
                                                LogUtil.e("聊天记录为空");
                                                page = 1;
                                                index++;
                                                getMoreHistoryList(engineerId, false);
                                            } else {
                                                // Each log entry yields at most one Message; null
                                                // entries and entries without body elements are
                                                // skipped.
                                                for (int j = 0; j < chatLogsBeen.size(); j++) {
                                                    MessageList.DataBean.ChatLogsBean chatLogsBean = chatLogsBeen.get(j);
                                                    if (chatLogsBean == null) {
                                                        continue;
                                                    }
                                                    List<MessageList.DataBean.ChatLogsBean.MsgBodyBean> msgBodyBeen = chatLogsBean.getMsgBody();
                                                    if (msgBodyBeen == null || msgBodyBeen.size() == 0) {
                                                        continue;
                                                    }
                                                    // One TIMMessage collects every usable element of
                                                    // this entry, in body order.
                                                    com.tencent.TIMMessage mMessage = new TIMMessage();
                                                    for (int i = 0; i < msgBodyBeen.size(); i++) {
                                                        MessageList.DataBean.ChatLogsBean.MsgBodyBean msgBodyBean = msgBodyBeen.get(i);
                                                        if (msgBodyBean == null) {
                                                            continue;
                                                        }
                                                        // The type string is matched against the SDK element
                                                        // class names, and an unknown type adds no element.
                                                        String type = msgBodyBean.getMsgType();
                                                        if ("TIMTextElem".equals(type)) {
                                                            MessageList.DataBean.ChatLogsBean.MsgBodyBean.MsgContentBean msgContentBean = msgBodyBean.getMsgContent();
                                                            if (msgContentBean == null) {
                                                                LogUtil.e("文本元素内容为空");
                                                                continue;
                                                            }else {
                                                                TIMTextElem timTextElem = new TIMTextElem();
                                                                timTextElem.setText(msgContentBean.getText());
                                                                mMessage.addElement(timTextElem);
                                                            }
                                                        } else if ("TIMFaceElem".equals(type)) {
                                                            MessageList.DataBean.ChatLogsBean.MsgBodyBean.MsgContentBean msgContentBean = msgBodyBean.getMsgContent();
                                                            if (msgContentBean == null) {
                                                                LogUtil.e("表情元素内容为空");
                                                                continue;
                                                            }else {
                                                                TIMFaceElem timFaceElem = new TIMFaceElem();
                                                                // This local index shadows the paging field and
                                                                // holds only the face index.
                                                                int index = msgContentBean.getIndex();
                                                                timFaceElem.setIndex(index);
                                                                // The emoticon bytes are attached only when the
                                                                // index is below the table length; a larger index
                                                                // keeps the face index with no data.
                                                                if (index < EmoticonUtil.emoticonData.length) {
                                                                    timFaceElem.setData(EmoticonUtil.emoticonData[index].getBytes(Charset.forName("UTF-8")));
                                                                }
                                                                mMessage.addElement(timFaceElem);
                                                            }
                                                        } else if ("TIMImageElem".equals(type)) {//判断是否是图片元素
                                                            MessageList.DataBean.ChatLogsBean.MsgBodyBean.MsgContentBean msgContentBean = msgBodyBean.getMsgContent();
                                                            if (msgContentBean == null) {
                                                                LogUtil.e("图片元素内容为空");
                                                                continue;
                                                            }else {
                                                                List<MessageList.DataBean.ChatLogsBean.ImageInfoArrayBean> imageInfoArrayBeen = msgContentBean.getImageInfoArray();
                                                                if (imageInfoArrayBeen == null || imageInfoArrayBeen.size() == 0) {
                                                                    LogUtil.e("图片元素内容为空");
                                                                    continue;
                                                                }
                                                                // Only image entries with type 1 are used, and each
                                                                // one adds its own TIMImageElem whose path is the
                                                                // entry's URL at level 0.
                                                                for (int j1 = 0; j1 < imageInfoArrayBeen.size(); j1++) {
                                                                    MessageList.DataBean.ChatLogsBean.ImageInfoArrayBean imageInfoArrayBean = imageInfoArrayBeen.get(j1);
                                                                    int imgType = imageInfoArrayBean.getType();
                                                                    if (imgType == 1) {
                                                                        TIMImageElem timImageElem = new TIMImageElem();
                                                                        timImageElem.setPath(imageInfoArrayBean.getURL());
                                                                        timImageElem.setLevel(0);
                                                                        mMessage.addElement(timImageElem);
                                                                    }
                                                                }
                                                            }
                                                        } else if ("TIMSoundElem".equals(type)) {
                                                            MessageList.DataBean.ChatLogsBean.MsgBodyBean.MsgContentBean msgContentBean = msgBodyBean.getMsgContent();
                                                            if (msgContentBean == null) {
                                                                LogUtil.e("语音元素内容为空");
                                                                continue;
                                                            }else {
                                                                TIMSoundElem timSoundElem = new TIMSoundElem();
                                                                // The duration comes from the element's second
                                                                // value, but the path comes from the log entry's
                                                                // sound URL rather than from the element content.
                                                                timSoundElem.setDuration(msgContentBean.getSecond());
                                                                timSoundElem.setPath(chatLogsBean.getSoundUrl());
                                                                timSoundElem.setData(null);
                                                                mMessage.addElement(timSoundElem);
                                                            }
                                                        } else if ("TIMFileElem".equals(type)) {
                                                            MessageList.DataBean.ChatLogsBean.MsgBodyBean.MsgContentBean msgContentBean = msgBodyBean.getMsgContent();
                                                            if (msgContentBean == null) {
                                                                LogUtil.e("视频元素内容为空");
                                                                continue;
                                                            }else {
                                                                TIMFileElem timFileElem = new TIMFileElem();
                                                                // The path is built in the cache directory from the
                                                                // file name, and the same name is set as the
                                                                // element's file name.
                                                                timFileElem.setPath(FileUtil.getCacheFilePath(ChatApplication.getInstance().getContext(),msgContentBean.getFileName()));
                                                                timFileElem.setFileName(msgContentBean.getFileName());

                                                                // A return code of 0 is logged as success, and the
                                                                // entry is processed further either way.
                                                                int returnCode = mMessage.addElement(timFileElem);
                                                                if (returnCode == 0) {
                                                                    LogUtil.e("文件元素创建成功");
                                                                } else {
                                                                    LogUtil.e("文件元素创建失败");
                                                                }
                                                            }

                                                        }
                                                    }
                                                    // MessageFactory chooses the Message type from the
                                                    // TIMMessage, and a null result drops the entry from
                                                    // the page.
                                                    Message mess  = MessageFactory.getMessage(ChatApplication.getInstance().getContext(),mMessage);
                                                    if (mess == null) {
                                                        continue;
                                                    }
                                                    try {
                                                        // The time is parsed with the pattern yyyy-MM-dd
                                                        // HH:mm:ss, and on a parse failure the timestamp
                                                        // stays unset while the message is still kept.
                                                        mess.setTimestamp(TimeUtil.stringToLong(chatLogsBean.getTime(),"yyyy-MM-dd HH:mm:ss"));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The history flag, the sender taken from the log
                                                    // entry and the entry's UUID mark this as a stored
                                                    // message, not a live one.
                                                    mess.setHistory(true);
                                                    mess.setHistorySender(chatLogsBean.getFromUser());
                                                    mess.setUuid(chatLogsBean.getUUID());
                                                    messageList.add(mess);
                                                }
                                                // The count is taken after skipped entries are
                                                // removed. With 20 messages the same session
                                                // continues at the next page; with 7 the session is
                                                // treated as done, so index advances and page
                                                // returns to 1. An entry skipped from a full page
                                                // therefore also ends the session.
                                                if (messageList.size() < 20) {
                                                    page = 1;
                                                    index++;
                                                } else if (messageList.size() == 20) {
                                                    page++;
                                                }
                                                // The page is shown even when every entry was
                                                // skipped, in which case the list is empty and index
                                                // has already moved on.
                                                avChatP.showHistory(messageList);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageList> call, Throwable t) {
                                LogUtil.e("异常：" + t.getMessage());
                                // A failure clears the flag but leaves index and page as they
                                // were, so the next call asks for the same page again.
                                isGetingMessage = false;
                            }
                        });
            } catch (Exception e) {
                LogUtil.e("异常:" + e.getMessage());
                // The flag is cleared here too, because no callback will run for a request that
                // was never sent.
                isGetingMessage = false;
            }
        } else {
            // The flag was still set, so no request is made for this call.
            LogUtil.e("没有请求接口");
        }
    }
}
