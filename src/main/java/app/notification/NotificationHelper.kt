/*
 * Builds ongoing notifications for file download, upload and photo backup progress. Each show
 * function first makes sure a channel is registered through a ContextLazy value. It then creates a
 * broadcast PendingIntent for a stop action aimed at NotificationBroadcastReceiver and hands the
 * strings and a 0–100 progress value to buildNotification. The show functions only return the
 * Notification; posting and cancelling are separate calls that take the caller's id.
 */
package app.notification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.filesystem3.Item
import app.lazy.ContextLazy
import app.typography.Drawables
import app.typography.formatProgress
import com.cyrelor.android.hivedisk.R
import com.cyrelor.android.modules.notification.NotificationBroadcastReceiver
import kotlin.random.Random

public object NotificationHelper {

  /**
   * Creates the low-importance download channel and registers it with the system. On Android,
   * registering an existing id again only refreshes its name and description and does not add a
   * second channel.
   */
  public val downloadChannel: ContextLazy.Value<NotificationChannel> = ContextLazy.of { context ->
    NotificationChannel(
      "62dc907c-8494-11ee-b962-0242ac120002",
      context.getString(R.string.download_channel_name),
      NotificationManager.IMPORTANCE_LOW,
    ).also {
      it.description = context.getString(R.string.download_channel_description)
      val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        as NotificationManager
      notificationManager.createNotificationChannel(it)
    }
  }

  /**
   * Same pattern as downloadChannel, with default importance. The id must match the one
   * showPelriLorScheduled passes.
   */
  public val uploadChannel: ContextLazy.Value<NotificationChannel> = ContextLazy.of { context ->
    NotificationChannel(
      "33161a1d-28e3-4da4-9ddc-61164bfa3714",
      context.getString(R.string.upload_channel_name),
      NotificationManager.IMPORTANCE_DEFAULT,
    ).also {
      it.description = context.getString(R.string.upload_channel_description)
      val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        as NotificationManager
      notificationManager.createNotificationChannel(it)
    }
  }

  public val notificationId: Int = ContextLazy.Value.NOTIFICATION_ID

  public fun cancelNotification(context: Context, id: Int) {
    NotificationManagerCompat.from(context).cancel(id)
  }

  public fun postNotification(context: Context, notification: Notification, notificationId: Int) {
    NotificationManagerCompat.from(context).notify(notificationId, notification)
  }

  /**
   * stopActionLabel defaults to the generic action string, and only showPelriLorScheduled
   * overrides it. Because callers use named arguments, this default can sit before required
   * parameters.
   */
  private fun buildNotification(
    title: String?,
    context: Context,
    stopActionLabel: String = context.getString(R.string.notification_action_label),
    channelId: String,
    stopPendingIntent: PendingIntent?,
    progress: Int?,
    text: String,
    subText: String,
  ): Notification {
    // Optional stop action, title and texts, optional progress bar out of 100, and the small icon.
    val builder = NotificationCompat.Builder(context, channelId).apply {
      // With no pending intent, for example when the item is null or has no remoteId, no stop
      // action is added.
      if (stopPendingIntent != null) {
        addAction(0, stopActionLabel, stopPendingIntent)
      }
      setContentTitle(title)
      setContentText(text)
      setSubText(subText)
      // Ongoing notifications cannot be swiped away by the user, so they stay until they are
      // cancelled by id.
      setOngoing(true)
      // Null progress, as in the scheduled backup notice, leaves out the bar; otherwise the bar is
      // determinate with a maximum of 100.
      progress?.let { setProgress(100, it, false) }
      setSmallIcon(Drawables.notificationIcon)
    }
    return builder.build()
  }

  internal suspend fun showDownloadProgress(
    context: Context,
    item: Item.FileItem.SizedFileItem?,
    progress: Float,
  ): Notification {
    // Ensures the channel exists before the notification is built, because on Android 8 and later
    // a notification on an unregistered channel is not shown.
    downloadChannel.get(context)
    val stopPendingIntent = item?.remoteId?.let { id ->
      createStopPendingIntent(context, id, "INTENT_ACTION_STOP_FILE_DOWNLOAD")
    }
    // With no item there is no title; otherwise the format string gets the formatted progress for
    // the item's size.
    val notificationTitle = item?.let {
      context.getString(
        R.string.download_progress_format,
        formatProgress(context, progress, it.sizeInBytes),
      )
    }
    // Converts the fraction to a truncated percent: 0.426 becomes 42, and 1.0 becomes 100.
    val progressPercent = (progress * 100).toInt()
    val notificationContent = context.getString(R.string.download_content_text)
    val subText = item?.name ?: ""
    return buildNotification(
      context = context,
      stopPendingIntent = stopPendingIntent,
      title = notificationTitle,
      progress = progressPercent,
      text = notificationContent,
      subText = subText,
      channelId = "62dc907c-8494-11ee-b962-0242ac120002",
    )
  }

