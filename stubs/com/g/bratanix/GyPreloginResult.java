package com.g.bratanix;

/**
 * The one-click login aggregator SDK's pre-login summary (the SDK is not served), written from its users: whether
 * the pre-login is valid, the carrier and its terms' name and address.
 */
public class GyPreloginResult {
    private boolean valid;
    private int operator;
    private String privacyName;
    private String privacyUrl;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setPrivacyName(String privacyName) {
        this.privacyName = privacyName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }
}
