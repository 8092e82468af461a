package app.result

import java.net.UnknownHostException

/** True when this failure, or one of its causes, is a host that could not be resolved (offline). */
fun Throwable.isNetworkFailure(): Boolean =
    generateSequence(this) { it.cause }.any { it is UnknownHostException }
