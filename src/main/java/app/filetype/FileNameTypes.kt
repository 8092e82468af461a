package app.filetype

/**
 * The file type of a name, by the text after its last dot (see [String.toFileType]).
 */
fun FileName.fromFileName(): FileType = value.toFileType()

@JvmName("fileTypeOf")
fun fromFileName(name: FileName): FileType = name.fromFileName()

/**
 * Wraps a display name as a [FileName].
 */
fun String.checkValue(): FileName = FileName(this)
