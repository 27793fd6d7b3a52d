package com.hj.abc

/** The texts of an exit dialog, the event logged when it is closed, and what "ok" goes on with. */
class ConfirmParams(
    val title: String,
    val content: String,
    val okText: String,
    val cancelText: String,
    val closeLogEvent: String,
    val action: () -> Unit = {}
)
