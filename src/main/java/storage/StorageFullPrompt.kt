package storage

import app.scope.ScopeHolder
import kotlinx.coroutines.flow.Flow

/** True once an upload found the storage full, false once one found room (ScopeHolder.scope). */
fun storageFullPromptFlow(): Flow<Boolean?> = ScopeHolder.scope
