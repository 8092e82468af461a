/*
 * Defines a closed tree of events, each with a string key and its own fields. Every branch is
 * sealed, so a `when` over Event or any branch can be exhaustive without an else. Most branches
 * pass their own key up to Event. Settings and UiClick instead give all their members one shared
 * key and keep each member's name in a separate cached property. Several members share one key and
 * differ only by class, so a consumer that must tell them apart has to check the type.
 */
package app.event

/**
 * Open so that nested branches can redeclare key as their own constructor property. Each subclass
 * either forwards a value or fixes a literal.
 */
sealed class Event(open val key: String) {

    sealed class FileUpload(override val key: String) : Event(key) {
        /**
         * Success and Failure share the key FILE_UPLOADED. cached is set by the subtype, not by
         * the caller: true for Success and false for Failure, so the two cannot be mixed up.
         */
        sealed class FileUploaded(
            open val durationSec: Long,
            open val fileExtension: String?,
            open val fileId: String,
            open val method: FileOperationMethod,
            open val numberOfFiles: Int,
            open val sizeInBytes: Long?,
            val cached: Boolean,
        ) : FileUpload("FILE_UPLOADED") {

            /**
             * cached is not a data-class parameter, so equals and copy leave it out. This changes
             * nothing, because its value never varies within this class.
             */
            data class Success(
                override val durationSec: Long,
                override val fileExtension: String?,
                override val fileId: String,
                override val method: FileOperationMethod,
                override val numberOfFiles: Int,
                override val sizeInBytes: Long?,
            ) : FileUploaded(
                durationSec = durationSec,
                fileExtension = fileExtension,
                fileId = fileId,
                method = method,
                numberOfFiles = numberOfFiles,
                sizeInBytes = sizeInBytes,
                cached = true,
            )

            /**
             * reason is in the primary constructor, so two Failures that differ only in reason are
             * unequal.
             */
            data class Failure(
                override val durationSec: Long,
                override val fileExtension: String?,
                override val fileId: String,
                override val method: FileOperationMethod,
                override val numberOfFiles: Int,
                override val sizeInBytes: Long?,
                val reason: String,
            ) : FileUploaded(
                durationSec = durationSec,
                fileExtension = fileExtension,
                fileId = fileId,
                method = method,
                numberOfFiles = numberOfFiles,
                sizeInBytes = sizeInBytes,
                cached = false,
            )
        }
    }

    sealed class FileDownload(override val key: String) : Event(key) {
        /**
         * Follows the same pattern as FileUploaded, under the key FILE_DOWNLOADED.
         */
        sealed class FileDownloaded(
            open val durationSec: Long,
            open val fileExtension: String?,
            open val fileId: String,
            open val method: FileOperationMethod,
            open val numberOfFiles: Int,
            open val sizeInBytes: Long?,
            val cached: Boolean,
        ) : FileDownload("FILE_DOWNLOADED") {

            /**
             * sizeInBytes is a non-null Long here, which Kotlin allows as an override of the base
             * Long? property. Code that holds only a FileDownloaded reference still sees it as
             * nullable.
             */
            data class Success(
                override val durationSec: Long,
                override val fileExtension: String?,
                override val fileId: String,
                override val method: FileOperationMethod,
                override val numberOfFiles: Int,
                override val sizeInBytes: Long,
            ) : FileDownloaded(
                durationSec = durationSec,
                fileExtension = fileExtension,
                fileId = fileId,
                method = method,
                numberOfFiles = numberOfFiles,
                sizeInBytes = sizeInBytes,
                cached = true,
            )

            /**
             * Unlike the download Success, null may be passed for sizeInBytes.
             */
            data class Failure(
                override val durationSec: Long,
                override val fileExtension: String?,
                override val fileId: String,
                override val method: FileOperationMethod,
                override val numberOfFiles: Int,
                override val sizeInBytes: Long?,
                val reason: String,
            ) : FileDownloaded(
                durationSec = durationSec,
                fileExtension = fileExtension,
                fileId = fileId,
                method = method,
                numberOfFiles = numberOfFiles,
                sizeInBytes = sizeInBytes,
                cached = false,
            )
        }
    }

