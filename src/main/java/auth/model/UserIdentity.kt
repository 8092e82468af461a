/*
 * Holds a user's profile details, with every field, email verification included, nullable.
 */
package auth.model

data class UserIdentity(
    val email: String?,
    val familyName: String?,
    val givenName: String?,
    val isEmailVerified: Boolean?,
    val name: String?,
    val nickname: String?,
    val pictureUrl: String?,
)
