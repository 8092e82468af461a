package usecase

// The name the photo backup scheduler worker gives app.pelrilor.Scheduler.
typealias PhotoBackupUseCase = app.pelrilor.Scheduler
