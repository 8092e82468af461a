package app.filesystem2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileCacheTest {
    /** FileProvider keeps each authority's roots in a static cache; every test has its own data folder. */
    @org.junit.Before fun forgetFileProviderRoots() {
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    @Test
    fun downloadedFileIsSharedThroughTheFileProvider() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = File(FileCache.DownloadFolder.getRootFolder(context), "r1/a.txt").apply { parentFile!!.mkdirs(); writeText("x") }
        val uri = FileCache.DownloadFolder.toContentUri(context, file)
        assertEquals("com.cyrelor.android.hivedisk.file.provider", uri.authority)
        assertEquals("x", context.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }
}
