/*
 * Inline wrapper giving a file name string its own compile-time type.
 */
package app.filetype

@JvmInline
value class FileName(val value: String)
