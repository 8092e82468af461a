package ui.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;

import app.settings.DialogStrings;

import app.ui.composables.AlertDialogKt;
import app.ui.composables.ButtonVariant;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class DeleteAccountConfirmationDialogKt {
   public static Unit restartLambda(Function0 onDeleteConfirmed, Function0 onDismiss, int $changed, int $default, Composer $composer, int flags) {
      return restart(onDeleteConfirmed, onDismiss, $changed, $default, $composer, flags);
   }

   public static final void DeleteAccountConfirmationDialog(Function0 onDeleteConfirmed, Function0 onDismiss, Composer $composer, int $changed, int $default) {
      int $dirty1 = $changed;
      Composer $composer1 = $composer.startRestartGroup(-1446410128);
      // Two bits per parameter in $dirty1: 6 for a defaulted argument, 4 changed, 2 unchanged.
      // onDismiss uses the same codes shifted to 48, 32 and 16.
      if (($default & 1) != 0) {
         $dirty1 |= 6;
      } else if (($changed & 6) == 0) {
         $dirty1 |= $composer1.changedInstance(onDeleteConfirmed) ? 4 : 2;
      }

      if (($default & 2) != 0) {
         $dirty1 |= 48;
      } else if (($changed & 48) == 0) {
         $dirty1 |= $composer1.changedInstance(onDismiss) ? 32 : 16;
      }

      // Skips only when bit 0 is clear and both parameters read unchanged: 2 | 16 = 18 under mask
      // 19. A restart sets bit 0, which forces the body to run.
      if ($composer1.shouldExecute(($dirty1 & 19) != 18, $dirty1 & 1)) {
         // Missing arguments fall back to remembered no-op actions
         if (($default & 1) != 0) {
            // Remembered values are matched by call order, so these reads and writes must happen
            // in the same sequence on every composition.
            Object defaultConfirm = $composer1.rememberedValue();
            if (defaultConfirm == Composer.Companion.getEmpty()) {
               defaultConfirm = (Function0) () -> emptyActionOne();
               $composer1.updateRememberedValue(defaultConfirm);
            }
            onDeleteConfirmed = (Function0) defaultConfirm;
         }

         if (($default & 2) != 0) {
            Object defaultDismiss = $composer1.rememberedValue();
            if (defaultDismiss == Composer.Companion.getEmpty()) {
               defaultDismiss = (Function0) () -> emptyActionTwo();
               $composer1.updateRememberedValue(defaultDismiss);
            }
            onDismiss = (Function0) defaultDismiss;
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1446410128, $dirty1, -1, "com.example.android.modules.ui.user.account.dialog.DeleteAccountConfirmationDialog (DeleteAccountConfirmationDialog.kt:14)");
         }

         ButtonVariant.Destructive btnVariant = new ButtonVariant.Destructive(StringResources_androidKt.stringResource(DialogStrings.deleteAccountAction, $composer1, 0));
         String title = StringResources_androidKt.stringResource(DialogStrings.deleteAccountTitle, $composer1, 0);
         String description = StringResources_androidKt.stringResource(DialogStrings.deleteAccountDescription, $composer1, 0);
         // The wrapper is rebuilt only when onDeleteConfirmed is reported changed (4 under mask
         // 14) or nothing is stored yet. Otherwise the stored wrapper, with the action it
         // captured, is reused.
         boolean confirmChanged = ($dirty1 & 14) == 4;
         Object rememberedConfirm = $composer1.rememberedValue();
         if (confirmChanged || rememberedConfirm == Composer.Companion.getEmpty()) {
            Function0 capturedConfirm = onDeleteConfirmed;
            rememberedConfirm = (Function0) () -> invokeConfirm(capturedConfirm);
            $composer1.updateRememberedValue(rememberedConfirm);
         }
         Function0 conf = (Function0) rememberedConfirm;

         // Same rule for onDismiss: 32 under mask 112.
         boolean dismissChanged = ($dirty1 & 112) == 32;
         Object rememberedDismiss = $composer1.rememberedValue();
         if (dismissChanged || rememberedDismiss == Composer.Companion.getEmpty()) {
            Function0 capturedDismiss = onDismiss;
            rememberedDismiss = (Function0) () -> invokeDismiss(capturedDismiss);
            $composer1.updateRememberedValue(rememberedDismiss);
         }
         Function0 dismiss = (Function0) rememberedDismiss;

         // Only the variant's stability is passed as changed flags, since the strings are read
         // fresh here.
         AlertDialogKt.alertDialogWithButton(null, btnVariant, title, description, null, false, conf, dismiss, false, StringResources_androidKt.stringResource(DialogStrings.keepAction, $composer1, 0), $composer1, ButtonVariant.Destructive.$stable << 3, 305);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer1.skipToGroupEnd();
      }

      ScopeUpdateScope scope = $composer1.endRestartGroup();
      // Null when no restart is needed; then no restart callback is registered.
      if (scope != null) {
         Function0 finalConfirm = onDeleteConfirmed;
         Function0 finalDismiss = onDismiss;
         scope.updateScope((nextComposer, flags) -> restartLambda(finalConfirm, finalDismiss, $changed, $default, (Composer) nextComposer, (Integer) flags));
      }
   }

   public static final Unit emptyActionOne() {
      return Unit.INSTANCE;
   }

   public static final Unit emptyActionTwo() {
      return Unit.INSTANCE;
   }

   public static final Unit invokeConfirm(Function0 action) {
      action.invoke();
      return Unit.INSTANCE;
   }

   public static final Unit invokeDismiss(Function0 action) {
      action.invoke();
      return Unit.INSTANCE;
   }

   public static final Unit restart(Function0 onDeleteConfirmed, Function0 onDismiss, int $changed, int $default, Composer $composer, int flags) {
      // $changed | 1 sets bit 0, so the restarted call always runs its body instead of skipping.
      DeleteAccountConfirmationDialog(onDeleteConfirmed, onDismiss, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }
}
