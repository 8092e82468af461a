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

public abstract class SignOutConfirmationDialogKt {
   public static Unit restartLambda(String message, Function0 onSignOutConfirmed, Function0 onDismiss, int $changed, int $default, Composer $composer, int flags) {
      return restart(message, onSignOutConfirmed, onDismiss, $changed, $default, $composer, flags);
   }

   public static final void SignOutConfirmationDialog(String message, Function0 onSignOutConfirmed, Function0 onDismiss, Composer $composer, int $changed, int $default) {
      int $dirty1 = $changed;
      Composer $composer1 = $composer.startRestartGroup(2072809509);
      // message never gets the defaulted code. A missing message is first marked unchanged (2),
      // and its bits are cleared once the default is resolved.
      if (($changed & 6) == 0) {
         $dirty1 |= ($default & 1) == 0 && $composer1.changed(message) ? 4 : 2;
      }

      if (($default & 2) != 0) {
         $dirty1 |= 48;
      } else if (($changed & 48) == 0) {
         $dirty1 |= $composer1.changedInstance(onSignOutConfirmed) ? 32 : 16;
      }

      if (($default & 4) != 0) {
         $dirty1 |= 384;
      } else if (($changed & 384) == 0) {
         $dirty1 |= $composer1.changedInstance(onDismiss) ? 256 : 128;
      }

      // Mask 147 is bit 0 plus the unchanged codes of all three parameters (2 | 16 | 128 = 146).
      // Any change or a forced restart runs the body.
      if ($composer1.shouldExecute(($dirty1 & 147) != 146, $dirty1 & 1)) {
         $composer1.startDefaults();
         // Defaults are recomputed on a normal call or when invalidated. A forced restart with
         // valid defaults skips the defaults group and keeps the message it was restarted with.
         if (($changed & 1) == 0 || $composer1.getDefaultsInvalid()) {
            if (($default & 1) != 0) {
               message = StringResources_androidKt.stringResource(DialogStrings.signOutMessage, $composer1, 0);
               // -15 clears bits 1 to 3, so message's change state counts as unknown after it is
               // replaced by the resource string.
               $dirty1 &= -15;
            }

            // Missing actions fall back to remembered no-op actions
            if (($default & 2) != 0) {
               // Remembered slots are read in call order, so these reads must keep the same
               // sequence.
               Object defaultConfirm = $composer1.rememberedValue();
               if (defaultConfirm == Composer.Companion.getEmpty()) {
                  defaultConfirm = (Function0) () -> emptyActionOne();
                  $composer1.updateRememberedValue(defaultConfirm);
               }
               onSignOutConfirmed = (Function0) defaultConfirm;
            }

            if (($default & 4) != 0) {
               Object defaultDismiss = $composer1.rememberedValue();
               if (defaultDismiss == Composer.Companion.getEmpty()) {
                  defaultDismiss = (Function0) () -> emptyActionTwo();
                  $composer1.updateRememberedValue(defaultDismiss);
               }
               onDismiss = (Function0) defaultDismiss;
            }
         } else {
            $composer1.skipToGroupEnd();
            if (($default & 1) != 0) {
               // A message passed back by a restart is still a resolved default, so its bits are
               // cleared the same way.
               $dirty1 &= -15;
            }
         }

         $composer1.endDefaults();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2072809509, $dirty1, -1, "com.example.android.modules.ui.user.account.dialog.SignOutConfirmationDialog (SignOutConfirmationDialog.kt:15)");
         }

         ButtonVariant.Destructive btnVariant = new ButtonVariant.Destructive(StringResources_androidKt.stringResource(DialogStrings.signOutAction, $composer1, 0));
         String description = StringResources_androidKt.stringResource(DialogStrings.signOutDescription, $composer1, 0);
         // Only a reported change to onSignOutConfirmed (32 under mask 112) or an empty slot
         // replaces the stored wrapper.
         boolean confirmChanged = ($dirty1 & 112) == 32;
         Object rememberedConfirm = $composer1.rememberedValue();
         if (confirmChanged || rememberedConfirm == Composer.Companion.getEmpty()) {
            Function0 capturedConfirm = onSignOutConfirmed;
            rememberedConfirm = (Function0) () -> invokeConfirm(capturedConfirm);
            $composer1.updateRememberedValue(rememberedConfirm);
         }
         Function0 logout = (Function0) rememberedConfirm;

         boolean dismissChanged = ($dirty1 & 896) == 256;
         Object rememberedDismiss = $composer1.rememberedValue();
         if (dismissChanged || rememberedDismiss == Composer.Companion.getEmpty()) {
            Function0 capturedDismiss = onDismiss;
            rememberedDismiss = (Function0) () -> invokeDismiss(capturedDismiss);
            $composer1.updateRememberedValue(rememberedDismiss);
         }
         Function0 cancel = (Function0) rememberedDismiss;

         // Changed flags for the callee: the variant's stability, plus message's bits moved from
         // mask 14 to 896 (14 << 6), the third argument's slot.
         AlertDialogKt.alertDialogWithButton(null, btnVariant, message, description, null, false, logout, cancel, false, StringResources_androidKt.stringResource(DialogStrings.cancelAction, $composer1, 0), $composer1, ButtonVariant.Destructive.$stable << 3 | $dirty1 << 6 & 896, 305);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer1.skipToGroupEnd();
      }

      ScopeUpdateScope scope = $composer1.endRestartGroup();
      if (scope != null) {
         String finalMessage = message;
         Function0 finalConfirm = onSignOutConfirmed;
         Function0 finalDismiss = onDismiss;
         scope.updateScope((nextComposer, flags) -> restartLambda(finalMessage, finalConfirm, finalDismiss, $changed, $default, (Composer) nextComposer, (Integer) flags));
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

   public static final Unit restart(String message, Function0 onSignOutConfirmed, Function0 onDismiss, int $changed, int $default, Composer $composer, int flags) {
      // $changed | 1 sets bit 0, so the restarted call always runs rather than skipping.
      SignOutConfirmationDialog(message, onSignOutConfirmed, onDismiss, $composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
      return Unit.INSTANCE;
   }
}