    /**
     * The key is fixed and isEnabled carries the value, so enabling and disabling report the same
     * key.
     */
    data class PelriLorEnabled(val isEnabled: Boolean) : Event("MOBILE_PHOTO_BACKUP_ENABLED")

    data class PelriLorMobileDataEnabled(val isEnabled: Boolean) : Event("MOBILE_PHOTO_BACKUP_MOBILE_DATA")

    sealed class Auth(override val key: String) : Event(key) {

        /**
         * All three members report ONBOARD_ENTER_PASSWORD. Only the two error objects add an
         * errorCode through ErrorEvent.
         */
        sealed class OnboardPassword : Auth("ONBOARD_ENTER_PASSWORD") {

            object PasswordGenericError : OnboardPassword(), ErrorEvent {
                override val errorCode: String = "generic"
            }

            object PasswordInvalid : OnboardPassword(), ErrorEvent {
                override val errorCode: String = "password_invalid"
            }

            data object ValidatePassphraseScreen : OnboardPassword()
        }

        /**
         * A distinct type from Event.Contribution and Settings.Contribution, so references need
         * the enclosing name to pick the right one.
         */
        data class Contribution(
            val amount: Double,
            val amountUnit: String,
            val value: Boolean,
        ) : Auth("ONBOARD_USER_CONTRIBUTION")

        /**
         * Each subtype sets success and message. DefaultAuthCompleted gives true with an empty
         * message. Failure gives false and uses its reason as the message.
         */
        sealed class AuthCompleted(val success: Boolean, val message: String?) :
            Auth("AUTH_COMPLETED") {
            object DefaultAuthCompleted : AuthCompleted(true, "")
            data class Failure(val reason: String) : AuthCompleted(false, reason)
        }

        data object OnboardAllSet : Auth("ONBOARD_ALL_SET")

    }

    sealed class Verification(override val key: String) : Event(key) {
        sealed class VerificationSuccess : Verification("VERIFY_SUCCESS") {
            data object Success : VerificationSuccess()
        }

        /**
         * Every member reports VERIFY_EMAIL, so the members are told apart only by class.
         */
        sealed class EmailVerification : Verification("VERIFY_EMAIL") {
            data object DisplayEmailVerificationScreen : EmailVerification()
            object EmailNotVerified : EmailVerification(), ErrorEvent {
                override val errorCode: String = "email_is_not_verified"
            }

            /**
             * Resend, OpenEmailApp and CheckEmailIsVerified are different types, so they never
             * compare equal even when they carry the same label.
             */
            data class Resend(val label: String) : EmailVerification()
            object ResendingFailed : EmailVerification(), ErrorEvent {
                override val errorCode: String = "resending_failed"
            }

            data class OpenEmailApp(val label: String) : EmailVerification()
            data class CheckEmailIsVerified(val label: String) : EmailVerification()
        }
    }

    /**
     * Either amount may be null on its own, so consumers must handle each one separately.
     */
    data class DisplayMainScreen(
        val availableSpaceAmountInBytes: Long?,
        val usedSpaceAmountInBytes: Long?,
    ) : Event("HOME_MOBILE")

    data class Contribution(val amountInGbh: Double) : Event("CONTRIBUTE_MOBILE")

    data object SignOut : Event("LOGOUT_EVENT")

    /**
     * Has the same simple name as UiClick.DeleteAccount. The key here is ACCOUNT_DELETED, while
     * that one reports UI_CLICK.
     */
    data object DeleteAccount : Event("ACCOUNT_DELETED")

    data object DisplayAuthenticationScreen : Event("WELCOME_VIEWED")

    data object StorageFullPrompt : Event("STORAGE_FULL_PROMPT")

