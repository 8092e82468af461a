/*
 * Builds the AnalyticsEventTracker as an IntercomSession from two functions resolved on demand;
 * the context goes unused.
 */
package com.cyrelor.android.modules.analytics.intercom.di

import analyticsdi.analyticsInitializerKey
import android.content.Context
import dispatch.DispatcherHolder.getDispatcher as authManagerProvider
import com.cyrelor.android.modules.dependency.injection.DependencyInitializer
import app.intercom.IntercomSession
import app.modules.ModuleRegistry
import app.event.AnalyticsEventTracker

class IntercomAnalyticsInitializer : DependencyInitializer<AnalyticsEventTracker> {

    override val key = analyticsInitializerKey()

    override fun createDependency(context: Context): AnalyticsEventTracker = IntercomSession(
        authenticationManager = authManagerProvider()::invoke,
        userRepository = ModuleRegistry.paymentModule::invoke
    )
}
