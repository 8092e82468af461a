package experiments

import app.provider.ProviderModule
import time.stamp.DefaultTimestampProvider

/** The time provider the repositories and file use cases take as timeProvider. */
val statsigProvider = ProviderModule.of { DefaultTimestampProvider() }
