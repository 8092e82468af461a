/*
 * Resource ids for the report-a-problem screen, read from the generated R when the object is first
 * used.
 */
package app.reportproblem

import com.cyrelor.android.hivedisk.R

/**
 * String ids the report-a-problem screen reads.
 */
object ReportProblemStrings {
    val deviceInfo = R.string.report_problem_device_info
    val appVersion = R.string.report_problem_app_version
    val emailErrorTitle = R.string.report_problem_email_error_title
    /**
     * Holds the email error message string, despite its Confirm name.
     */
    val emailErrorConfirm = R.string.report_problem_email_error_message
    val screenTitle = R.string.report_problem_screen_title
    val reportTitle = R.string.report_problem_report_title
    val logsNote = R.string.report_problem_logs_note
    val sendReport = R.string.report_problem_send_report
    val footerNote = R.string.report_problem_footer_note
}

/**
 * Drawable ids; logsNoteIcon goes beside the logs note text.
 */
object AppIcons {
    val logsNoteIcon = R.drawable.ic_info_24
}
