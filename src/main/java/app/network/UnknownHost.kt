package app.network

import app.result.isNetworkFailure

/** The download use case's name for [isNetworkFailure]. */
fun isUnknownHost(throwable: Throwable): Boolean = throwable.isNetworkFailure()
