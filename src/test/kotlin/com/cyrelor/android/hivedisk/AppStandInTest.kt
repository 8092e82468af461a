package com.cyrelor.android.hivedisk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.EnvironmentRepository
import app.context.AppContext
import app.continuation.ProvidersModule
import app.database.dao.DatabaseDaos
import androidx.core.content.FileProvider
import app.filesystem3.AuthSession
import app.filesystem3.EnvironmentEntity
import app.persistence.DatabaseProvider
import auth.model.Authentication
import authentication.AuthenticationProvider
import authenticationdi.authenticationInitializerKey
import com.statsig.androidsdk.Statsig
import dispatch.DispatcherHolder
import experiment.StatsigFeatureExperiment
import experiment.featureExperimentProvider
import java.time.Instant
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import migrationinjection.getMigrator
import app.session.SessionProvider
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.SignInStandIn
import standin.StandIns
import workerfactory.workerFactoryProvider

/**
 * The app as it starts, against the stand-ins: the app's own database, session, providers and
 * worker factory, with the environment pointed at the backend stand-in and the feature flags at the
 * flag stand-in (nothing on until a test turns it on there). Tests from the app's start
 * derive from it: [signIn], [createWorkspace], then [start] and [awaitRoute].
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppStandInTest {
    @get:Rule val compose = createEmptyComposeRule()

    protected val context: Application = ApplicationProvider.getApplicationContext()
    protected val standIns = StandIns.start()
    protected var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun startApp() {
        AppContext.context = context
        // Installing grants the normal permissions the manifest asks (the network); Robolectric grants none by itself.
        shadowOf(context).grantPermissions(android.Manifest.permission.INTERNET)
        System.setProperty(EnvironmentRepository.ENVIRONMENT_URL_PROPERTY, standIns.environmentUrl)
        System.setProperty(StatsigFeatureExperiment.FLAGS_URL_PROPERTY, standIns.flagsUrl)
        // The database and preferences outlive a test in this process: each test starts fresh.
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { DatabaseProvider.getDatabase().clearAllTables() }
        runBlocking { SessionProvider.getSessionStorage().clearAll(context) }
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        val url = standIns.backendUrl
        runBlocking {
            DatabaseDaos.environmentDao().saveSnapshot(
                EnvironmentEntity("t", url, url, url, url, url, standIns.signIn.clientId, standIns.signIn.domain),
            )
        }
        // The process start runs the manifest's providers (FirebaseApp's first, by its initOrder, then the
        // initializers); Robolectric creates a provider on first use.
        context.contentResolver.acquireContentProviderClient("${context.packageName}.firebaseinitprovider")?.close()
        context.contentResolver.acquireContentProviderClient("${context.packageName}.androidx-startup")?.close()
        authenticationInitializerKey().add(suspend { browser })
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(runBlocking { workerFactoryProvider().get() }).build(),
        )
    }

    @After
    fun stopApp() {
        scenario?.close()
        standIns.stop()
        System.clearProperty(EnvironmentRepository.ENVIRONMENT_URL_PROPERTY)
        System.clearProperty(StatsigFeatureExperiment.FLAGS_URL_PROPERTY)
    }

    /**
     * Signed in through the app's own sign-in (AuthenticationManager.initialize: session and user
     * stored), with the stand-in's authorization and tokens as the browser's part; the sign-in
     * route then records the migrations as done, unless [migrated] is false (an older install), and
     * the photo backup first-run sheet as seen, unless [pelriLorIntroSeen] is false.
     */
    protected fun signIn(migrated: Boolean = true, pelriLorIntroSeen: Boolean = true) = runBlocking {
        DispatcherHolder.instance().initialize(context)
        if (migrated) getMigrator().saveLatestMigrationId()
        if (pelriLorIntroSeen) prefs.preferences().setPelriLorOnboardingCompleted()
    }

    /** The browser's part of the sign-in (SignInTest covers it): the stand-in's authorization, then its tokens. */
    private val browser = object : AuthenticationProvider {
        override fun provider() = AuthSession.AuthProvider.ZITADEL
        override suspend fun signIn(context: Context): Authentication = withContext(Dispatchers.IO) {
            // The sign-in service keeps its own state beside the session, as ZitadelAuthWrapper does.
            DatabaseDaos.sessionState().saveAuthenticationState("{}")
            playSignIn()
        }
        override suspend fun renew(refreshToken: String) = error("not used")
        override suspend fun refresh(session: AuthSession) = error("not used")
        override suspend fun signOut(context: Context) = Unit
    }

    private fun playSignIn(): Authentication {
        val redirect = URLEncoder.encode("app://callback", "UTF-8")
        val location = SignInStandIn.completeAuthorization(
            "${standIns.issuer}/authorize?client_id=${standIns.signIn.clientId}&response_type=code&scope=email%20offline_access%20openid%20profile&redirect_uri=$redirect",
        )
        val code = URI(location).query.split('&').first { it.startsWith("code=") }.substringAfter('=')
        val connection = URI("${standIns.issuer}/token").toURL().openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use {
            it.write("grant_type=authorization_code&code=$code&client_id=${standIns.signIn.clientId}&redirect_uri=$redirect".toByteArray())
        }
        val body = connection.inputStream.readBytes().decodeToString()
        fun field(name: String) = Regex("\"$name\"\\s*:\\s*\"([^\"]*)\"").find(body)?.groupValues?.get(1)
        return Authentication(field("access_token")!!, Date.from(Instant.now().plusSeconds(3600)), field("id_token")!!, field("refresh_token") ?: "", null, "Bearer")
    }

    /**
     * The onboarding's own use cases: the user key from [passphrase], the workspace (volume, trash,
     * profile) on the backend and the free plan, then read back into the database.
     */
    protected fun createWorkspace(passphrase: String = PASSPHRASE) = runBlocking {
        val key = ProvidersModule.userKeyCreatorProvider().parseToken(passphrase)
        ProvidersModule.workspaceCreatorProvider().encode(key)
        providers.subscribeToFreePlanUseCaseProvider()()
        ProvidersModule.workspaceRefresherProvider().flush()
    }

    /**
     * Launches MainActivity as the launcher does, or with [intent], with the feature experiment
     * started as the process start starts it, against the flag stand-in as the test set it.
     */
    protected fun start(intent: Intent? = null): ActivityScenario<MainActivity> {
        startFeatureExperiment()
        return (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenario = it }
    }

    /**
     * The application started the SDK (one per process) before the test named the flag stand-in:
     * once that start is over, the SDK starts anew through the app's own FeatureExperiment.
     */
    private fun startFeatureExperiment() = runBlocking {
        val deadline = System.currentTimeMillis() + 20_000
        while (!Statsig.isInitialized()) {
            check(System.currentTimeMillis() < deadline) { "the feature experiment did not start" }
            Thread.sleep(10)
        }
        Statsig.shutdownSuspend()
        featureExperimentProvider().get().initialize(context, null)
    }

    /** The route pattern the NavHost shows. */
    protected val route: String?
        get() {
            var route: String? = null
            scenario!!.onActivity { route = it.navController?.currentDestination?.route }
            return route
        }

    /** Waits until the NavHost shows [route] (its pattern, e.g. "file_explorer/nested/{id}"). */
    protected fun awaitRoute(route: String, timeoutMs: Long = 20_000) {
        try {
            compose.waitUntil(timeoutMs) { this.route == route }
        } catch (e: Throwable) {
            throw AssertionError("route $route not reached; showing ${this.route}", e)
        }
    }

    /** Starts the app, lets it route (past loading) as it does by itself, then opens [route] (its destination's [pattern]). */
    protected fun startAt(route: String, pattern: String = route) {
        start()
        compose.waitUntil(20_000) { this.route.let { it != null && it != "loading" } }
        scenario!!.onActivity { it.navController!!.navigate(route) }
        awaitRoute(pattern)
    }

    /** Runs the enqueued work (constraints and delays met) until no one-off work is left unfinished. */
    protected fun runAllWork(timeoutMs: Long = 30_000) {
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        val open = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)
        val deadline = System.currentTimeMillis() + timeoutMs
        val started = mutableSetOf<java.util.UUID>()
        while (System.currentTimeMillis() < deadline) {
            val pending = workManager.getWorkInfos(open).get().filter { it.periodicityInfo == null }
            if (pending.isEmpty()) return
            // Off the main thread: the synchronous executor runs the work on the caller's thread.
            val ready = pending.filter { it.state == WorkInfo.State.ENQUEUED && started.add(it.id) }
            if (ready.isNotEmpty()) thread {
                ready.forEach {
                    driver.setAllConstraintsMet(it.id)
                    driver.setInitialDelayMet(it.id)
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        throw AssertionError("work still unfinished: " + workManager.getWorkInfos(open).get())
    }

    companion object {
        const val PASSPHRASE = "correct horse battery staple"
    }
}
