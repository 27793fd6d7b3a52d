/*
 * Holds a process-wide API object, null until assigned, and a decoded key.
 */
package app.wxapi

import app.text.StringDecoder
import com.tencent.mm.opensdk.openapi.IWXAPI

object WxApiHolder {

    var api: IWXAPI? = null

    val key = StringDecoder.decodeString("")

}
