/*
 * Exposes a BackupStepProvider as a suspend () -> Any?; invoke returns the provider's invoke
 * result.
 */
package app.files

import app.provider.ProviderModule.BackupStepProvider

class SuspendCallRef13(
  private val receiver: BackupStepProvider,
) : suspend () -> Any? {
  public suspend fun callSuspendTarget(): Any? = receiver.invoke()

  override suspend fun invoke(): Any? = callSuspendTarget()
}
