package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import activity.BaseApplication
import app.text.StringDecoder
import app.util.LogMessages

internal object BatteryMonitor : IPlaybackService.Stub() {

    private val TAG = StringDecoder.decodeString("")

    /* The handler for deliveries on the main thread. */
    private val mainHandler = Handler(Looper.getMainLooper())

    /* The linked binders for communication. */
    private val callbacks = HashMap<IBinder, RemoteControl>()

    /* For scaling and mapping input ranges. */
    private const val INPUT_LOWER_LIMIT = 100

    private const val UNPLUGGED = 0
    private const val AC_PLUGGED = 1
    private const val USB_PLUGGED = 2

    private const val UNKNOWN_TEMPERATURE = 273

    private const val DELAY_DELIVERY = 500

    /* True if the device is charging, false otherwise. */
    private var charging = false

    /*
     * The receiver for battery broadcasts.
     * This is created in [updateRegistration].
     */
    private var receiver: BroadcastReceiver? = null

    /*
     * The current battery level state.
     * This is kept up to date by the receiver.
     */
    private var batteryLevel = 0

    /*
     * The current battery scale.
     * This is kept up to date by the receiver.
     */
    private var batteryScale = 100

    /*
     * The current battery temperature.
     * This is kept up to date by the receiver.
     */
    private var temperature = 0

    /* The current plugged type. */
    private var pluggedType = UNPLUGGED

    /* The handler for background work. */
    private val workHandler: Handler

    /* The time spent at full charge, in milliseconds. */
    private var usageMillis = 0L

    /* Ticks every second while fully charged. */
    private val tickHandler: Handler

    private const val CHARGING_START_MONITORING = 102

    private var resetPending = false
    private var lastTickTime = 0L
    private var plugType = UNPLUGGED

