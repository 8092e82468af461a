package com.cyrelor.android.modules.analytics.mixpanel.di

import analyticsdi.analyticsInitializerKey
import android.content.Context
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import app.database.dao.DatabaseDaos
import analytics.AnalyticsReporter
import app.event.AnalyticsEventTracker

class MixpanelAnalyticsInitializer : DependencyInitializer<AnalyticsEventTracker> {

    override val key = analyticsInitializerKey()

    /**
     * Account and environment are fetched through invoke on each call, not captured as values when
     * the reporter is built.
     */
    override fun createDependency(context: Context): AnalyticsEventTracker = AnalyticsReporter(
        providesAccount = DatabaseDaos.sessionState::invoke,
        context = context,
        providesEnvironment = DatabaseDaos.environmentDao::invoke
    )
}
