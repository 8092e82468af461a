/*
 * Gives every LogTag a property whose getter calls Instance.getInstance on each read.
 */
package app.instance

import app.digest.LogTag

val LogTag.defaultInstance: Instance
    get() = Instance.getInstance()
