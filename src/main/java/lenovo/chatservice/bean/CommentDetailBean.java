/*
 * Holds a response with a status code, a message and a data block of service statistics and
 * comments. The data block has a service count, good rate, star level, evaluation text, service
 * start and end times, and impression labels. There are only getters and setters with no checks,
 * so unset ints read as 0 and unset objects as null.
 */
package lenovo.chatservice.bean;

import java.util.List;

public class CommentDetailBean {

    private int status_code;
    private String message;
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

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Service times are kept as the strings received, not parsed into dates, and each setter
     * stores its value as given.
     */
    public static class DataBean {
        private int service_count;
        private int good_rate;
        private int StarLevel;
        private String Evaluation;
        private String servicetime_start;
        private String servicetime_end;
        /**
         * Null until set; no empty list is created here, and the getter hands back the same
         * reference the setter stored.
         */
        private List<String> ImpressLabel;

        public int getService_count() {
            return service_count;
        }

        public void setService_count(int service_count) {
            this.service_count = service_count;
        }

        public int getGood_rate() {
            return good_rate;
        }

        public void setGood_rate(int good_rate) {
            this.good_rate = good_rate;
        }

        public int getStarLevel() {
            return StarLevel;
        }

        public void setStarLevel(int StarLevel) {
            this.StarLevel = StarLevel;
        }

        public String getEvaluation() {
            return Evaluation;
        }

        public void setEvaluation(String Evaluation) {
            this.Evaluation = Evaluation;
        }

        public String getServicetime_start() {
            return servicetime_start;
        }

        public void setServicetime_start(String servicetime_start) {
            this.servicetime_start = servicetime_start;
        }

        public String getServicetime_end() {
            return servicetime_end;
        }

        public void setServicetime_end(String servicetime_end) {
            this.servicetime_end = servicetime_end;
        }

        public List<String> getImpressLabel() {
            return ImpressLabel;
        }

        public void setImpressLabel(List<String> ImpressLabel) {
            this.ImpressLabel = ImpressLabel;
        }
    }
}
