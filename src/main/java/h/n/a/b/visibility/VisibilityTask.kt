/*
 * A TimerTask that runs on the Timer's background thread and posts each check to the checker's
 * handler, so the view is examined on that handler's thread.
 */
package h.n.a.b.visibility

import java.util.TimerTask

internal class VisibilityTask(val checker: VisibilityChecker): TimerTask() {

    override fun run() {
        checker.handler.post {
            checker.checkVisibility()
        }
    }
}
