package com.cyrelor.android.modules.dependency.injection

import android.content.Context
import androidx.startup.Initializer
import app.value.ValueSink

/**
 * An androidx.startup Initializer that builds one dependency from the Context and adds it to its
 * registry (key), where the dependency's users read it. Run through InitializationProvider, each
 * initializer is created once per process.
 */
interface DependencyInitializer<T : Any> : Initializer<T> {

    val key: ValueSink

    fun createDependency(context: Context): T

    override fun create(context: Context): T = createDependency(context).also { key.add(it) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
