package com.cmic.sso.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.text.StringDecoder;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 获取当前时间
     */
    public static String getCurrentTimestamp(){
        // 获取当前时间
        Date date = new Date(System.currentTimeMillis());
        // 指定时间格式 simpleDateFormat对象
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decodeString(""));
        // 将时间转成指定格式
        return simpleDateFormat.format(date);
    }

}
