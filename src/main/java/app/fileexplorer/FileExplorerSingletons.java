/*
 * Builds two Compose composable lambdas once, as static fields, and hands them out through
 * instance getters. Each lambda forwards the composer and its change bits to a static body method.
 * That method asks the composer whether the group must run. If it must, the method only opens and
 * closes a trace section and emits no UI. Otherwise it skips the group.
 */
package app.fileexplorer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FileExplorerSingletons {

    public static final FileExplorerSingletons instance = new FileExplorerSingletons();

    /**
     * The key -1768044969 is the same one passed to traceEventStart in buildExplorerContentA, so
     * the lambda and its trace event share one identity; false is passed as the second flag.
     */
    public static Function2 explorerContentA = ComposableLambdaKt.composableLambdaInstance(-1768044969, false, (Function2) (composer, changed) -> buildExplorerContentA((Composer) composer, (Integer) changed));

    public static Function2 explorerContentB = ComposableLambdaKt.composableLambdaInstance(4326756, false, (Function2) (composer, changed) -> buildExplorerContentB((Composer) composer, (Integer) changed));

    public final Function2 getExplorerContentA() {
        return explorerContentA;
    }

    public final Function2 getExplorerContentB() {
        return explorerContentB;
    }


    public static final Unit buildExplorerContentA(Composer composer, int changed) {
        // The low two bits decide whether the group runs: changed = 2 gives 2 & 3 = 2, so the
        // first argument is false and the composer may skip; changed = 3 gives 3, so it must run.
        // changed & 1 is passed on as the second argument.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1768044969, changed, -1, "com.cyrelor.android.modules.ui.file.explorer.core.composables.ComposableSingletons$FileExplorerScreenKt.lambda$-1768044969.<anonymous> (FileExplorerScreen.kt:64)");
            }
            // The trace is closed only when tracing is active, matching the guarded start; both
            // paths return Unit.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            // Skipping keeps the group's earlier contents in the composition rather than running
            // the body again.
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
    }

    public static final Unit buildExplorerContentB(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(4326756, changed, -1, "com.cyrelor.android.modules.ui.file.explorer.core.composables.ComposableSingletons$FileExplorerScreenKt.lambda$4326756.<anonymous> (FileExplorerScreen.kt:92)");
            }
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
