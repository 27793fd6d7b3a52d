/*
 * Keeps one RecyclerView view pool per decoded name, so that lists calling usePool on the same
 * instance reuse each other's view holders.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.text.StringDecoder

class SharedRecyclerPool {

    class PoolImpl : RecyclerView.RecycledViewPool()

    val pool: PoolImpl = PoolImpl()

    fun usePool(rv: RecyclerView) {
        rv.setRecycledViewPool(pool)
    }

    companion object {

        private val instances =
            HashMap<String, SharedRecyclerPool>()

        init {
            StringDecoder.decodeString(
                ""
            )
            StringDecoder.decodeString(
                ""
            )
        }

        /**
         * Returns the stored instance, or on the first call creates one and stores it, so later
         * calls get the same object.
         */
        fun getInstance(): SharedRecyclerPool {
            return instances[StringDecoder.decodeString("")]
                ?: SharedRecyclerPool().also { created ->
                    instances[StringDecoder.decodeString("")] = created
                }
        }
    }
}
