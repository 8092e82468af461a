/*
 * Drives a full sign-in through AuthenticationManager with the test acting as the browser, then
 * checks that an expired token is renewed. setUp sends every HttpsURLConnection to the StandIns
 * sign-in server's client context, starts the manifest's providers, registers a browser activity
 * for AppAuth to launch, and saves an environment row that points at the StandIns backend. The
 * test runs initialize off the main thread through whileLooping, whose step playBrowser answers
 * each activity as it starts. A second manager, with a clock two hours ahead, then authenticates
 * against tokens the server has expired. tearDown must undo setUp's process-wide socket factory.
 */
package authentication

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.context.AppContext
import authenticationdi.authenticationProvider
import app.database.dao.DatabaseDaos
import app.filesystem3.EnvironmentEntity
import com.cyrelor.android.modules.authentication.wrapper.zitadel.ZitadelAuthenticationActivity
import dispatch.DispatcherHolder
import java.time.Clock
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SignInStandIn
import standin.StandIns

/**
 * Sign-in through the real ZitadelAuthWrapper and AppAuth against the HTTPS sign-in stand-in (the
 * test plays the browser): the session is saved, and once its access token has expired the next
 * authenticate renews it with the refresh token.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Started when the instance is built, so before setUp runs; https = true gives the sign-in
     * server the TLS endpoint whose client context setUp installs.
     */
    private val standIns = StandIns.start(https = true)
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Captured before setUp replaces it, so tearDown can restore the JVM-wide default that later
     * tests in the same process would otherwise inherit.
     */
    private val defaultSockets = HttpsURLConnection.getDefaultSSLSocketFactory()

    @Before
    fun setUp() {
        // The default factory is global: every HttpsURLConnection opened from now on uses the
        // sign-in server's client context.
        HttpsURLConnection.setDefaultSSLSocketFactory(standIns.signIn.clientSslContext().socketFactory)
        AppContext.context = app
        // The process start runs the manifest's providers (FirebaseApp's first, then the initializers); Robolectric
        // creates a provider on first use.
        app.contentResolver.acquireContentProviderClient("${app.packageName}.firebaseinitprovider")?.close()
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")?.close()
        // A browser for AppAuth to open the authorization page in.
        val browser = ComponentName("test.browser", "test.browser.Browser")
        // Robolectric's package manager knows no browser. A VIEW activity that is BROWSABLE for
        // http and https lets AppAuth resolve one and open the authorization page.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("http")
                addDataScheme("https")
            })
        }
        // One backend URL fills all five endpoint fields. The client id and domain come from the
        // sign-in server, so the authorization request goes to it.
        val url = standIns.backendUrl
        runBlocking {
            DatabaseDaos.environmentDao().saveSnapshot(
                EnvironmentEntity("t", url, url, url, url, url, standIns.signIn.clientId, standIns.signIn.domain),
            )
        }
    }

    @After
    fun tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSockets)
        standIns.stop()
    }

    /** Runs [block] off the main thread while the main looper turns, until it ends. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> whileLooping(block: suspend () -> T, step: () -> Unit = {}): T {
        // The block runs on Dispatchers.IO because the calling thread is the one that pumps the
        // main looper. If the block waited on main-thread work from that same thread, it would
        // never finish.
        val job: Deferred<T> = GlobalScope.async(Dispatchers.IO) { block() }
        // Each pass runs posted main-thread work, then step, then sleeps 10 ms. There is no
        // timeout: a block that never completes hangs the test.
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            step()
            Thread.sleep(10)
        }
        // The job is already complete, so await returns at once or rethrows the block's failure.
        return runBlocking { job.await() }
    }

    /** The browser's part: the authorization page answers at once and the redirect comes back. */
    private fun playBrowser() {
        // With nothing started this returns, and whileLooping retries on its next pass. Any other
        // activity taken here is dropped.
        val launched = shadowOf(app).nextStartedActivity ?: return
        if (launched.component?.className != ZitadelAuthenticationActivity::class.java.name) return
        // setup creates, starts and resumes the activity; it then starts AppAuth's management
        // activity for a result.
        val sign = Robolectric.buildActivity(ZitadelAuthenticationActivity::class.java, launched).setup()
        val request = shadowOf(sign.get()).nextStartedActivityForResult
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
        // The intent the management activity fires at the browser carries the authorization URL as
        // its data.
        val authUrl = shadowOf(management.get()).nextStartedActivity.data.toString()
        // The server grants authorization at once and returns the redirect URI with the code.
        val redirect = SignInStandIn.completeAuthorization(authUrl)
        // Delivering the redirect as a new intent lets AppAuth exchange the code and finish with a
        // result.
        management.newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(app, android.net.Uri.parse(redirect))).resume()
        val result = shadowOf(management.get())
        // The management activity's result goes back to the Zitadel activity as the answer to its
        // request.
        shadowOf(sign.get()).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
    }

    @Test
    fun signInSavesTheSessionAndAnExpiredTokenIsRenewed() {
        val manager = runBlocking { DispatcherHolder.getAuthenticationManager()() }
        whileLooping({ manager.initialize(app) }, ::playBrowser)

        // This is the session initialize stored; its access token is compared with the renewed one
        // below.
        val session = runBlocking { DatabaseDaos.sessionState().getAuthentication() }
        val sub = standIns.signIn.loginUser.sub
        assertEquals(sub, runBlocking { manager.getUserId() })
        assertEquals(sub, standIns.signIn.subjectOf(session.accessToken))

        // An hour on, the stored access token has expired: authenticate renews it.
        standIns.signIn.expireAccessTokens()
        // This manager shares the DAO and adapter but runs on a clock two hours ahead, so the
        // stored expiry is already past and authenticate cannot return the stored session
        // unchanged.
        val later = AuthenticationManager(
            ::authenticationProvider,
            { DatabaseDaos.sessionState() },
            { registry.ProviderRegistry.userDataJsonAdapter() },
            Clock.offset(Clock.systemUTC(), Duration.ofHours(2)),
        )
        // No step is given: renewal should need no browser.
        val renewed = whileLooping({ later.authenticate() })
        assertNotEquals(session.accessToken, renewed.accessToken)
        // After expireAccessTokens the old token no longer resolves to a subject.
        assertNull(standIns.signIn.subjectOf(session.accessToken))
        assertEquals(sub, standIns.signIn.subjectOf(renewed.accessToken))
        // The renewed session must also be what the DAO now returns.
        assertEquals(renewed, runBlocking { DatabaseDaos.sessionState().getAuthentication() })
    }
}
