/*
 * Creates one static Compose lambda that draws the floating action button's icon. On each call it
 * asks the composer whether the group must run. If so, it loads the icon painter from a resource
 * and builds a modifier with a solid background brush in the current theme's FAB colour. It then
 * passes both to Icon.fromPainter. Otherwise it skips to the end of the group. Trace events wrap
 * the work only while tracing is active.
 */
package app.fileexplorer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;

import app.typography.AppTheme;
import app.typography.UiUtilsKt;

import brush.SolidBrush;

import app.files.FileIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import material.Icon;

public final class FloatingActionButtonSingletons {

    public static final FloatingActionButtonSingletons instance = new FloatingActionButtonSingletons();

    public static Function2 floatingActionButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1088012732, false, (Function2) (composer, changed) -> buildFloatingActionButtonLambda((Composer) composer, (Integer) changed));

    public final Function2 getFloatingActionButtonLambda() {
        return floatingActionButtonLambda;
    }


    public static final Unit buildFloatingActionButtonLambda(Composer composer, int changed) {
        // changed & 3 equal to 2 (for example changed = 2) lets the composer skip; any other
        // low-bit value (for example 3) forces the body to run.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1088012732, changed, -1, "com.cyrelor.android.modules.ui.file.explorer.core.composables.ComposableSingletons$FloatingActionButtonKt.lambda$-1088012732.<anonymous> (FloatingActionButton.kt:56)");
            }
            // painterResource takes the composer, so the resource is loaded within this
            // composition.
            Painter painter = PainterResources_androidKt.painterResource(FileIcons.fabIcon, composer, 0);
            // The colour is read through the composer at the default theme index, so the
            // background follows the theme in effect when this runs.
            Modifier modifier = UiUtilsKt.withBrushBackground(Modifier.Companion, new SolidBrush(AppTheme.instance.getColors(composer, AppTheme.defaultIndex).getFabColor(), null));
            Icon.fromPainter(painter, null, modifier, 0L, composer, 48, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        } else {
            // On skip, the icon from the previous composition is kept as is.
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
    }

}
