/*
 * Drives FileViewerViewModel with stub collaborators: analytics and a thumbnail task that do
 * nothing, a cleanup task that fails if called, and a file source that emits one list holding the
 * given state. previewOf calls loadFile, idles the main looper so the work queued there runs, and
 * then reads previewState. The second test checks two intents, both taken from Robolectric's
 * record of started activities. One is the ACTION_VIEW intent that openDownloadedFile starts from
 * an activity; the other is the ACTION_SEND chooser that observeFileSystemEntries starts from the
 * application.
 */
package app.files2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.event.AnalyticsEventTracker
import app.event.Event
import app.filepreview.openDownloadedFile
import app.filesystem.CleanupTask
import app.filesystem.SaveNameTask
import app.filesystem3.DownloadState
import app.filesystem3.Item
import app.files2.PreviewState.Resolved.Typed
import app.work.FileEntrySource
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The viewer's rules over a file already local: which preview a name gets, and the intents it starts. */
@RunWith(RobolectricTestRunner::class)
class FileViewerRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun local(name: String) = DownloadState.ThumbnailedState.ThumbnailQueueState.ThumbnailSuccessState(
        Item.FileItem.SizedFileItem.LocalSizedFileItem(1, "rid", false, OffsetDateTime.now(), name, null, "content://files/rid/$name", 10, null),
        null,
    )

    private fun viewModel(state: DownloadState) = FileViewerViewModel(
        analytics = {
            object : AnalyticsEventTracker {
                override suspend fun setUserProperties() = Unit
                override suspend fun setSuperProperties() = Unit
                override suspend fun resetUser() = Unit
                override suspend fun resetSession() = Unit
                override suspend fun track(event: Event) = Unit
            }
        },
        createThumbnailUseCase = { object : SaveNameTask { override suspend fun saveName(context: Context, recordId: String) = Unit } },
        getCurrentVolumeLocallyUseCase = { object : CleanupTask { override suspend fun run() = error("not used") } },
        getFileSystemEntriesWithBackgroundWorkInfoFlowUseCase = {
            object : FileEntrySource {
                /**
                 * Ignores the context and ids and emits the single list once.
                 */
                override suspend fun queryFileEntries(context: Context, spaceIds: List<String>) = flowOf(listOf(state))
            }
        },
    )

    private fun previewOf(name: String): PreviewState = viewModel(local(name)).run {
        loadFile(context, "manual", "rid")
        // Runs the tasks queued on the main looper before previewState is read.
        shadowOf(Looper.getMainLooper()).idle()
        previewState.value
    }

    /**
     * Image, video, audio and pdf extensions each get their media preview; text files, and also
     * psd and tiff images, get the default preview.
     */
    @Test fun theExtensionPicksThePreviewAndPsdAndTiffFallBackToTheDefault() {
        assertTrue(previewOf("photo.png") is Typed.Media.Image)
        assertTrue(previewOf("clip.mp4") is Typed.Media.Video)
        assertTrue(previewOf("song.mp3") is Typed.Media.Audio)
        assertTrue(previewOf("paper.pdf") is Typed.Media.Pdf)
        assertTrue(previewOf("notes.txt") is Typed.Defaulted)
        assertTrue(previewOf("layers.psd") is Typed.Defaulted)
        assertTrue(previewOf("scan.tiff") is Typed.Defaulted)
        // A media preview carries the file's content Uri.
        assertEquals(Uri.parse("content://files/rid/photo.png"), (previewOf("photo.png") as Typed.Media).uri)
    }

    @Test fun openWithAndSendACopyCarryTheContentUriAndType() {
        val state = local("photo.png")
        // The screen opens it from its activity.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The preview is given Uri.EMPTY, yet the started intent carries the file's content Uri,
        // so the intent's data comes from the state's item.
        openDownloadedFile(activity, Typed.Media.Image(state, Uri.EMPTY))
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("content://files/rid/photo.png"), view.data)
        assertEquals("image/png", view.type)
        // The read grant lets the receiving app open the content Uri.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // This time the share chooser is started from the application context, so its record is
        // read off the application's shadow.
        viewModel(state).observeFileSystemEntries(context, "rid")
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        // getParcelableExtra with only a name is deprecated from API 33, hence the suppression.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertEquals(Uri.parse("content://files/rid/photo.png"), stream)
        assertEquals("image/png", send.type)
    }
}
