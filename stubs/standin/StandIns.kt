package standin

/*
 * Starts and stops the server stand-ins together (SignInStandIn for the OpenID sign-in service,
 * BackendStandIn for the app's backend, FlagStandIn for the feature-flag service), for tests and
 * for the README's start command.
 * Stands for no outside code by itself.
 */

import java.io.File

class StandIns private constructor(val signIn: SignInStandIn, val backend: BackendStandIn, val flags: FlagStandIn) : AutoCloseable {
    /** The environment document's URL: the setting the app needs to reach the backend and the sign-in. */
    val environmentUrl: String get() = backend.environmentUrl
    /** The feature-flag service's root: the app's setting for it (StatsigFeatureExperiment.FLAGS_URL_PROPERTY). */
    val flagsUrl: String get() = flags.apiUrl
    val backendUrl: String get() = backend.baseUrl
    val issuer: String get() = signIn.issuer

    fun stop() {
        flags.stop()
        backend.stop()
        signIn.stop()
    }

    override fun close() = stop()

    companion object {
        /**
         * Starts them on free 127.0.0.1 ports; [dir] keeps the sign-in and backend state (null =
         * memory); with [https] the sign-in stand-in serves HTTPS (see SignInStandIn).
         */
        @JvmStatic
        @JvmOverloads
        fun start(dir: File? = null, signInPort: Int = 0, backendPort: Int = 0, https: Boolean = false, flagsPort: Int = 0): StandIns {
            val signIn = SignInStandIn(dir, https = https)
            signIn.start(signInPort)
            val backend = BackendStandIn(signIn, dir)
            val flags = FlagStandIn()
            try {
                backend.start(backendPort)
                flags.start(flagsPort)
            } catch (e: Exception) {
                backend.stop()
                signIn.stop()
                throw e
            }
            return StandIns(signIn, backend, flags)
        }
    }
}

/**
 * The start command: `main [state-dir] [sign-in-port] [backend-port] [flags-port] [gate:NAME |
 * experiment:NAME]...` (port 0 = a free one). Each `gate:NAME` turns that gate on for every user,
 * each `experiment:NAME` runs that experiment holding every user. Prints the URLs and runs until
 * stdin closes or the process is stopped. Whoever opens the authorization URL in a browser is
 * signed in at once as the login user (user@hivedisk.test).
 */
fun main(args: Array<String>) {
    val dir = args.getOrNull(0)?.takeIf { it.isNotEmpty() && it != "-" }?.let(::File)
    val standIns = StandIns.start(dir, args.getOrNull(1)?.toInt() ?: 0, args.getOrNull(2)?.toInt() ?: 0, flagsPort = args.getOrNull(3)?.toInt() ?: 0)
    args.drop(4).forEach { arg ->
        when {
            arg.startsWith("gate:") -> standIns.flags.setGate(arg.removePrefix("gate:"))
            arg.startsWith("experiment:") -> standIns.flags.setExperiment(arg.removePrefix("experiment:"))
            else -> error("Not gate:NAME or experiment:NAME: $arg")
        }
    }
    Runtime.getRuntime().addShutdownHook(Thread { standIns.stop() })
    println("sign-in issuer:   ${standIns.issuer}")
    println("backend:          ${standIns.backendUrl}")
    println("environment URL:  ${standIns.environmentUrl}")
    println("flag service:     ${standIns.flagsUrl} (hivedisk.flags.url)")
    println("login user:       ${standIns.signIn.loginUser.email} (sub ${standIns.signIn.loginUser.sub})")
    println("state:            ${dir?.absolutePath ?: "in memory"}")
    println("Close stdin (Ctrl-D) to stop.")
    while (System.`in`.read() >= 0) Unit
    standIns.stop()
}
