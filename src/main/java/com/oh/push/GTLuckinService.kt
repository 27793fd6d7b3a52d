/*
 * Push-service callback receiver that relays client-id updates and incoming messages to the
 * listeners held in WeatherHelper.weatherListeners. Each relaying callback locks that map,
 * dereferences each stored reference, skips those whose get() returns null, and calls one listener
 * method. Transmitted payloads go to onWeatherChanged, arrived notifications to
 * onWeatherRefreshed, and clicked notifications to onWeatherLoaded. Each message is wrapped in a
 * WeatherData with a new, empty extra map. The remaining overrides only call the superclass.
 */
package com.oh.push

import android.content.Context

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

import app.weather.push.WeatherData
import app.weather.push.WeatherHelper
import app.text.StringDecoder

import java.util.HashMap

class GTLuckinService : GTIntentService() {

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        super.onReceiveServicePid(context, pid)
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        super.onReceiveClientId(context, clientid)

        // 通知更新id
        StringDecoder.decode("") + clientid

        // Iteration holds the map's monitor, so other code that synchronizes on the same map
        // cannot change it mid-loop; listener calls also run while this lock is held.
        synchronized(WeatherHelper.weatherListeners) {
            for (reference in WeatherHelper.weatherListeners.values) {
                val listener = reference.get() ?: continue
                // A null client id is passed on as an empty string rather than null.
                listener.onIdUpdated(clientid ?: "")
            }
        }

    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        super.onReceiveMessageData(context, msg)

        if (msg != null) {
            StringDecoder.decode("")
            msg.appid
            StringDecoder.decode("")
            msg.taskId
            StringDecoder.decode("")
            msg.messageId
            StringDecoder.decode("")
            msg.pkgName
            StringDecoder.decode("")
            msg.clientId
            StringDecoder.decode("")
            // The !! throws NullPointerException when a transmitted message has no payload, so
            // such a message ends this callback before any listener is told.
            String(msg.payload!!)

            // The payload bytes are decoded as UTF-8 text and become the content, with an empty
            // title and an empty extra map.
            val data = WeatherData("", String(msg.payload), HashMap<String, String>())

            synchronized(WeatherHelper.weatherListeners) {
                for (reference in WeatherHelper.weatherListeners.values) {
                    val listener = reference.get() ?: continue
                    listener.onWeatherChanged(data)
                }
            }
        }
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        super.onReceiveOnlineState(context, online)
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        super.onReceiveCommandResult(context, cmdMessage)
    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        super.onNotificationMessageArrived(context, msg)
        if (msg != null) {
            StringDecoder.decode("")
            msg.appid
            StringDecoder.decode("")
            msg.taskId
            StringDecoder.decode("")
            msg.messageId
            StringDecoder.decode("")
            msg.pkgName
            StringDecoder.decode("")
            msg.clientId
            StringDecoder.decode("")
            msg.content
            StringDecoder.decode("")
            msg.title

            // Notification title and content map straight onto WeatherData; arrival calls
            // onWeatherRefreshed, while a click below calls onWeatherLoaded with the same fields.
            val data = WeatherData(msg.title, msg.content, HashMap<String, String>())

            synchronized(WeatherHelper.weatherListeners) {
                for (reference in WeatherHelper.weatherListeners.values) {
                    val listener = reference.get() ?: continue
                    listener.onWeatherRefreshed(data)
                }
            }
        }
    }

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        super.onNotificationMessageClicked(context, msg)
        if (msg != null) {
            StringDecoder.decode("")
            msg.appid
            StringDecoder.decode("")
            msg.taskId
            StringDecoder.decode("")
            msg.messageId
            StringDecoder.decode("")
            msg.pkgName
            StringDecoder.decode("")
            msg.clientId
            StringDecoder.decode("")
            msg.content
            StringDecoder.decode("")
            msg.title
            val data = WeatherData(msg.title, msg.content, HashMap<String, String>())

            synchronized(WeatherHelper.weatherListeners) {
                for (reference in WeatherHelper.weatherListeners.values) {
                    val listener = reference.get() ?: continue
                    listener.onWeatherLoaded(data)
                }
            }
        }
    }

    /**
     * Unlike the client id, the device token is not relayed to any listener.
     */
    override fun onReceiveDeviceToken(context: Context?, token: String?) {
        super.onReceiveDeviceToken(context, token)
    }
}
