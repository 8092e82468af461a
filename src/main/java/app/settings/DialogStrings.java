package app.settings;

import com.cyrelor.android.hivedisk.R;

/**
 * Strings of the sign-out and delete-account confirmation dialogs (ui/dialog). Their ids come
 * from the generated R.
 */
public abstract class DialogStrings {
    public static int signOutMessage = R.string.sign_out_confirmation_message;
    public static int signOutAction = R.string.sign_out_action;
    public static int signOutDescription = R.string.sign_out_description;
    public static int cancelAction = R.string.cancel_action;
    public static int deleteAccountAction = R.string.delete_account_action;
    public static int deleteAccountTitle = R.string.delete_account_title;
    public static int deleteAccountDescription = R.string.delete_account_description;
    public static int keepAction = R.string.keep_action;
}
