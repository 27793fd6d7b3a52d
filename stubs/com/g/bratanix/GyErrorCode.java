package com.g.bratanix;

/**
 * The one-click login aggregator SDK's error causes (the SDK is not served), written from their users: a number and
 * a name for each cause that its engine reports.
 */
public enum GyErrorCode {
    SUCCESS, UNKOWN_ERROR, SDK_INIT_ERROR, SDK_NOT_INITED, PARAM_ERROR, APPID_INVALID, GET_OPERATOR_APPID_ERROR,
    SERVER_RETURN_ERROR, OPERATOR_RETURN_ERROR, OPERATE_TIMEOUT, OPERATE_DOING, INVALID_PRELOGIN, NO_NET,
    NO_MOBILE_DATA, NO_SIM_CARD, UNSUPPORT_OPERATOR, LOGIN_PAGE_DISMISSED, PRIVACY_NOT_CHECKED, ON_CLICK_EXCEPTION,
    UI_NOT_COMPLIANCED;

    public final int value;
    public final String name;

    GyErrorCode() {
        value = ordinal();
        name = name();
    }
}
