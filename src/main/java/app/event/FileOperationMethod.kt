package app.event

/**
 * 文件操作方式
 */
sealed class FileOperationMethod(val value: String) {

    /**
     * Manual Operation 手动操作
     */
    object Manual : FileOperationMethod("manual")


    /**
     * Photo Backup 照片备份
     */
    object PelriLor : FileOperationMethod("photo_backup")


    /**
     * fromValue(m.value) returns m for every object listed here. A new object needs its own
     * branch, or its value throws.
     */
    companion object {

        /**
         * Parses a file operation method value string into an instance of [FileOperationMethod].
         *
         * @param value The string representation of the file operation method.
         * @return The corresponding instance of [FileOperationMethod].
         * @throws IllegalArgumentException if the value does not correspond to a known [FileOperationMethod].
         */
        fun fromValue(value: String): FileOperationMethod = when (value) {
            // Matching is exact, so "Manual" or " manual" throws.
            Manual.value -> Manual

            PelriLor.value -> PelriLor

            else -> throw IllegalArgumentException("Unknown FileOperationMethod value: $value")
        }
    }
}
