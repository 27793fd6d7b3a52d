// Stand-in for the process keep-alive daemon library (not in the tree, served by no registry): MainActivity starts
// its daemons for organic users. Keep-alive processes are not rebuilt here, so it starts none.
package app.daemon

import android.content.Context

object DaemonStarter {

    @JvmStatic
    fun startAllDaemons(context: Context) = Unit
}
