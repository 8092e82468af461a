package queue

/**
 * A chain of downloads run one after another: StartFileDownloadWorker enqueues each download as
 * unique work under [queueName] (APPEND_OR_REPLACE), and FileDownloadStopper cancels by it.
 */
enum class FileOperationQueue(val queueName: String) {
    Default("START_FILE_DOWNLOAD_WORKER_NAME"),
}
