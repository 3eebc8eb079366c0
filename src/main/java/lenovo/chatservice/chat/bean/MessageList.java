/*
 * Models the chat history answer as nested data: status_code, then data.chatLogs, a list of logs,
 * each with fromUser, time, UUID, soundUrl and a msgBody list. Each body pairs a msgType string
 * with one msgContent that holds every content field together: text, index, imageInfoArray, second
 * and fileName. The getters return the stored references, so callers should check lists for null
 * before iterating them.
 */
package lenovo.chatservice.chat.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class MessageList {
    private int status_code;
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChatLogsBean> chatLogs;

        public List<ChatLogsBean> getChatLogs() {
            return chatLogs;
        }

        public static class ChatLogsBean {
            private List<MsgBodyBean> msgBody;
            private String soundUrl;
            private String time;
            private String fromUser;
            private String UUID;

            public List<MsgBodyBean> getMsgBody() {
                return msgBody;
            }

            public String getSoundUrl() {
                return soundUrl;
            }

            public String getTime() {
                return time;
            }

            public String getFromUser() {
                return fromUser;
            }

            public String getUUID() {
                return UUID;
            }

            /**
             * Declared inside ChatLogsBean but used by MsgContentBean.getImageInfoArray: one entry
             * per image, with an int type and its URL.
             */
            public static class ImageInfoArrayBean {
                private int type;
                private String URL;

                public int getType() {
                    return type;
                }

                public String getURL() {
                    return URL;
                }
            }

            public static class MsgBodyBean {
                private String msgType;
                /**
                 * Each body has a single content object; msgType decides which of its fields
                 * matter.
                 */
                private MsgContentBean msgContent;

                public String getMsgType() {
                    return msgType;
                }

                public MsgContentBean getMsgContent() {
                    return msgContent;
                }

                public static class MsgContentBean {
                    private String text;
                    /**
                     * The primitive fields here (index, second) read 0 when never set, while text,
                     * imageInfoArray and fileName read null.
                     */
                    private int index;
                    private List<ChatLogsBean.ImageInfoArrayBean> imageInfoArray;
                    private long second;
                    private String fileName;

                    public String getText() {
                        return text;
                    }

                    public int getIndex() {
                        return index;
                    }

                    public List<ChatLogsBean.ImageInfoArrayBean> getImageInfoArray() {
                        return imageInfoArray;
                    }

                    public long getSecond() {
                        return second;
                    }

                    public String getFileName() {
                        return fileName;
                    }

                }
            }
        }
    }
}
