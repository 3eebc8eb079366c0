/*
 * Holds one chat session from a server answer: the engineer serving it, the session's status, type
 * and code, the queue it came through, the latest message and its time, the creation time and a
 * total count. Only totalNum has a setter, so callers can change the count after the object is
 * read.
 */
package com.lenovo.lenovoservice.messagetab.bean;

/**
 * Data of the server's answer.
 */
public class PersonalBean {
    private EngineerBean engineer;
    private int sessionStatus;
    private String sessionType;
    private String sessionCode;
    private String queueCode;
    private String queueName;
    private String lastMsg;
    private String lastTime;
    private String sessionCreateTime;
    /**
     * The only field a caller can overwrite, through setTotalNum.
     */
    private long totalNum;

    public EngineerBean getEngineer() {
        return engineer;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public String getQueueCode() {
        return queueCode;
    }

    public String getQueueName() {
        return queueName;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getSessionCreateTime() {
        return sessionCreateTime;
    }

    public long getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(long totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Engineer of the session: user code, status, name, photo and room id. It has getters only,
     * and it is a separate class from the engineer types in the minetab beans.
     */
    public static class EngineerBean {
        private String userCode;
        private String status;
        private String name;
        private String photo;
        private String roomID;

        public String getUserCode() {
            return userCode;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRoomID() {
            return roomID;
        }
    }
}
