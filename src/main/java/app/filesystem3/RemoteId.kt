/*
 * Each Entry case passes its remoteId string up to its parents, so value, entryRemoteId and
 * remoteId all hold the same text, and when can branch on Directory or Volume.
 */
package app.filesystem3

sealed class RemoteId(val value: String) {
    sealed class Entry(val entryRemoteId: String) : RemoteId(entryRemoteId) {
        abstract val remoteId: String

        data class Directory(override val remoteId: String) : Entry(remoteId) {
            override fun toString(): String {
                return "Directory(remoteId=$remoteId)"
            }
        }

        data class Volume(override val remoteId: String) : Entry(remoteId) {
            override fun toString(): String {
                return "Volume(remoteId=$remoteId)"
            }
        }
    }
}
