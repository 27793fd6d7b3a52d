package com.oh.app.account.request

import app.account.login.net.NetworkClient

class NotifyFinishedAction(
    private val client: NetworkClient,
    private val onFinished: (String) -> Unit,
    private val result: String
) : () -> Unit {
    override fun invoke() = notifyOnce()

    /** Passes the result to [onFinished] only the first time, then flags the client. */
    private fun notifyOnce() {
        if (!client.busy) {
            client.busy = true
            onFinished(result)
        }
    }
}
