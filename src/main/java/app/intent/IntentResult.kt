/*
 * Two-state outcome that the email-opening methods return in place of throwing.
 */
package app.intent

sealed class IntentResult
{
	data object IntentSuccess : IntentResult()

	data object IntentFailure : IntentResult()
}
