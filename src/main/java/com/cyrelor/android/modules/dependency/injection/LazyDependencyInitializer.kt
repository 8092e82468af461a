package com.cyrelor.android.modules.dependency.injection

import android.content.Context

/**
 * Registers a builder instead of the dependency, so the dependency is built only when a user runs
 * the builder.
 */
abstract class LazyDependencyInitializer<T> : DependencyInitializer<suspend () -> T> {

    abstract fun createBuilder(context: Context): suspend () -> T

    override fun createDependency(context: Context): suspend () -> T = createBuilder(context)
}
