package app.view

/** A sequence that log helpers touch through its hash code. */
open class HashSequence
