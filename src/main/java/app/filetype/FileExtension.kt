/*
 * Inline wrapper giving an extension string its own compile-time type.
 */
package app.filetype

@JvmInline
value class FileExtension(val value: String)
