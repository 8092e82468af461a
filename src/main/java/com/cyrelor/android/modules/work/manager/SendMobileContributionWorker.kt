/*
 * Schedules and runs a daily background job that, when the device has a network connection, gets a
 * RestoreTask from the injected supplier and calls restore on it. The companion builds one
 * periodic request shape that enqueue, cancel and cancelAll all rely on. enqueue registers it
 * under a fixed unique name, cancel finds it by the tag that buildRequest adds, and cancelAll
 * rewrites every tagged request in place from a fresh buildRequest result.
 */
package com.cyrelor.android.modules.work.manager

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.filesystem.RestoreTask
import com.cyrelor.android.modules.logger.di.Log
import java.time.Duration
import java.util.concurrent.TimeUnit

class SendMobileContributionWorker(
    private val context: Context,
    params: WorkerParameters,
    private val sendMobileContributionUseCase: suspend () -> RestoreTask,
) : CoroutineWorker(
    context,
    params,
) {

    override suspend fun doWork(): Result {
        // Any Throwable from getting or running the task is logged and still reported as success,
        // so the request simply waits for its next period.
        return try {
            sendMobileContributionUseCase().restore(context)
            Result.success()
        } catch (e: Throwable) {
            Log.d("[CONTRIBUTION] Cannot send mobile contribution.", e)
            Result.success()
        }
    }

    companion object {
        private val BACKOFF_UNIT = TimeUnit.DAYS
        private val REPEAT_UNIT = BACKOFF_UNIT

        fun buildRequest(): PeriodicWorkRequest.Builder {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // With a one-day interval and a one-day flex window, the flex covers the whole period,
            // so a run may happen at any point within each day rather than only near its end.
            return PeriodicWorkRequest.Builder(
                SendMobileContributionWorker::class.java,
                1L,
                REPEAT_UNIT,
                1L, // flex interval
                BACKOFF_UNIT,
            )
                .addTag("HIVE_WORKER")
                .addTag("SEND_MOBILE_CONTRIBUTION_WORKER_TAG")
                .setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    Duration.ofSeconds(10),
                )
                .setConstraints(constraints)
        }

        /**
         * Unique work: a call while a request is scheduled keeps that one, so starts do not stack.
         */
        fun enqueue(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val workRequest = buildRequest()
                .build()
            workManager.enqueueUniquePeriodicWork("SEND_MOBILE_CONTRIBUTION_WORKER", ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }

        fun cancel(context: Context) {
            val workManager = WorkManager.getInstance(context)
            // Matches by the tag set in buildRequest, so this removes requests scheduled by
            // enqueue as well as those rewritten by cancelAll.
            workManager.cancelAllWorkByTag("SEND_MOBILE_CONTRIBUTION_WORKER_TAG")
        }

        // Replaces every scheduled request with the current configuration, keeping its id.
        fun cancelAll(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val workInfos = workManager.getWorkInfosByTag(
                "SEND_MOBILE_CONTRIBUTION_WORKER_TAG",
            )
                .get()
            workInfos.forEach {
                val newRequest = buildRequest()
                    .setId(it.id)
                    .build()
                workManager.updateWork(newRequest)
            }
        }
    }
}
