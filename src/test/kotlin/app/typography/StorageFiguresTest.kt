/*
 * Checks two display helpers with worked numbers: formatBytesText divides a byte count by 1024 per
 * unit step and prints it with the requested number of decimals, and progressFraction turns used
 * over total into the usage bar's fill.
 */
package app.typography

import androidx.test.core.app.ApplicationProvider
import app.ui.composables.progressFraction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The storage figures: sizes in powers of 1024 with their unit, and the usage bar's fraction. */
@RunWith(RobolectricTestRunner::class)
class StorageFiguresTest {

    @Test fun sizesAreShownInPowersOf1024() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // A negative count is shown as zero bytes; 270 stays under 1024, so it keeps the byte unit
        // with one decimal.
        assertEquals("0\u2009B", formatBytesText(-5, context, 1))
        assertEquals("270.0\u2009B", formatBytesText(270, context, 1))
        // 1536 / 1024 = 1.5, so one step up to KB; 10 shl 30 is 10 × 1024³, three steps, shown as
        // whole GB with 0 decimals.
        assertEquals("1.5\u2009KB", formatBytesText(1536, context, 1))
        assertEquals("10\u2009GB", formatBytesText(10L shl 30, context, 0))
    }

    @Test fun usageBarShowsAtLeastOnePercentAndFullOnlyWhenFull() {
        // A zero total gives 0 rather than dividing by zero.
        assertEquals(0f, progressFraction(total = 0, used = 5))
        // 1 / 1000 = 0.001 is raised to the 0.01 minimum, and 999 / 1000 = 0.999 is held at 0.99
        // because the storage is not full.
        assertEquals(0.01f, progressFraction(total = 1000, used = 1))
        assertEquals(0.99f, progressFraction(total = 1000, used = 999))
        // Usage over the total is capped at a full bar.
        assertEquals(1f, progressFraction(total = 100, used = 150))
    }
}
