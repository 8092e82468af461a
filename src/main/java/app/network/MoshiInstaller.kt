package app.network

import com.squareup.moshi.Moshi
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.http.ContentType

/**
 * Registers Moshi as the JSON converter for Ktor content negotiation.
 */
fun ContentNegotiationConfig.installMoshi(moshi: Moshi) {
    registerMoshi(moshi)
}

private fun ContentNegotiationConfig.registerMoshi(moshi: Moshi) {
    val converter = MoshiConverter(moshi)
    // Only application/json is mapped to Moshi here.
    register(ContentType.Application.Json, converter)
}
