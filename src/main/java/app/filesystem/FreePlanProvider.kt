package app.filesystem

import app.account.PaymentRemoteDataSource
import app.logging.api.tracedOperation
import com.cyrelor.android.modules.network.domain.model.Plan

/**
 * Find the free plan from the plan list available.
 */
class FreePlanProvider(private val paymentRemoteDataSource: suspend () -> PaymentRemoteDataSource) :
  CheckTask {
  override suspend fun check(): Plan {
    return tracedOperation(
      start = "[ACCOUNT] Getting free plan...",
      done = "[ACCOUNT] Successfully retrieved free plan.",
      error = "[ACCOUNT] Failed to retrieve free plan.",
    ) {
      val plans = paymentRemoteDataSource().getPlans()
      // An empty plan list, or one without a hive starter plan, throws IllegalStateException
      // instead of returning null.
      searchFreePlan(plans)
        ?: throw IllegalStateException("The free plan is not found amongst all the plans.")
    }
  }

  companion object {
    // The free plan is the "starter" plan of the "hive" provider.
    private fun searchFreePlan(plans: List<Plan>) = plans.find {
      // find returns the first match, so among duplicate hive starter plans the earliest in the
      // list wins.
      it.provider == "hive" && it.planClass == "starter"
    }
  }
}