    /** The photo backup folder screen: viewed, its buttons, and the account's storage use. */
    sealed class PelriLorFolder(key: String) : Event(key) {
        /**
         * Each folder member forwards its own key, unlike Settings and UiClick, so the key alone
         * identifies the button.
         */
        data object Viewed : PelriLorFolder("MOBILE_PHOTO_BACKUP_VIEWED")
        data object EnableClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_ENABLE_CLICKED")
        data object DisableClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_DISABLE_CLICKED")
        data object SettingsClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_SETTINGS_CLICKED")
        data object SortClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_SORT_CLICKED")
        data object UpgradeClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_UPGRADE_CLICKED")
        data object RetryClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_RETRY_CLICKED")
        data object StopClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_STOP_CLICKED")
        data object PresentationModeClicked : PelriLorFolder("MOBILE_PHOTO_BACKUP_PRESENTATION_MODE_CLICKED")
        /**
         * The only member here that carries data. Both values may be null, and its key has no
         * MOBILE_PHOTO_BACKUP prefix.
         */
        data class StorageUsage(val usedSpace: Long?, val totalSpace: Long?) : PelriLorFolder("STORAGE_USAGE")
    }

    data object PelriLorIntro : Event("MOBILE_PHOTO_BACKUP_INTRO")

    /**
     * The constructor key is not passed to Event. Every member reports SETTINGS, and the name
     * given here is stored in cached instead.
     */
    sealed class Settings(key: String) : Event("SETTINGS") {
        /**
         * For example, Settings.Contribution(5.0, "GB", true).key is "SETTINGS", while its cached
         * is "Contribution".
         */
        val cached: String = key

        data class Contribution(
            val amount: Double,
            val amountUnit: String,
            val value: Boolean,
        ) : Settings("Contribution")
    }

    /**
     * Follows the same pattern as Settings. Share.key is "UI_CLICK", while Share.cached is
     * "share".
     */
    sealed class UiClick(key: String) : Event("UI_CLICK") {
        /**
         * Stays empty unless a member overrides it. The base initializer still runs, but the
         * getter returns the override's value.
         */
        open val extra: String = ""
        val cached: String = key

        data object MoveToTrash : UiClick("move_to_trash")
        data object MakeOnlineOnly : UiClick("make_online_only")
        data object ValidateMove : UiClick("validate_move")
        data object IntentMove : UiClick("intent_to_move")
        data object Share : UiClick("share")
        data object ReDownload : UiClick("re_download")
        data object IntentRename : UiClick("intent_rename")
        data object ConfirmRename : UiClick("confirm_rename")
        data object NavigatePassphrase : UiClick("navigate_passphrase")
        data object LogOut : UiClick("log_out")
        data object DeleteAccount : UiClick("intent_delete_account")

        /**
         * Here extra is readable text that differs from cached. CreateFolder, AddPhotos and
         * AddFiles instead repeat their cached name in extra.
         */
        data object NavigateReportProblem : UiClick("navigate_report_problem") {
            override val extra = "Report a problem"
        }

        data object CreateFolder : UiClick("intent_add_folder") {
            override val extra = "intent_add_folder"
        }

        data object AddPhotos : UiClick("intent_add_photos") {
            override val extra = "intent_add_photos"
        }

        data object AddFiles : UiClick("intent_add_files") {
            override val extra = "intent_add_files"
        }

        data object NavigateReferralLink : UiClick("navigate_refer")
        data object NavigateSettings : UiClick("navigate_settings")
        data object NavigateTrash : UiClick("navigate_trash_bin")
        data object NavigatePelriLor : UiClick("navigate_photo_backup")
        data object NavigateStore : UiClick("navigate_my_disk")
        data object EmptyTrash : UiClick("empty_trash")
        data object ReferralLinkShare : UiClick("intent_refer")
        data object NavigateDeleteAccount : UiClick("navigate_delete_account")
        data object NavigateContribution : UiClick("navigate_contribution")
        data object RestoreFileFolder : UiClick("restore_file_folder")
        data object ClickToPreview : UiClick("click_to_preview")
        data object ViewPreview : UiClick("view_preview")
        data object StopPelriLor : UiClick("stop_photo_backup")
        /**
         * extra carries the state as "off", and ContributionOn carries "on", next to their cached
         * names.
         */
        data object ContributionOff : UiClick("contribution_off") {
            override val extra = "off"
        }

        data object ContinueWithSignIn : UiClick("continue_to_signin")

        data object ContributionOn : UiClick("contribution_on") {
            override val extra = "on"
        }

    }
}
