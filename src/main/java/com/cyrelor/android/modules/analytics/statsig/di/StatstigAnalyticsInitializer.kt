/*
 * Builds the AnalyticsEventTracker as a StatsigAnalyticsTracker with no arguments, keyed by the
 * same analyticsInitializerKey() call as the other analytics initializers; the context is not
 * passed on.
 */
package com.cyrelor.android.modules.analytics.statsig.di

import analyticsdi.analyticsInitializerKey
import android.content.Context
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import app.analytics.StatsigAnalyticsTracker
import app.event.AnalyticsEventTracker

class StatstigAnalyticsInitializer : DependencyInitializer<AnalyticsEventTracker> {

    override val key = analyticsInitializerKey()

    override fun createDependency(context: Context): AnalyticsEventTracker = StatsigAnalyticsTracker()
}