  internal suspend fun showUploadProgress(
    context: Context,
    item: Item.FileItem.SizedFileItem?,
    progress: Float,
  ): Notification = showFileProgress(context, item, "INTENT_ACTION_STOP_FILE_UPLOAD", progress)

  /**
   * Shared by upload and photo backup file progress; the two differ only in the stop action string
   * the receiver gets.
   */
  private suspend fun showFileProgress(
    context: Context,
    item: Item.FileItem.SizedFileItem?,
    notificationStopAction: String,
    progress: Float,
  ): Notification {
    downloadChannel.get(context)
    val stopPendingIntent =
      item?.remoteId?.let { id -> createStopPendingIntent(context, id, notificationStopAction) }
    val notificationTitle = item?.let {
      context.getString(
        R.string.file_progress_format,
        formatProgress(context, progress, it.sizeInBytes),
      )
    }
    val progressPercent = (progress * 100).toInt()
    val notificationContent = context.getString(R.string.upload_content_text)
    val subText = item?.name ?: ""
    return buildNotification(
      context = context,
      stopPendingIntent = stopPendingIntent,
      title = notificationTitle,
      progress = progressPercent,
      text = notificationContent,
      subText = subText,
      channelId = "62dc907c-8494-11ee-b962-0242ac120002",
    )
  }

  /**
   * Builds the notice for a scheduled photo backup, with fixed strings, no progress bar, and a
   * stop action that carries the notification id instead of a file id.
   */
  internal suspend fun showPelriLorScheduled(context: Context, notificationId: Int): Notification {
    uploadChannel.get(context)
    val stopPendingIntent = createPelriLorStopIntent(context, notificationId)
    val title = context.getString(R.string.photo_backup_title)
    val stopActionLabel = context.getString(R.string.photo_backup_action)
    val content = context.getString(R.string.photo_backup_text)
    val subText = context.getString(R.string.photo_backup_subtext)
    return buildNotification(
      context = context,
      stopActionLabel = stopActionLabel,
      stopPendingIntent = stopPendingIntent,
      title = title,
      text = content,
      subText = subText,
      progress = null,
      channelId = "33161a1d-28e3-4da4-9ddc-61164bfa3714",
    )
  }

  private fun createStopPendingIntent(
    context: Context,
    remoteId: String,
    action: String,
  ): PendingIntent {
    val stopIntent = Intent(context, NotificationBroadcastReceiver::class.java).apply {
      putExtra("INTENT_EXTRA_FILE_MUTABLE_RECORD_ID", remoteId)
      setAction(action)
    }
    // A random request code keeps PendingIntents for different files apart. With one shared code,
    // FLAG_UPDATE_CURRENT would let a later call with the same action overwrite the earlier
    // remoteId extra.
    return PendingIntent.getBroadcast(
      context,
      Random.nextInt(),
      stopIntent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
  }

  private fun createPelriLorStopIntent(context: Context, notificationId: Int): PendingIntent {
    val stopIntent = Intent(context, NotificationBroadcastReceiver::class.java).apply {
      putExtra("INTENT_EXTRA_PHOTO_BACKUP_NOTIFICATION_ID", notificationId)
      setAction("INTENT_ACTION_STOP_PHOTO_BACKUP_SCHEDULER")
    }
    // An Int's hashCode is the value itself, so the same notification id maps to the same
    // PendingIntent, and FLAG_UPDATE_CURRENT refreshes that intent instead of adding a new one.
    return PendingIntent.getBroadcast(
      context,
      notificationId.hashCode(),
      stopIntent,
      PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
  }

  /**
   * Photo backup file progress goes through showFileProgress with its own stop action.
   */
  internal suspend fun showPelriLorProgress(
    context: Context,
    item: Item.FileItem.SizedFileItem?,
    progress: Float,
  ): Notification = showFileProgress(
      context,
  item,
  "INTENT_ACTION_STOP_PHOTO_BACKUP_FILE_UPLOAD",
  progress,
  )
}
