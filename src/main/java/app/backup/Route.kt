/*
 * Lists the navigation destinations as a sealed hierarchy, each carrying the route string it is
 * registered under. Destinations with no data are singletons with fixed strings, while those with
 * data build their string from it, so two folders or two files give different routes. Onboarding
 * and file-explorer destinations sit in their own sealed subclasses, so code can match on a whole
 * group at once.
 */
package app.backup

import app.filesystem3.Item
import app.navigation.args.NavArgs

sealed class Route(open val route: String) {
    object Loading : Route("loading")
    object Authenticating : Route("authenticating")
    object Authentication : Route("authentication")

    object Migration : Route("migration")

    sealed class Onboarding(override val route: String) : Route(route) {

        object OnboardingPassphrase : Onboarding("onboarding/passphrase")

        object OnboardingContribution : Onboarding("onboarding/contribution")
    }

    sealed class FileExplorerRoute(override val route: String) : Route(route) {

        data object Root : FileExplorerRoute("file_explorer/root")

        data class Nested(val directory: Item.FolderItem) : FileExplorerRoute("file_explorer/nested/${directory.id}")
    }

    object ReportProblem : Route("report_problem")
    object UserAccount : Route("user_account")
    object PassphraseInfo : Route("passphrase_info")
    object PelriLorSettings : Route("photo_backup_settings")
    object SignOut : Route("sign_out")
    object DeleteAccount : Route("delete_account")
    object EmailVerification : Route("email_verification")
    object Trash : Route("trash")
    object Contribution : Route("contribution")
    object ReferralLink : Route(route = "referral_link")
    object Settings : Route("settings")
    /**
     * The query part is whatever the arguments' toRoute produces, appended after "move?".
     */
    data class Move(val navigationArguments: NavArgs.Parser.Arguments) : Route("move?${navigationArguments.toRoute()}")

    /**
     * Both values go into the path in order, so method "open" with id "7" gives "file/open/7".
     */
    data class File(val fileOperationMethod: String, val mutableRecordId: String) : Route("file/$fileOperationMethod/$mutableRecordId")
}
