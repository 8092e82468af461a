/*
 * Maps an AppAuth token response into the app's models. One function reads profile claims from the
 * ID token payload into a UserIdentity, and the other copies the tokens and expiry into an
 * Authentication.
 */
package app.auth

import android.util.Base64
import com.cyrelor.android.modules.network.domain.model.UserData
import com.squareup.moshi.JsonAdapter
import auth.model.Authentication
import auth.model.UserIdentity
import net.openid.appauth.TokenResponse
import java.time.Instant
import java.util.Date

public fun TokenResponse.parseUserData(userDataJsonAdapter: JsonAdapter<UserData>): UserIdentity {
    // A JWT is header.payload.signature, so index 1 is the payload. A null token, or one with no
    // dot, fails with IllegalStateException.
    val idTokenPayloadRaw = checkNotNull(idToken) { "ID token is null." }
        .split('.')
        .getOrNull(1) ?: error("Invalid ID token.")
    val idTokenPayloadJson = String(
      bytes = Base64.decode(idTokenPayloadRaw, Base64.URL_SAFE),
      charset = Charsets.UTF_8,
    )
    val userData = checkNotNull(userDataJsonAdapter.fromJson(idTokenPayloadJson))
    return UserIdentity(
        email = userData.email,
        familyName = userData.familyName,
        givenName = userData.givenName,
        isEmailVerified = userData.isEmailVerified,
        name = userData.name,
        nickname = userData.nickname,
        pictureUrl = userData.picture,
    )
}

public fun TokenResponse.toSession(): Authentication {
    // Refresh token and scope may be null, while the other fields are required; the expiry, in
    // epoch millis, becomes a Date.
    return Authentication(
        idToken = checkNotNull(idToken),
        accessToken = checkNotNull(accessToken),
        expirationDate = checkNotNull(accessTokenExpirationTime).let(Instant::ofEpochMilli).let(Date::from),
        refreshToken = refreshToken,
        scope = scope,
        tokenType = checkNotNull(tokenType),
    )
}
