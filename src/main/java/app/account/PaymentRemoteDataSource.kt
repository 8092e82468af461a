/*
 * Suspending payment calls: plans come back as a plain list, and createSubscription accepts null.
 */
package app.account

import com.cyrelor.android.modules.network.domain.model.Plan
import com.cyrelor.android.modules.network.domain.model.Subscription

interface PaymentRemoteDataSource {
    suspend fun getPlans(): List<Plan>

    suspend fun createSubscription(subscription: Subscription?)
}
