package app.logging

import I6.b_2
import P6.h_2
import P6.i_2
import app.logging.api.LogSink

/**
 * Only debug, error, warning and failure messages are forwarded; the other levels do nothing.
 */
class Logger2 : LogSink
{
	private val log: h_2 = i_2.a(b_2.a)

	override fun logVerbose(message: String, throwable: Throwable)
	{

	}

	override fun logDebug(message: String, throwable: Throwable)
	{
		log.d(message)
	}

	override fun logInfo(message: String, throwable: Throwable)
	{

	}

	override fun logError(message: String, throwable: Throwable)
	{
		// The message and the throwable go out as two separate calls.
		log.d(message)
		log.e(throwable)
	}

	override fun logTrace(message: String)
	{

	}

	override fun logWarning(message: String)
	{
		log.d(message)
	}

	override fun logFailure(message: String)
	{
		// log.e takes a Throwable, so the bare message is wrapped in one.
		log.e(ThrowableWrapper(message))
	}

	override fun logNotice(message: String)
	{

	}

	override fun logFine(message: String)
	{

	}

	override fun logWtf(message: String, throwable: Throwable)
	{

	}

	data class ThrowableWrapper(override val message: String) : Throwable()
}
