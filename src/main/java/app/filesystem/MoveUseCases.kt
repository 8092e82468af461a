package app.filesystem

/** The use case names the move screen's view model gives the classes that do the work. */
typealias CheckDestinationContainsAtLeastSomeFilesUseCase = DestinationOverlapChecker
typealias GetCurrentVolumeLocallyUseCase = CurrentVolumeProvider
typealias GetDirectoryLocallyUseCase = LocalDirectoryFetcher
typealias GetUserProfileUseCase = UserProfileRepositoryImpl
typealias GetVolumeLocallyUseCase = VolumeFetcher
typealias InflateFileSystemEntriesUseCase = FileSystemInflater
typealias RefreshDirectoryUseCase = DirectoryRefreshRepository
typealias RefreshVolumeUseCase = VolumeRefresher
