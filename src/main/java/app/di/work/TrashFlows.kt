package app.di.work

import app.routes.Routes

/** How many operations of a work name are running (the stop dialogs' count check). */
fun getSyncFlow() = Routes.syncFlow

/** The trashed entries. */
fun getUploadFlow() = Routes.uploadFlow

/** Whether a remove-from-trash work is running. */
fun getPaymentFlow() = Routes.paymentFlow
