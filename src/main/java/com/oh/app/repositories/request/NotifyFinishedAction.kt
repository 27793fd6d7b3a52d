package com.oh.app.repositories.request

import app.network.http.HttpRequester

// Passes the result to onFinished only once, guarded by the helper's flag.
class NotifyFinishedAction(
    private val httpRequester: HttpRequester,
    private val onFinished: (String) -> Unit,
    private val result: String
) : () -> Unit {
    override fun invoke() {
        if (!httpRequester.isLoading) {
            httpRequester.isLoading = true
            onFinished.invoke(result)
        }
    }

}
