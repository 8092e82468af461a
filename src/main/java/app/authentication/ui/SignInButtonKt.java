package app.authentication.ui;

import ad.Unit;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import app.onboarding.Strings;
import app.ui.composables.FilledButtonCta1Kt;

import i1.f_2;

import n0.Composer;
import n0.ComposerKt;
import n0.ScopeUpdateScope;
import n0.f1_2;

import qd.Function0;

public abstract class SignInButtonKt {
   /**
    * Draws a filled button labelled Strings.continueLabel. Bit 1 of $default falls back to
    * Modifier.a_6 and bit 2 falls back to emptyClick.
    */
   public static final void SignInButton(Modifier modifier, Function0 onClick, Composer $composer, final int $changed, final int $default) {
      int $dirty;
      Composer composer = $composer.j(-1822880137);
      // Bits 1 and 2 of $default mark parameters left at their default values.
      if (($default & 1) != 0) {
         // Each parameter owns a 3-bit slot in $changed: 6 masks modifier's slot and 48 masks
         // onClick's.
         $dirty = $changed | 6;
      } else if (($changed & 6) == 0) {
         // When W(modifier) is true the slot gets 4, otherwise 2, and it is merged with the
         // caller's bits.
         $dirty = (composer.W(modifier) ? 4 : 2) | $changed;
      } else {
         $dirty = $changed;
      }
      if (($default & 2) != 0) {
         $dirty |= 48;
      } else if (($changed & 48) == 0) {
         // onClick's slot sits three bits higher than modifier's, so 32 or 16 are used here
         // instead of 4 or 2.
         $dirty |= composer.G(onClick) ? 32 : 16;
      }
      // The body is skipped only when the bits under mask 19 equal exactly 18. For example, $dirty
      // 18 goes to M() and 34 runs.
      if (composer.r(($dirty & 19) != 18, $dirty & 1)) {
         if (($default & 1) != 0) {
            modifier = Modifier.a_6;
         }
         if (($default & 2) != 0) {
            // If E() equals Composer.a.a(), a new no-op lambda is stored through w. Otherwise the
            // stored one is reused, so the default is not rebuilt on every pass.
            Object it$iv$iv = composer.E();
            if (it$iv$iv == Composer.a.a()) {
               it$iv$iv = (Function0) () -> emptyClick();
               composer.w(it$iv$iv);
            }
            onClick = (Function0) it$iv$iv;
         }
         Function0 onClick2 = onClick;
         if (ComposerKt.L()) {
            ComposerKt.U(-1822880137, $dirty, -1, "com.cyrelor.android.modules.ui.authentication.composables.SignInButton (SignInButton.kt:18)");
         }
         // The shift moves onClick's slot into the fourth argument's position. For example, 32 <<
         // 6 is 2048, which mask 7168 keeps.
         FilledButtonCta1Kt.FilledButtonCta1Content(TestTagKt.a(modifier, "AUTHENTICATION_SCREEN_CONTINUE_BUTTON_TEST_TAG"), false, null, onClick2, f_2.c(Strings.continueLabel, composer, 0), composer, $dirty << 6 & 7168, 6);
         if (ComposerKt.L()) {
            ComposerKt.T();
         }
         // Writes the resolved handler back so the restart lambda captures the default, not the
         // caller's null.
         onClick = onClick2;
      } else {
         composer.M();
      }
      // Registers a restart that calls SignInButton again with the same arguments and $default.
      ScopeUpdateScope scope = composer.o();
      if (scope != null) {
         final Modifier modifier2 = modifier;
         final Function0 onClick3 = onClick;
         scope.a((nextComposer, force) -> signInButtonWithFlags$lambda$2(modifier2, onClick3, $changed, $default, (Composer) nextComposer, (Integer) force));
      }
   }

   /**
    * Default click handler: it does nothing and returns Unit.a.
    */
   public static final Unit emptyClick() {
      return Unit.a;
   }

   public static final Unit signInButtonWithFlags$lambda$2(Modifier modifier, Function0 onClick, int $changed, int $default, Composer $composer, int $force) {
      // Bit 0 is set on $changed before it is passed through f1_2.a.
      SignInButton(modifier, onClick, $composer, f1_2.a($changed | 1), $default);
      return Unit.a;
   }
}
