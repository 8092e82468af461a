/*
 * Collects running processes that share this app's uid and picks out the current one. Each entry
 * is built through the F_2.e_2.d_2.a_2.c_2 builder from a name, pid, importance and same-name
 * flag. getCurrentProcess scans that list, and if nothing matches it builds a fallback from the
 * process name and pid, with the rest defaulted to zero and false.
 */
package app.process

import W6.F_2
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessHelper {

    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): F_2.e_2.d_2.a_2.c_2 {
        return buildProcessInfo(processName, pid, importance)
    }

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isSame: Boolean = false
    ): F_2.e_2.d_2.a_2.c_2 {
        return F_2.e_2.d_2.a_2.c_2.a()
            .e(processName)
            .d(pid)
            .c(importance)
            .b(isSame)
            .a()
    }

    fun getSameUidProcesses(context: Context): List<F_2.e_2.d_2.a_2.c_2> {
        val processInfo = ArrayList<F_2.e_2.d_2.a_2.c_2>()
        val uid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processInfos = manager?.runningAppProcesses
        // A missing ActivityManager or a null or empty process list gives an empty result, not an
        // error.
        if (!processInfos.isNullOrEmpty()) {
            for (runningAppProcessInfo in processInfos) {
                if (runningAppProcessInfo.uid == uid) {
                    // This flags by name, not pid, so any process named like the app's default
                    // process is marked.
                    val isSame = runningAppProcessInfo.processName == currentProcessName
                    processInfo.add(
                        F_2.e_2.d_2.a_2.c_2.a()
                            .e(runningAppProcessInfo.processName)
                            .d(runningAppProcessInfo.pid)
                            .c(runningAppProcessInfo.importance)
                            .b(isSame)
                            .a()
                    )
                }
            }
        }
        return processInfo
    }

    fun getCurrentProcess(context: Context): F_2.e_2.d_2.a_2.c_2 =
        getSameUidProcesses(context).find {
            it.c() == Process.myPid()
        } ?: buildProcessInfo(getProcessName(), Process.myPid())

    fun getProcessName(): String {
        // Process.myProcessName is used only above API level 33. Otherwise
        // Application.getProcessName is used, with null turned into an empty string.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else
            Application.getProcessName() ?: ""
    }
}
