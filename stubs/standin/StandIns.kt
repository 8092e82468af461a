package standin

/*
 * Starts and stops the two server stand-ins together (SignInStandIn for the OpenID sign-in
 * service, BackendStandIn for the app's backend), for tests and for the README's start command.
 * Stands for no outside code by itself.
 */

import java.io.File

class StandIns private constructor(val signIn: SignInStandIn, val backend: BackendStandIn) : AutoCloseable {
    /** The environment document's URL: the one setting the app needs to reach both stand-ins. */
    val environmentUrl: String get() = backend.environmentUrl
    val backendUrl: String get() = backend.baseUrl
    val issuer: String get() = signIn.issuer

    fun stop() {
        backend.stop()
        signIn.stop()
    }

    override fun close() = stop()

    companion object {
        /**
         * Starts both on free 127.0.0.1 ports; [dir] keeps both stand-ins' state (null = memory);
         * with [https] the sign-in stand-in serves HTTPS (see SignInStandIn).
         */
        @JvmStatic
        @JvmOverloads
        fun start(dir: File? = null, signInPort: Int = 0, backendPort: Int = 0, https: Boolean = false): StandIns {
            val signIn = SignInStandIn(dir, https = https)
            signIn.start(signInPort)
            val backend = BackendStandIn(signIn, dir)
            try {
                backend.start(backendPort)
            } catch (e: Exception) {
                signIn.stop()
                throw e
            }
            return StandIns(signIn, backend)
        }
    }
}

/**
 * The start command: `main [state-dir] [sign-in-port] [backend-port]`. Prints the URLs and runs
 * until stdin closes or the process is stopped. Whoever opens the authorization URL in a browser
 * is signed in at once as the login user (user@hivedisk.test).
 */
fun main(args: Array<String>) {
    val dir = args.getOrNull(0)?.takeIf { it.isNotEmpty() && it != "-" }?.let(::File)
    val standIns = StandIns.start(dir, args.getOrNull(1)?.toInt() ?: 0, args.getOrNull(2)?.toInt() ?: 0)
    Runtime.getRuntime().addShutdownHook(Thread { standIns.stop() })
    println("sign-in issuer:   ${standIns.issuer}")
    println("backend:          ${standIns.backendUrl}")
    println("environment URL:  ${standIns.environmentUrl}")
    println("login user:       ${standIns.signIn.loginUser.email} (sub ${standIns.signIn.loginUser.sub})")
    println("state:            ${dir?.absolutePath ?: "in memory"}")
    println("Close stdin (Ctrl-D) to stop.")
    while (System.`in`.read() >= 0) Unit
    standIns.stop()
}
