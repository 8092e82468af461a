package com.cyrelor.android.modules.authentication.wrapper.zitadel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import kotlinx.coroutines.CompletableDeferred

/**
 * Starts the sign-in library's authorization intent and hands its result back to the suspended
 * [launch] call, then finishes.
 */
class ZitadelAuthenticationActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the authorization flow is already running and its result still comes
        // to onActivityResult.
        if (savedInstanceState == null) {
            val authorizationIntent = IntentCompat.getParcelableExtra(intent, EXTRA_AUTHORIZATION_INTENT, Intent::class.java)
            if (authorizationIntent == null) {
                complete(null)
            } else {
                @Suppress("DEPRECATION")
                startActivityForResult(authorizationIntent, REQUEST_CODE_AUTHORIZATION)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_AUTHORIZATION) complete(data)
    }

    private fun complete(data: Intent?) {
        pendingResult?.complete(data)
        pendingResult = null
        finish()
    }

    companion object {
        private const val EXTRA_AUTHORIZATION_INTENT = "authorization_intent"
        private const val REQUEST_CODE_AUTHORIZATION = 1

        @Volatile
        private var pendingResult: CompletableDeferred<Intent?>? = null

        /**
         * Runs the authorization intent and returns the result data, with the authorization
         * response or error in it; null when the flow ended without data.
         */
        suspend fun launch(context: Context, authorizationIntent: Intent): Intent? {
            val result = CompletableDeferred<Intent?>()
            // A flow that was still waiting is abandoned.
            pendingResult?.complete(null)
            pendingResult = result
            val intent = Intent(context, ZitadelAuthenticationActivity::class.java)
                .putExtra(EXTRA_AUTHORIZATION_INTENT, authorizationIntent)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return result.await()
        }
    }
}
