package app.filesystem

import app.filesystem3.User

interface RefreshTokenTask {
   /**
    * Takes no arguments.
    */
   suspend fun refresh(): User
}
