package com.cyrelor.android.modules.logger.console.di;

import android.content.Context;

import collections.EmptyList;

import com.cyrelor.android.modules.dependency.injection.DependencyInitializer;

import component.BaseComponent;
import component.Component;

import consolecomponent.ConsoleLoggerComponent;

import consolelogger.ConsoleLogger;

import initialization.Initializers;

import io.sentry.util.e_2;

import java.util.List;

import logger.Logger;

public final class ConsoleLoggerInitializer implements DependencyInitializer<Logger> {

    /**
     * Every instance shares the single ConsoleLoggerComponent.INSTANCE.
     */
    public final BaseComponent component = ConsoleLoggerComponent.INSTANCE;

    @Override
    public final Component getComponent() {
        return this.component;
    }

    @Override
    public final Object initialize(Context context) {
        return (Logger) Initializers.initialize(this, context);
    }

    @Override
    public final List getDependencies() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final Object createLogger(Context context) {
        e_2.u(context, "context");
        return new ConsoleLogger();
    }

}
