/*
 * Nested object tree: a status code and message at the top, a DataBean below them, and inside that
 * a SpeechcraftBean with many String fields (mostly named *_tips) plus id, user_id and timestamps.
 * Callers reach a value through getData(), then getSpeechcraft(), then its getter, and each step
 * returns null until its setter has run, so the chain needs null checks. No method here validates,
 * copies or transforms any value.
 */
package lenovo.chatservice.bean;

public class Word {

    /**
     * Defaults to 0 when never set, so an unset code reads the same as an explicit 0.
     */
    private int status_code;
    private String message;
    /**
     * Stays null until setData runs, and getData returns null until then.
     */
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole nested object; nothing from the previous DataBean is merged in.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing Word instance.
     */
    public static class DataBean {

        /**
         * Null until setSpeechcraft runs, in which case getData().getSpeechcraft().getX() throws
         * NullPointerException.
         */
        private SpeechcraftBean Speechcraft;

        public SpeechcraftBean getSpeechcraft() {
            return Speechcraft;
        }

        /**
         * Accepts null, which makes later getSpeechcraft() calls return null.
         */
        public void setSpeechcraft(SpeechcraftBean Speechcraft) {
            this.Speechcraft = Speechcraft;
        }

        /**
         * Plain holder: each getter returns exactly what its setter last stored, with no trimming,
         * parsing or defaults beyond Java's null and 0.
         */
        public static class SpeechcraftBean {

            /**
             * id and user_id are primitives, so a value that was never set reads as 0 rather than
             * null.
             */
            private int id;
            /**
             * Each String field below stays null until its setter runs.
             */
            private String line_wait_msg;
            private String blacklist_mild_tips;
            private String blacklist_moderate_tips;
            private String blacklist_serious_tips;
            private String welcome_setting;
            private String disagree_tips;
            private String cutoff_tips;
            private String close_tips;
            private String invite_tips;
            private String user_none_answer;
            private String gprs_tips;
            /**
             * Held as a plain String like the tip fields; nothing here decodes it or checks its
             * content.
             */
            private String qr_code;
            private String net_cut_tips;
            private String net_reconnect_fail_tips;
            /**
             * Same as id: 0 when unset.
             */
            private int user_id;
            /**
             * Timestamps are held as raw strings; nothing here parses them or checks their format,
             * so ordering or comparing them as times requires parsing first.
             */
            private String created_at;
            private String updated_at;
            /**
             * Typed Object, so it accepts any value, null included; callers must check its runtime
             * type before casting.
             */
            private Object deleted_at;
            private String thanks_tips;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLine_wait_msg() {
                return line_wait_msg;
            }

            public void setLine_wait_msg(String line_wait_msg) {
                this.line_wait_msg = line_wait_msg;
            }

            public String getBlacklist_mild_tips() {
                return blacklist_mild_tips;
            }

            public void setBlacklist_mild_tips(String blacklist_mild_tips) {
                this.blacklist_mild_tips = blacklist_mild_tips;
            }

            public String getBlacklist_moderate_tips() {
                return blacklist_moderate_tips;
            }

            public void setBlacklist_moderate_tips(String blacklist_moderate_tips) {
                this.blacklist_moderate_tips = blacklist_moderate_tips;
            }

            public String getBlacklist_serious_tips() {
                return blacklist_serious_tips;
            }

            public void setBlacklist_serious_tips(String blacklist_serious_tips) {
                this.blacklist_serious_tips = blacklist_serious_tips;
            }

            public String getWelcome_setting() {
                return welcome_setting;
            }

            public void setWelcome_setting(String welcome_setting) {
                this.welcome_setting = welcome_setting;
            }

            public String getDisagree_tips() {
                return disagree_tips;
            }

            public void setDisagree_tips(String disagree_tips) {
                this.disagree_tips = disagree_tips;
            }

            public String getCutoff_tips() {
                return cutoff_tips;
            }

            public void setCutoff_tips(String cutoff_tips) {
                this.cutoff_tips = cutoff_tips;
            }

            public String getClose_tips() {
                return close_tips;
            }

            public void setClose_tips(String close_tips) {
                this.close_tips = close_tips;
            }

            public String getInvite_tips() {
                return invite_tips;
            }

            public void setInvite_tips(String invite_tips) {
                this.invite_tips = invite_tips;
            }

            public String getUser_none_answer() {
                return user_none_answer;
            }

            public void setUser_none_answer(String user_none_answer) {
                this.user_none_answer = user_none_answer;
            }

            public String getGprs_tips() {
                return gprs_tips;
            }

            public void setGprs_tips(String gprs_tips) {
                this.gprs_tips = gprs_tips;
            }

            public String getQr_code() {
                return qr_code;
            }

            public void setQr_code(String qr_code) {
                this.qr_code = qr_code;
            }

            public String getNet_cut_tips() {
                return net_cut_tips;
            }

            public void setNet_cut_tips(String net_cut_tips) {
                this.net_cut_tips = net_cut_tips;
            }

            public String getNet_reconnect_fail_tips() {
                return net_reconnect_fail_tips;
            }

            public void setNet_reconnect_fail_tips(String net_reconnect_fail_tips) {
                this.net_reconnect_fail_tips = net_reconnect_fail_tips;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            /**
             * Returns the stored Object unchanged; casting it to a specific type throws
             * ClassCastException if it holds something else.
             */
            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public String getThanks_tips() {
                return thanks_tips;
            }

            /**
             * Like every setter here, it overwrites any previous value without a check, null
             * included.
             */
            public void setThanks_tips(String thanks_tips) {
                this.thanks_tips = thanks_tips;
            }
        }
    }
}
