/*
 * Room entity holding environment settings: an analytics token, several service URLs, and a
 * zitadel client id and domain.
 */
package app.filesystem3

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity
data class EnvironmentEntity(
    @ColumnInfo("analytics_token") val analyticsToken: String,
    @ColumnInfo("helper_node_url") val helperNodeUrl: String,
    @ColumnInfo("mutable_platform_url") val mutablePlatformUrl: String,
    @ColumnInfo("payment_url") val paymentUrl: String,
    @ColumnInfo("platform_url") val platformUrl: String,
    @ColumnInfo("user_profile_url") val userProfileUrl: String,
    @ColumnInfo("zitadel_client_id") val zitadelClientId: String,
    @ColumnInfo("zitadel_domain") val zitadelDomain: String
) : SingleInstanceEntity()
