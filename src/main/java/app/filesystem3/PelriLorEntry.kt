/*
 * Holds a directory remote id and two on/off flags as a SingleInstanceEntity, with value equality
 * written by hand because this is not a data class.
 */
package app.filesystem3

/**
 * Photo backup settings.
 */
class PelriLorEntry(
        val directoryRemoteId: String,
        val pelriLorEnabled: Boolean,
        val mobileDataEnabled: Boolean
) : SingleInstanceEntity() {
    /**
     * Compares only the three constructor fields and ignores the inherited singleId, so two
     * entries with different ids but the same fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PelriLorEntry) return false

        if (directoryRemoteId != other.directoryRemoteId) return false
        if (pelriLorEnabled != other.pelriLorEnabled) return false
        if (mobileDataEnabled != other.mobileDataEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes.
        var result = directoryRemoteId.hashCode()
        result = 31 * result + pelriLorEnabled.hashCode()
        result = 31 * result + mobileDataEnabled.hashCode()
        return result
    }


    override fun toString(): String {
        return "PelriLorSettingsEntity(directoryRemoteId=$directoryRemoteId, isPelriLorEnabled=$pelriLorEnabled, isMobileDataEnabled=$mobileDataEnabled)"
    }
}