    init {
        val thread = HandlerThread(StringDecoder.decodeString(""))
        thread.start()

        // Initialize the work handler.
        this.workHandler = Handler(thread.looper)

        // Initialize the tick handler delegate.
        tickHandler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    CHARGING_START_MONITORING -> {
                        removeMessages(CHARGING_START_MONITORING)
                        if (getChargeStage() != 4) {
                            return
                        }

                        if (batteryLevel == batteryScale) {
                            val previousTickTime = lastTickTime
                            lastTickTime = System.currentTimeMillis()

                            if (previousTickTime != 0L) {
                                val stage = getChargeStage()
                                val remaining = getRemainingMinutes()
                                usageMillis += 1000L

                                // Check if we've finished or the minute hand has changed.
                                val newStage = getChargeStage()
                                val newRemaining = getRemainingMinutes()
                                if (stage == 4 && newStage == 5) {
                                    usageMillis = 600000L

                                    // We've finished, so post completion.
                                    BatteryPrefs.setStartTime(600000L)
                                    BatteryPrefs.setEndTime(lastTickTime)
                                    notifyRemainingTime(0)
                                } else if (remaining != newRemaining) {
                                    // The minute hand has changed, so mark it and post it.
                                    BatteryPrefs.setStartTime(usageMillis)
                                    BatteryPrefs.setEndTime(lastTickTime)
                                    notifyRemainingTime(newRemaining)
                                }
                            } else {
                                // First tick, so only save the time.
                                BatteryPrefs.setEndTime(lastTickTime)
                            }
                        }
                        sendEmptyMessageDelayed(CHARGING_START_MONITORING, 1000L)
                        return
                    }
                }
            }
        }
    }

    /**
     * Counts the listeners, registers our [BroadcastReceiver] for the first one
     * and unregisters it when the last one is gone.
     */
    private fun updateRegistration(isRegister: Boolean) {
        // Of course we should keep a count so multiple clients don't steal the registration.
        listenerCount += if (isRegister) {
            // Listener is registering up.
            1
        } else {
            // Listener is registering down.
            -1
        }

        if (listenerCount < 0) {
            // We aren't listening for that to be a negative number.
            listenerCount = 0
            return
        } else if (listenerCount == 1) {
            val prefs = BatteryPrefs.context
                .getSharedPreferences(BatteryPrefs.prefsName, Context.MODE_PRIVATE)

            // Load our work time.
            val startStamp = prefs.getLong(BatteryPrefs.startTimeKey, 0L)
            usageMillis = startStamp
            val endStamp = prefs.getLong(BatteryPrefs.endTimeKey, 0L)
            lastTickTime = endStamp

            var computedCharging = charging

            // Get SDK-specific charging method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager = BaseApplication.instance
                    .getSystemService(StringDecoder.decodeString("")) as BatteryManager
                computedCharging = manager.isCharging
            }

            charging = computedCharging

            receiver = BatteryReceiver()
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                filter.addAction(StringDecoder.decodeString(""))
                filter.addAction(StringDecoder.decodeString(""))
            }
            try {
                BaseApplication.getContext()
                    .registerReceiver(this.receiver, filter, null, workHandler)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (listenerCount == 0) {
            try {
                // Unregister our receiver for battery updates.
                BaseApplication.getContext().unregisterReceiver(this.receiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            receiver = null

            // We can reset this since no one is listening.
            resetPending = true
            lastTickTime = 0L

            // Reset our time values.
            usageMillis = 0L
            BatteryPrefs.setStartTime(0L)
            BatteryPrefs.setEndTime(0L)
        }
    }

    /* The number of active listeners. */
    private var listenerCount = 0

    /* Our battery event listener to broadcast updates to all clients. */
    private class BatteryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            when (intent.action) {
                StringDecoder.decodeString(""), StringDecoder.decodeString("") -> {
                    onChargingStarted()
                }
                StringDecoder.decodeString(""), StringDecoder.decodeString("") -> {
                    onChargingStopped()
                }
                StringDecoder.decodeString("") -> {
                    if (listenerCount <= 0) {
                        // We don't have any listeners, don't update them.
                        return
                    }

                    val type = intent.getIntExtra(StringDecoder.decodeString(""), 1)
                    when (type) {
                        1 -> {
                            if (plugType != UNPLUGGED) {
                                val oldType = plugType
                                plugType = UNPLUGGED
                                onPlugTypeChanged(oldType, UNPLUGGED)
                            }
                        }
                        2 -> {
                            if (plugType != AC_PLUGGED) {
                                val oldType = plugType
                                plugType = AC_PLUGGED
                                onPlugTypeChanged(oldType, AC_PLUGGED)
                            }
                        }
                        3, 4, 5 -> {
                            if (plugType != USB_PLUGGED) {
                                val oldType = plugType
                                plugType = USB_PLUGGED
                                onPlugTypeChanged(oldType, USB_PLUGGED)
                            }
                        }
                    }

                    when (type) {
                        2 -> {
                            onChargingStarted()
                        }
                        3 -> {
                            onChargingStopped()
                        }
                        else -> {}
                    }

                    val level = intent.getIntExtra(StringDecoder.decodeString(""), 0) * 100
                    batteryScale = intent.getIntExtra(StringDecoder.decodeString(""), 100)
                    val newBatteryLevel = level / batteryScale

                    // Battery changed.
                    if (batteryLevel != newBatteryLevel) {
                        val oldLevel = batteryLevel
                        batteryLevel = newBatteryLevel
                        if (listenerCount > 0 && !callbacks.isEmpty()) {
                            val bridges = HashSet(callbacks.values)
                            mainHandler.post {
                                deliverBatteryLevel(bridges, oldLevel, newBatteryLevel)
                            }
                        }
                        val remaining = getRemainingMinutes()
                        notifyRemainingTime(remaining)
                    }

                    val newTemperature = intent.getIntExtra(
                        StringDecoder.decodeString(""),
                        UNKNOWN_TEMPERATURE
                    ) - UNKNOWN_TEMPERATURE

                    // Temperature changed.
                    if (temperature != newTemperature) {
                        val oldTemperature = temperature
                        temperature = newTemperature
                        if (listenerCount > 0 && !callbacks.isEmpty()) {
                            val bridges = HashSet(callbacks.values)
                            mainHandler.post {
                                deliverTemperature(bridges, oldTemperature, newTemperature)
                            }
                        }
                    }

                    // Check the newly charged plug.
                    val extraPlugged = intent.getIntExtra(StringDecoder.decodeString(""), 0)
                    val newPluggedType = when (extraPlugged) {
                        1 -> 0
                        2 -> 1
                        4 -> 2
                        else -> extraPlugged
                    }
                    if (pluggedType != newPluggedType) {
                        pluggedType = newPluggedType
                    }

                    if (batteryLevel != batteryScale || !charging) {
                        lastTickTime = 0L
                        tickHandler.removeMessages(CHARGING_START_MONITORING)
                    } else if (lastTickTime == 0L) {
                        lastTickTime = System.currentTimeMillis()
                        tickHandler.removeMessages(CHARGING_START_MONITORING)
                        tickHandler.sendEmptyMessage(CHARGING_START_MONITORING)
                    }

                    if (batteryLevel < batteryScale) {
                        // Not full, reset the recorded time once.
                        if (!resetPending) {
                            usageMillis = 0L
                            BatteryPrefs.setEndTime(0L)
                            BatteryPrefs.setStartTime(0L)
                            resetPending = true
                        }
                    } else {
                        // Full, allow the next reset.
                        resetPending = false
                    }
                    LogMessages.concat("", "", "")
                    return
                }
            }
        }
    }

    /**
     * Posts the charging status to the work thread with a delay,
     * if there are listeners.
     *
     * @param newValue   The new charging value.
     * @param changeTime The plugged type to send along.
     */
    private fun scheduleChargingNotify(newValue: Boolean, changeTime: Int) {
        if (listenerCount <= 0 || callbacks.isEmpty()) {
            return
        }

        // Delay without freezing the UI. Post to the relay handler.
        workHandler.postDelayed({
            notifyChargingState(newValue, changeTime)
        }, DELAY_DELIVERY.toLong())
    }

    /**
     * Notifies all callback clients that the charging state has changed,
     * if it still is the current state.
     *
     * @param newValue   The new charging value.
     * @param changeTime The plugged type to send along.
     */
    private fun notifyChargingState(newValue: Boolean, changeTime: Int) {
        if (charging != newValue) {
            return
        }
        val bridges = HashSet(callbacks.values)
        mainHandler.post {
            deliverChargingState(bridges, newValue, changeTime)
        }
    }

    /**
     * Broadcasts the charging status to all callback clients.
     * This is done on the main thread.
     *
     * @param bridges    The set of clients to send the message to.
     * @param newValue   The new charging value.
     * @param changeTime The plugged type to send along.
     */
    private fun deliverChargingState(
        bridges: HashSet<RemoteControl>,
        newValue: Boolean,
        changeTime: Int
    ) {
        for (bridge in bridges) {
            if (newValue) {
                try {
                    // Charging started.
                    bridge.onChargingStarted(changeTime)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            } else {
                try {
                    // Charging stopped.
                    bridge.onChargingStopped(changeTime)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Notifies all callback clients that the plug type was changed,
     * if it still is the current type.
     *
     * @param newValue The new value. This is the new plug type.
     * @param oldValue The old value. This is the old plug type.
     */
    private fun notifyPlugTypeChanged(newValue: Int, oldValue: Int) {
        if (plugType != newValue) {
            return
        }
        val bridges = HashSet(callbacks.values)
        mainHandler.post {
            deliverPlugTypeChanged(bridges, oldValue, newValue)
        }
    }

    /**
     * Posts the plug type change to the work thread with a delay,
     * if there are listeners.
     *
     * @param oldType The old plug type.
     * @param newType The new plug type.
     */
    private fun onPlugTypeChanged(oldType: Int, newType: Int) {
        if (listenerCount > 0 && !callbacks.isEmpty()) {
            workHandler.postDelayed({
                notifyPlugTypeChanged(newType, oldType)
            }, DELAY_DELIVERY.toLong())
        }
    }

    /**
     * Marks the device as charging and lets the clients know.
     */
    private fun onChargingStarted() {
        if (listenerCount <= 0) {
            // We don't have any listeners, don't update them.
            return
        } else if (!charging) {
            // This is a change in charging status, let the receivers know.
            charging = true
            scheduleChargingNotify(true, pluggedType)
        }
    }

    /**
     * Sends the plug type to all clients.
     *
     * @param bridges The set of clients to send the message to.
     * @param oldValue The old value. This is the old plug type.
     * @param newValue The new value. This is the new plug type.
     */
    private fun deliverPlugTypeChanged(bridges: HashSet<RemoteControl>, oldValue: Int, newValue: Int) {
        for (bridge in bridges) {
            try {
                bridge.onPlugTypeChanged(oldValue, newValue)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Posts the remaining time to all clients on the main thread, if there are listeners.
     *
     * @param time The remaining time in minutes.
     */
    private fun notifyRemainingTime(time: Int) {
        if (listenerCount <= 0) {
            return
        } else if (callbacks.isEmpty()) {
            return
        }

        val bridges = HashSet(callbacks.values)
        mainHandler.post {
            deliverRemainingTime(bridges, time)
        }
    }

    /**
     * Sends the remaining time to all clients.
     *
     * @param bridges The set of clients to send the message to.
     * @param time     The remaining time.
     */
    private fun deliverRemainingTime(bridges: HashSet<RemoteControl>, time: Int) {
        for (bridge in bridges) {
            try {
                bridge.onRemainingTimeChanged(time)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Marks the device as not charging and lets the clients know.
     */
    private fun onChargingStopped() {
        if (listenerCount <= 0) {
            // We don't have any listeners, don't update them.
            return
        } else if (charging) {
            // This is a change in charging status, let the receivers know.
            charging = false
            scheduleChargingNotify(false, pluggedType)
        }
    }

    /* Gets the current charging stage. */
    private fun getChargeStage(): Int {
        val limit = 100
        if (batteryLevel < 0) {
            return 0
        } else if (batteryLevel > limit) {
            return 0
        }
        if (!charging) {
            return 1
        } else if (batteryLevel <= limit - 20) {
            return 2
        } else if (batteryLevel < limit) {
            return 3
        } else if (usageMillis < 600000L) {
            return 4
        }
        return 5
    }

    /* Our binder for consumers. */
    override fun isCharging(): Boolean = charging

    override fun getTemperature(): Int = temperature

    override fun getRemainingTime(): Int = getRemainingMinutes()

    override fun getPlugType(): Int = plugType

    override fun getBatteryLevel(): Int = batteryLevel

    override fun getPluggedType(): Int = pluggedType

    override fun start() {
        workHandler.post(::startMonitoring)
    }

    override fun stop() {
        workHandler.post(::stopMonitoring)
    }

    override fun unregisterCallback(callback: IBinder) {
        // Remove the bridge on the work thread.
        workHandler.post { removeCallback(callback) }
    }

    override fun registerCallback(callback: IBinder) {
        try {
            callback.linkToDeath({ onCallbackDied(callback) }, 1)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }

        // Add the bridge on the work thread.
        workHandler.post { addCallback(callback) }
    }


    /**
     * Adds a callback to our set for notifications.
     *
     * @param callback The callback to add.
     */
    private fun addCallback(callback: IBinder) {
        val bridge = RemoteControl.Stub.asInterface(callback)
        callbacks[callback] = bridge
    }

    /**
     * Removes a callback from our set for notifications.
     *
     * @param callback The callback to remove.
     */
    private fun removeCallback(callback: IBinder) {
        callbacks.remove(callback)
    }

    /**
     * Called when the linked binder dies. This removes it from our set.
     *
     * @param callback The linked binder that died.
     */
    private fun onCallbackDied(callback: IBinder) {
        unregisterCallback(callback)
    }

    private fun startMonitoring() {
        updateRegistration(true)
    }

    /**
     * Gets the remaining time in minutes to complete the charge.
     *
     * @return The remaining time in minutes.
     */
    private fun getRemainingMinutes(): Int {
        var time = 0
        var remaining = 0
        val stage = getChargeStage()
        if (stage == 2 || stage == 3) {
            remaining = LogMessages.mapRange(INPUT_LOWER_LIMIT, batteryLevel, 100, 600)
            time = if (pluggedType != 1) {
                (remaining * .8f).toInt()
            } else {
                remaining
            }
        } else if (stage == 4) {
            val millis = 600000L - usageMillis
            val seconds = millis / 1000
            time = seconds.toInt()
        }
        val minutes = time / 60
        return minutes
    }

    private fun stopMonitoring() {
        updateRegistration(false)
    }

    /**
     * Sends the battery level to all clients.
     *
     * @param bridges The set of clients to send the message to.
     * @param oldLevel The old battery level.
     * @param newLevel The new battery level.
     */
    private fun deliverBatteryLevel(bridges: HashSet<RemoteControl>, oldLevel: Int, newLevel: Int) {
        for (bridge in bridges) {
            try {
                bridge.onLevelChanged(oldLevel, newLevel)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the temperature to all clients.
     *
     * @param bridges The set of clients to send the message to.
     * @param oldValue The old battery temperature.
     * @param newValue The new battery temperature.
     */
    private fun deliverTemperature(bridges: HashSet<RemoteControl>, oldValue: Int, newValue: Int) {
        for (bridge in bridges) {
            try {
                bridge.onTemperatureChanged(oldValue, newValue)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }
}
