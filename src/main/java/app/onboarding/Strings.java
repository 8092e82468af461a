package app.onboarding;

import com.cyrelor.android.hivedisk.R;

/**
 * The onboarding screens' string ids, read from the generated R.
 */
public abstract class Strings {
    public static int continueLabel = R.string.continue_label;
}
