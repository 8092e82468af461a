package app.storage

// The names the repositories give the local data sources.
typealias AuthenticationLocalDataSource = AuthenticationSource
typealias ReadKeyLocalDataSource = KeyProvider
typealias TrashLocalDataSource = TrashSource
typealias UserKeyLocalDataSource = UserKeyStore
typealias VolumeLocalDataSource = PageSource
typealias WorkspaceLocalDataSource = WorkspaceSource
