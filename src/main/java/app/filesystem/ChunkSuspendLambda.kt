/*
 * Each call returns the default download state and takes no input.
 */
package app.filesystem

import app.state.DownloadState

internal class ChunkSuspendLambda {
    suspend operator fun invoke(): DownloadState = DownloadState.DEFAULT
}
