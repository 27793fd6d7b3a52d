/*
 * Shared pool with max(4, CPUs) core threads and double that as the ceiling; extra threads start
 * only after the 128-slot queue fills.
 */
package app.text

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// 线程池管理类
object ThreadPools {
    var cpuCount =  Runtime.getRuntime().availableProcessors()
    var executor = ThreadPoolExecutor(
        maxOf(4, cpuCount),
        maxOf(4, cpuCount) * 2,
        60L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue(128)
    )
}
