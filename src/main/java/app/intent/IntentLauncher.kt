/*
 * Starts Android activities for email, file viewing, sharing and links. Each method builds an
 * Intent, starts it, and either catches failures or lets them reach the caller. Caught failures
 * become an IntentResult for the email-opening methods, or a log line plus a toast for openFile,
 * openBrowser and sendMail. The sharing methods catch nothing. openFile and shareFile both take
 * their MIME type from getMimeType. No state is kept between calls.
 */
package app.intent

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.webkit.MimeTypeMap
import app.typography.Strings
import app.typography.showToast as showToastDefault
import com.cyrelor.android.modules.logger.di.Log
import androidx.compose.ui.platform.UriHandler

object IntentLauncher
{
	public fun openEmailApp(context: Context): IntentResult
	{
		try
		{
			// The selector opens the main screen of the app chosen for the email category rather
			// than a compose screen.
			val emailAppIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
				.apply {
					addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
			context.startActivity(emailAppIntent)
			return IntentResult.IntentSuccess
		}
		catch (t: Throwable)
		{
			Log.w("[INTENT] Failed to open email app.", t)
			return IntentResult.IntentFailure
		}
	}

  public fun openFile(context: Context, name: String, path: String)
  {
    // The path is used as a URI string; the read-permission flag lets the receiving app read it
    // when it is a content URI.
    val u = Uri.parse(path)
    val i = Intent(Intent.ACTION_VIEW)
      .apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        addCategory(Intent.CATEGORY_DEFAULT)
        setDataAndType(u, getMimeType(name))
      }

    try
    {
      context.startActivity(i)
    }
    catch (e: ActivityNotFoundException)
    {
      Log.i("[INTENT] Failed to open file because there is no Activity found.", e)
      val message = context.getString(Strings.stringRes30)
      showToastDefault(context, message)
    }
    catch (t: Throwable)
    {
      Log.i("[INTENT] Failed to open file.", t)
      val message = context.getString(Strings.stringRes28)
      showToastDefault(context, message)
    }
  }

  public fun openBrowser(context: Context, uri: String, uriHandler: UriHandler)
  {
    try
    {
      uriHandler.openUri(uri)
    }
    catch (e: ActivityNotFoundException)
    {
      Log.i("[INTENT] Failed to open browser app because there is no Activity found.", e)
      val message = context.getString(Strings.stringRes34)
      showToastDefault(context, message)
    }
    catch (t: Throwable)
    {
      Log.i("[INTENT] Failed to open browser app.", t)
      val message = context.getString(Strings.stringRes32)
      showToastDefault(context, message)
    }
  }

    // Lets the user pick an email app to send a message, with an optional attachment, to one
    // recipient. Returns IntentFailure when no app answers mailto: or when starting the chooser
    // throws.
    public fun openEmailChooser(
    context: Context,
    attachmentUri: Uri?,
    emailBody: String,
    emailSubject: String,
    recipientEmail: String
  ): IntentResult
  {
    // region Query email apps
    val emailApps = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), PackageManager.MATCH_DEFAULT_ONLY)
    if (emailApps.isEmpty())
    {
      Log.i("[INTENT] No email apps found.")
      return IntentResult.IntentFailure
    }
    else
    {
      Log.v("[INTENT] Found ${emailApps.size} email apps.")
    }
    // endregion

      // region Base email intent
      val baseIntent = Intent(Intent.ACTION_SEND)
          .apply {
              // A wildcard type lets the same intent carry an attachment of any kind.
              type = "*/*"
              putExtra(Intent.EXTRA_EMAIL, arrayOf(recipientEmail))
              putExtra(Intent.EXTRA_SUBJECT, emailSubject)
              putExtra(Intent.EXTRA_TEXT, emailBody)
              addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              // Only a non-null attachment adds the stream extra and the read grant.
              attachmentUri?.let {
                  putExtra(Intent.EXTRA_STREAM, it)
                  addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
              }
          }
      // endregion

    // region Create intents for each email app
    val emailIntents = emailApps.map { app ->
      Intent(baseIntent).apply {
        // Pinning each copy to one package keeps the chooser to the apps found above rather than
        // every ACTION_SEND handler.
        setPackage(app.activityInfo.packageName)
        clipData = baseIntent.clipData
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      }
    }
    // endregion

    // region Exclude specific components
    val excludeComponent = arrayOf<Parcelable>(
      ComponentName(
        "com.google.android.gm",
        "com.google.android.apps.dynamite.DynamiteDeepLinkMultiple"
      )
    )
    // endregion

    // region Create chooser
    val chooser = Intent.createChooser(emailIntents.firstOrNull(), null).apply {
      putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludeComponent)

      if (emailIntents.size > 1)
      {
        putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.drop(1).toTypedArray())
      }

      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // endregion

    // region Start activity
    try
    {
      context.startActivity(chooser)
    }
    catch (e: Exception)
    {
      Log.e("[INTENT] Failed to open email client", e)
      return IntentResult.IntentFailure
    }

    return IntentResult.IntentSuccess
    // endregion
  }

  public fun sendMail(context: Context, recipient: String, subject: String)
  {
    // The mailto: data limits handlers to email apps. No new-task flag is added, unlike the other
    // send paths.
    val i = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
      .apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        putExtra(Intent.EXTRA_SUBJECT, subject)
      }

    try
    {
      context.startActivity(i)
    }
    catch (e: ActivityNotFoundException)
    {
      Log.i("[INTENT] Failed to send mail because there is no Activity found.", e)
      val message = context.getString(Strings.stringRes38)
      showToastDefault(context, message)
    }
    catch (t: Throwable)
    {
      Log.i("[INTENT] Failed to send mail.", t)
      val message = context.getString(Strings.stringRes36)
      showToastDefault(context, message)
    }
  }

  public fun shareFile(context: Context, name: String, path: String)
  {
    val u = Uri.parse(path)
    val i = Intent(Intent.ACTION_SEND)
      .apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The URI is set both as clip data and as the stream extra, so the read grant covers it.
        clipData = ClipData.newRawUri(null, u)
        putExtra(Intent.EXTRA_STREAM, u)
        type = getMimeType(name)
      }
    val i2 = Intent.createChooser(i, null)
      .apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }

    // There is no try/catch here, so a failure to start the chooser reaches the caller; the same
    // holds for shareFiles and shareReferralLink.
    context.startActivity(i2)
  }

  public fun shareFiles(context: Context, paths: List<String>)
  {
    // Each path is parsed into an ArrayList, the type that putParcelableArrayListExtra requires.
    val uris2 = paths.mapTo(arrayListOf<Uri>(), Uri::parse)

    val i = Intent(Intent.ACTION_SEND_MULTIPLE)
      .apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris2)
        type = "*/*"
      }
    val i2 = Intent.createChooser(i, null)
      .apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }

    context.startActivity(i2)
  }

  public fun shareReferralLink(context: Context, referralLink: String)
  {
    val i = Intent(Intent.ACTION_SEND)
      .apply {
        putExtra(Intent.EXTRA_TEXT, referralLink)
        type = "text/plain"
      }
    val i2 = Intent.createChooser(i, null)
      .apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }

    context.startActivity(i2)
  }

  public fun getMimeType(name: String): String = MimeTypeMap.getSingleton()
      .getMimeTypeFromExtension(name.split(".").last()) ?: "*/*"
}
