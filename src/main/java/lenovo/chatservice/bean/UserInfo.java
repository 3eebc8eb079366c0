/*
 * Holds the login answer: data carries a token next to a nested user record with lenovoID, userSig
 * and phone. Each getter returns its field as is, so a missing data or userInfo comes back null,
 * and callers must check it before chaining into it.
 */
package lenovo.chatservice.bean;

/**
 * Data of the server's answer.
 */
public class UserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserInfoBean userInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {
            private String lenovoID;
            private String userSig;
            private String phone;

            public String getLenovoID() {
                return lenovoID;
            }

            public String getUserSig() {
                return userSig;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
