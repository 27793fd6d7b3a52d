/*
 * Holds authentication settings as public mutable fields with fixed initial values: 3 retries,
 * mode 1, every boolean false, and strings from decoded constants. Outside clone, new instances
 * come only from the nested Builder, which mutates one AuthConfig through the static set helpers
 * and returns that same object from build. clone and copy return a shallow field copy made by
 * Object.clone. The static setters are public, so any code can change a config after it is built.
 */
package com.cmic.sso.sdk.config;

import app.text.StringDecoder;

public class AuthConfig implements Cloneable {
    /**
     * Retry count is stored as given; this class enforces no range on it or on mode.
     */
    public int retryCount = 3;
    public String appId = StringDecoder.decodeString("");
    public boolean debugMode = false;
    public int mode = 1;
    public String appKey = StringDecoder.decodeString("");
    public boolean logEnabled = false;
    public String scope = StringDecoder.decodeString("");
    public boolean cacheEnabled = false;
    public String redirectUrl = StringDecoder.decodeString("");
    public boolean encrypted = false;
    public boolean autoLogin = false;
    public boolean verbose = false;

    /**
     * Private constructor: the Builder is the only way to create a fresh instance, and clone
     * duplicates existing ones.
     */
    private AuthConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScope() {
        return scope;
    }

    /**
     * Delegates to copy; because the class implements Cloneable, Object.clone does not throw here,
     * and String fields are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMode() {
        return mode;
    }

    public AuthConfig copy() throws CloneNotSupportedException {
        // super.clone returns an object of the same runtime class, so the cast holds even for a
        // subclass.
        AuthConfig clone = (AuthConfig) super.clone();
        return clone;
    }


    /**
     * Each setter returns this for chaining and writes through the static setters rather than
     * assigning fields directly.
     */
    public static class Builder {
        /**
         * There is one config per Builder, and build returns this same instance each time, so
         * setters called after build change configs already handed out.
         */
        public final AuthConfig config = new AuthConfig();

        public Builder setAppId(String appId) {
            AuthConfig.setAppId(config, appId);
            return this;
        }

        public Builder setAppKey(String appKey) {
            AuthConfig.setAppKey(config, appKey);
            return this;
        }

        public Builder setScope(String scope) {
            AuthConfig.setScope(config, scope);
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            AuthConfig.setRedirectUrl(config, redirectUrl);
            return this;
        }

        public Builder setMode(int mode) {
            AuthConfig.setMode(config, mode);
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            AuthConfig.setDebugMode(config, debugMode);
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            AuthConfig.setLogEnabled(config, logEnabled);
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            AuthConfig.setCacheEnabled(config, cacheEnabled);
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            AuthConfig.setEncrypted(config, encrypted);
            return this;
        }

        public Builder setAutoLogin(boolean autoLogin) {
            AuthConfig.setAutoLogin(config, autoLogin);
            return this;
        }

        public Builder setVerbose(boolean verbose) {
            AuthConfig.setVerbose(config, verbose);
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            AuthConfig.setRetryCount(config, retryCount);
            return this;
        }

        /**
         * No validation or copying happens here; fields never set keep their initial values.
         */
        public AuthConfig build() {
            return config;
        }
    }

    /**
     * Each static setter returns the value just stored, which the Builder ignores.
     */
    public static String setAppId(AuthConfig authConfig, String appId) {
        authConfig.appId = appId;
        return authConfig.appId;
    }

    public static boolean setDebugMode(AuthConfig authConfig, boolean debugMode) {
        authConfig.debugMode = debugMode;
        return authConfig.debugMode;
    }

    public static int setMode(AuthConfig authConfig, int mode) {
        authConfig.mode = mode;
        return authConfig.mode;
    }

    public static String setAppKey(AuthConfig authConfig, String appKey) {
        authConfig.appKey = appKey;
        return authConfig.appKey;
    }

    public static boolean setLogEnabled(AuthConfig authConfig, boolean logEnabled) {
        authConfig.logEnabled = logEnabled;
        return authConfig.logEnabled;
    }

    public static String setScope(AuthConfig authConfig, String scope) {
        authConfig.scope = scope;
        return authConfig.scope;
    }

    public static boolean setCacheEnabled(AuthConfig authConfig, boolean cacheEnabled) {
        authConfig.cacheEnabled = cacheEnabled;
        return authConfig.cacheEnabled;
    }

    public static String setRedirectUrl(AuthConfig authConfig, String redirectUrl) {
        authConfig.redirectUrl = redirectUrl;
        return authConfig.redirectUrl;
    }

    public static boolean setEncrypted(AuthConfig authConfig, boolean encrypted) {
        authConfig.encrypted = encrypted;
        return authConfig.encrypted;
    }

    public static boolean setAutoLogin(AuthConfig authConfig, boolean autoLogin) {
        authConfig.autoLogin = autoLogin;
        return authConfig.autoLogin;
    }

    public static boolean setVerbose(AuthConfig authConfig, boolean verbose) {
        authConfig.verbose = verbose;
        return authConfig.verbose;
    }

    public static int setRetryCount(AuthConfig authConfig, int retryCount) {
        authConfig.retryCount = retryCount;
        return authConfig.retryCount;
    }

}
