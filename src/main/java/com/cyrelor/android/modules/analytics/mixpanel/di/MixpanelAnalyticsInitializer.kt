/*
 * Builds the AnalyticsEventTracker as an AnalyticsReporter from the context and two references
 * whose sources are read only when the reporter calls them.
 */
package com.cyrelor.android.modules.analytics.mixpanel.di

import analyticsdi.analyticsInitializerKey
import android.content.Context
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import app.database.dao.DatabaseDaos
import dispatch.DispatcherHolder
import analytics.AnalyticsReporter
import app.event.AnalyticsEventTracker

class MixpanelAnalyticsInitializer : DependencyInitializer<AnalyticsEventTracker> {

    override val key = analyticsInitializerKey()

    override fun createDependency(context: Context): AnalyticsEventTracker = AnalyticsReporter(
        authenticationLocalDataSource = DispatcherHolder.getAuthenticationManager()::invoke,
        context = context,
        environmentLocalDataSource = DatabaseDaos.environmentDao::invoke
    )
}
