package io.branch.referral

import org.json.JSONObject

/** The requests the Branch SDK keeps to send, read in its own queue (package-private): each one's path and body. */
fun Branch.queuedRequests(): List<Pair<String, JSONObject>> =
    (0 until requestQueue_.size).mapNotNull { requestQueue_.peekAt(it) }.map { it.requestPath_.path to it.post }
