package app.common.model.data

/** A data object that log lines print through its toString. */
open class GObject
