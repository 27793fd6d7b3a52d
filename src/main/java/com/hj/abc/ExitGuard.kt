/*
 * Implementers store the flag themselves; nothing here reads or sets it.
 */
package com.hj.abc

/** A screen that asks before it is left: whether its exit dialog has been shown. */
interface ExitGuard {
    var dialogShowing: Boolean
}
