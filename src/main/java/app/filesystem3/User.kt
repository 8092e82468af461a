/*
 * Immutable user record in which avatarUrl, email, firstName and name may be null; userId serves
 * as the EntityWithId id.
 */
package app.filesystem3

data class User(

        val userId: Long,
        override val remoteId: String,


        val avatarUrl: String?,

        val email: String?,

        val emailVerified: Boolean,

        val firstName: String?,

        val name: String?
) : Entity, EntityWithId {
    /**
     * Returns a copy with userId replaced and every other field left as it was.
     */
    override fun withId(id: Long): User {
        return copy(userId = id)
    }

    override val id: Long
        get() = userId

    override fun toString(): String {
        return "UserEntity(id=$userId, remoteId=$remoteId, avatarUrl=$avatarUrl, email=$email, isEmailVerified=$emailVerified, firstName=$firstName, name=$name)"
    }

}
