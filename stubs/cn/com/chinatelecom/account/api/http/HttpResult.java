package cn.com.chinatelecom.account.api.http;

import org.json.JSONObject;

/**
 * Stand-in for China Telecom's login SDK's HTTP result (the SDK is not served): the result code (-1 until a page
 * came back), the JSON body, the text taken from the headers and whether the result may be kept.
 */
public class HttpResult {
    public int resultCode = -1;
    public JSONObject body;
    public String text;
    public boolean cacheable = true;
}
