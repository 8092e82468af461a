/*
 * Sends log calls to Crashlytics. debug with a throwable, and warn without one, add breadcrumb
 * lines. Both error overloads record an exception, and the one with a throwable also logs the
 * message. Verbose, info, warn with a throwable, and debug without one do nothing.
 */
package app.logging

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import app.logging.api.LogSink

class Logger2 : LogSink
{
	private val log: FirebaseCrashlytics = Firebase.crashlytics

	override fun verbose(message: String, throwable: Throwable)
	{

	}

	override fun debug(message: String, throwable: Throwable)
	{
		log.log(message)
	}

	override fun info(message: String, throwable: Throwable)
	{

	}

	override fun error(message: String, throwable: Throwable)
	{
		log.log(message)
		log.recordException(throwable)
	}

	override fun verbose(message: String)
	{

	}

	override fun warn(message: String)
	{
		log.log(message)
	}

	override fun error(message: String)
	{
		// recordException takes a Throwable, so the bare message is wrapped in one.
		log.recordException(ThrowableWrapper(message))
	}

	override fun debug(message: String)
	{

	}

	override fun info(message: String)
	{

	}

	override fun warn(message: String, throwable: Throwable)
	{

	}

	// Lets a bare message be recorded as a non-fatal exception.
	data class ThrowableWrapper(override val message: String) : Throwable()
}
