/*
 * Handles stop actions sent from notifications. It reads a record ID and a notification ID from
 * the intent extras and picks a branch by the intent action. Each branch launches a
 * fire-and-forget coroutine on GlobalScope with the IO dispatcher. That coroutine gets a worker
 * from Providers and cancels the matching download, upload or scheduler. Every branch attaches its
 * own exception handler, so failures end up in the log. Unrecognised actions and null intents do
 * nothing.
 */
package com.cyrelor.android.modules.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyrelor.android.modules.logger.di.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import providers.Providers
import providers.cancelFileDownload
import providers.cancelFileUpload
import providers.unEnqueuePelriLorExecutor

class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val fileMutableRecordId =
            intent?.getStringExtra("INTENT_EXTRA_FILE_MUTABLE_RECORD_ID")
        // Defaults to 0 when the extra is absent, and the scheduler branch treats 0 as missing; it
        // is null only when the intent itself is null.
        val pelriLorNotificationId =
            intent?.getIntExtra("INTENT_EXTRA_PHOTO_BACKUP_NOTIFICATION_ID", 0)

        // A null intent gives a null action, which matches no branch, so nothing happens.
        when (intent?.action) {
            "INTENT_ACTION_STOP_FILE_DOWNLOAD" -> {
                if (fileMutableRecordId == null) {
                    Log.e("[NOTIFICATION_OPERATION] Received stop file download broadcast without a file mutable record ID.")
                } else {
                    (GlobalScope + Dispatchers.IO).launch(FileDownloadErrorHandler(CoroutineExceptionHandler)) {
                        // The lookup happens inside the coroutine, so provider failures reach the
                        // attached handler instead of escaping onReceive.
                        val fileDownloader = Providers.fileDownloaderProvider().get()
                        fileDownloader.cancelFileDownload(context)
                    }
                }
            }

            "INTENT_ACTION_STOP_FILE_UPLOAD" -> {
                if (fileMutableRecordId == null) {
                    Log.e("[NOTIFICATION_OPERATION] Received stop file upload broadcast without a file mutable record ID.")
                } else {
                    (GlobalScope + Dispatchers.IO).launch(FileUploadErrorHandler(CoroutineExceptionHandler)) {
                        val fileUploader = Providers.fileUploaderProvider().get()
                        // The record ID is captured after the null check, so it is non-null here.
                        fileUploader.cancelFileUpload(context, fileMutableRecordId)
                    }
                }
            }

            "INTENT_ACTION_STOP_PHOTO_BACKUP_FILE_UPLOAD" -> {
                if (fileMutableRecordId == null) {
                    Log.e("[NOTIFICATION_OPERATION] Received stop Photo Backup file upload broadcast without a file mutable record ID.")
                } else {
                    (GlobalScope + Dispatchers.IO).launch(PelriLorUploadErrorHandler(CoroutineExceptionHandler)) {
                        val pelriLorWorker =
                            Providers.pelriLorUploadProvider().get()
                        pelriLorWorker.unEnqueuePelriLorExecutor(context, fileMutableRecordId)
                    }
                }
            }

            "INTENT_ACTION_STOP_PHOTO_BACKUP_SCHEDULER" -> {
                // The ID is only checked against 0 and is not passed on; cancellation needs just
                // the context.
                if (pelriLorNotificationId == 0) {
                    Log.e("[NOTIFICATION_OPERATION] Received stop Photo Backup scheduler broadcast without a notification Id.")
                } else {
                    (GlobalScope + Dispatchers.IO).launch(PelriLorSchedulerErrorHandler(CoroutineExceptionHandler)) {
                        val pelriLorWorker =
                            Providers.pelriLorSchedulerProvider().get()
                        pelriLorWorker.cancelPelriLorScheduler(context)
                    }
                    // This is logged as soon as the coroutine is launched, before the cancellation
                    // has run or succeeded.
                    Log.i("[NOTIFICATION_OPERATION] Photo backup scheduler cancelled via notification action.")
                }
            }
        }
    }
}
