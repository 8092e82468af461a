/*
 * Holds an fid and an auth token, both nullable, and prints both.
 */
package app.installation

data class InstallationId(
	public val fid: String?,
	public val authToken: String?
)
{
	override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
