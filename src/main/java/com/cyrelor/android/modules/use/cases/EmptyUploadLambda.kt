package com.cyrelor.android.modules.use.cases

import upload.UploadState

/**
 * Implements the suspend function type, so it fits wherever an upload lambda is expected.
 */
private class EmptyUploadLambda : suspend () -> UploadState {
    // Always yields the default state without doing any work.
    override suspend fun invoke(): UploadState {
        return UploadState.DEFAULT
    }
}
