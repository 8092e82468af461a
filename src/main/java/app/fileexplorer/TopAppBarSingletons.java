package app.fileexplorer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.VectorResources_androidKt;

import app.typography.AppTheme;
import app.typography.Drawables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import material.Icon;

public final class TopAppBarSingletons {

    public static final TopAppBarSingletons instance = new TopAppBarSingletons();

    /**
     * The keys 2033747296 and -266339369 must keep matching the keys passed to traceEventStart in
     * the two builders.
     */
    public static Function2 topAppBarLambda = ComposableLambdaKt.composableLambdaInstance(2033747296, false, (Function2) (composer, changed) -> buildTopAppBarLambda((Composer) composer, (Integer) changed));

    public static Function2 topAppBarNavLambda = ComposableLambdaKt.composableLambdaInstance(-266339369, false, (Function2) (composer, changed) -> buildTopAppBarNavLambda((Composer) composer, (Integer) changed));

    public final Function2 getTopAppBarNavLambda() {
        return topAppBarNavLambda;
    }

    public final Function2 getTopAppBarLambda() {
        return topAppBarLambda;
    }


    /**
     * Shows drawableRes30 tinted with the theme's top-bar icon colour. When shouldExecute returns
     * false, which needs the low two bits of changed to equal 2, the group is skipped with
     * skipToGroupEnd.
     */
    public static final Unit buildTopAppBarLambda(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2033747296, changed, -1, "com.cyrelor.android.modules.ui.file.explorer.core.composables.ComposableSingletons$TopAppBarKt.lambda$2033747296.<anonymous> (TopAppBar.kt:42)");
            }
            Icon.fromVector(VectorResources_androidKt.vectorResource(ImageVector.Companion, Drawables.drawableRes30, composer, 6), null, null, AppTheme.instance.getColors(composer, AppTheme.defaultIndex).getTopBarIconColor(), composer, 48, 4);
            // The trace event is closed only under the same check that started it.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
    }

    /**
     * Works like buildTopAppBarLambda but uses drawableRes36. Both read the tint through
     * AppTheme.instance at defaultIndex.
     */
    public static final Unit buildTopAppBarNavLambda(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-266339369, changed, -1, "com.cyrelor.android.modules.ui.file.explorer.core.composables.ComposableSingletons$TopAppBarKt.lambda$-266339369.<anonymous> (TopAppBar.kt:54)");
            }
            Icon.fromVector(VectorResources_androidKt.vectorResource(ImageVector.Companion, Drawables.drawableRes36, composer, 6), null, null, AppTheme.instance.getColors(composer, AppTheme.defaultIndex).getTopBarIconColor(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
    }

}
