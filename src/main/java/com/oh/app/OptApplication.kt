package com.oh.app

import activity.BaseApplication
import android.content.pm.PackageManager
import android.os.Looper
import app.device.ProcessNames

// 应用入口：BaseApplication 完成基础初始化后，主进程在此继续启动
class OptApplication : BaseApplication() {

    // 当前进程是否为清单中某个服务所在的独立进程
    fun isServiceProcess(): Boolean {
        val processName = ProcessNames.currentProcessName()
        if (processName == packageName) {
            return false
        }
        val services = try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES).services
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        return services?.any { it.processName == processName } == true
    }
}
