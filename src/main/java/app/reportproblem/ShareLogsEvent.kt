/*
 * Closed set of singleton events carried by ReportProblemViewModel's event flow.
 */
package app.reportproblem

sealed class ShareLogsEvent {
    object Requested : ShareLogsEvent()

    object Completed : ShareLogsEvent()
}
