/*
 * One suspending call; the contribution may be null, but the signature and key may not.
 */
package app.account

import com.cyrelor.android.modules.network.domain.model.Contribution

interface ContributionSubmitter {
    suspend fun submitContribution(contribution: Contribution?, signature: String, publicKey: String)
}
