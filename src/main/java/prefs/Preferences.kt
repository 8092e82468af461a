package prefs

import app.session.SessionProvider

/** The session storage, under the name the preference-reading use cases are handed it by. */
suspend fun preferences() = SessionProvider.getSessionStorage()
