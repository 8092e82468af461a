package app.lazy

import app.provider.ProviderModule

/** A value built once, on its first use: the same type as [ProviderModule]. */
typealias SuspendLazy<T> = ProviderModule<T>
