/*
 * Issues a GET for a device record stored as JSON, using the same base URL with the record's id
 * field appended. The response is not read.
 */
package com.oh.app.calvilor.deviceInfo

import app.network.http.HttpRequester
import app.text.StringDecoder.decodeString
import org.json.JSONObject

fun retrieveRemoteDeviceInfo(deviceInfo: String?, start: Long) {
    try {
        // A null or malformed argument, or one without the id field, throws here and is swallowed,
        // so no request is sent.
        val json = JSONObject(deviceInfo!!)
        val repotID = json.getString(decodeString("2F2428382E15"))
        val baseUrl =
            decodeString("210508183800263E03013C2D042B1C253B454B2F080D033846045D0013131C334A44381D013E101E133021414E302B5C1C14101A325D250615021A270441041D2D3E0D155F09281B0022314B37363322263203032D380B46113224022B30043E15013E153E13025F042E1E2462072D261703443C3D062E3109200D493A1A3F1B2B0A2C400D0B03023E42341D051B343B3E4B20470F010D613738072C02163E3C4B340340124A3B120D1C3B245B230C413840052A12004800")
        val url = baseUrl + repotID
        HttpRequester().get(url) {
        }
    } catch (error: Throwable) {
    }
}
