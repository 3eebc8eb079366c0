package com.lenovo.lenovoservice.engineer.bean;

/**
 * Data of the server's answer.
 */
public class EngineerCommentBean {

    public static class DataBean {
        private String userimg;
        private String nickname;
        private String createtime;
        private String evaluation;
        private String starLevel;

        public String getUserimg() {
            return userimg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public String getStarLevel() {
            return starLevel;
        }
    }
}
