package com.g.bratanix.auth;

/**
 * Stand-in for the one-click login aggregator SDK's token server request (a sign-in service, not rebuilt): there is
 * no server here, so no token and no carrier app ids come back (no answer).
 */
public final class TokenRequester {
    private TokenRequester() {
    }

    public static TokenResponse request(boolean refresh) {
        return null;
    }

    public static class TokenResponse {
        private int code;
        private String msg;
        private String token;
        private String preLoginAppId;
        private String preLoginAppKey;
        private String loginAppId;
        private String loginAppKey;
        private String verifyAppId;
        private String verifyAppKey;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getToken() {
            return token;
        }

        public String getPreLoginAppId() {
            return preLoginAppId;
        }

        public String getPreLoginAppKey() {
            return preLoginAppKey;
        }

        public String getLoginAppId() {
            return loginAppId;
        }

        public String getLoginAppKey() {
            return loginAppKey;
        }

        public String getVerifyAppId() {
            return verifyAppId;
        }

        public String getVerifyAppKey() {
            return verifyAppKey;
        }
    }
}
