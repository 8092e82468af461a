/*
 * Registers a lazily built migration runner under the onboarding provider key. The builder only
 * captures the context; the three onboarding steps and the private "migration" preferences are
 * resolved when the returned suspend function is invoked.
 */
package com.cyrelor.android.modules.migration.di

import android.content.Context
import com.cyrelor.android.modules.dependency.injection.LazyDependencyInitializer
import migration.Migrator
import unnamed.MigrationRunner
import onboarding.usecase.OnboardingSteps
import app.value.ValueSink as ValueProvider

internal class MigrationManagerInitializer : LazyDependencyInitializer<Migrator>() {

  override fun createBuilder(context: Context): suspend () -> Migrator {
    return suspend {
      MigrationRunner(
        migrations =
          arrayOf(
              OnboardingSteps.getUserKeyStep().execute(),
              OnboardingSteps.getWorkspaceStep().execute(),
              OnboardingSteps.getFreePlanStep().execute(),
            )
            .asList(),
        sharedPreferences =
          context.getSharedPreferences(
            "migration",
            Context.MODE_PRIVATE,
          ),
      )
    }
  }

  /**
   * Read once at construction, and key returns this same instance.
   */
  private val provider = OnboardingSteps.getProvider()

  override val key: ValueProvider = provider
}
