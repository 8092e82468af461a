/*
 * Selects a File for a target, either every record or one record by its id, and may return null.
 */
package app.filesystem

import android.content.Context
import java.io.File

public interface RecordSelector {
    public suspend fun select(context: Context, target: RecordTarget): File?

    public sealed class RecordTarget {
        public object AllRecordsTarget : RecordTarget()
        public data class Single(val mutableRecordId: String) : RecordTarget()
    }
}
