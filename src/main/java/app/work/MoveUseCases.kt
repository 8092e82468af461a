package app.work

/** The use case names the move screen's view model gives the classes that do the work. */
typealias GetAllFilesAndDetailByParentFlowUseCase = ListFilesByParent
typealias StartFileUploadUseCase = FileUploadScheduler
