/*
 * Builds the AnalyticsEventTracker as an AccountRepository from the context and a deferred session
 * state source.
 */
package com.cyrelor.android.modules.analytics.branch.di

import analyticsdi.analyticsInitializerKey
import android.content.Context
import app.account.events.AccountRepository
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import app.database.dao.DatabaseDaos
import app.event.AnalyticsEventTracker

class BranchAnalyticsInitializer : DependencyInitializer<AnalyticsEventTracker> {

    override val key = analyticsInitializerKey()

    /**
     * sessionState::invoke passes a function, so the session state is read only when
     * AccountRepository calls it.
     */
    override fun createDependency(context: Context): AnalyticsEventTracker = AccountRepository(
        context = context,
        authenticationLocalDataSource = DatabaseDaos.sessionState::invoke
    )
}
