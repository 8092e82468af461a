package app.filesystem

/** The remaining-space check under the name the upload use case reads it by. */
typealias GetRemainingSpaceUseCase = PulseTask
