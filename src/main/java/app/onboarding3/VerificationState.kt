/*
 * Lists the outcomes the verification screen can show: Sending stands alone, and the others are
 * grouped into the check flow and the resend flow.
 */
package app.onboarding3

sealed class VerificationState {
    data object Sending : VerificationState()

    /**
     * Results of checkEmailVerification, where Error means the refresh threw.
     */
    sealed class CheckState : VerificationState() {
        data object Unverified : CheckState()
        data object Verified : CheckState()
        data object Error : CheckState()
    }

    /**
     * Sent and Failure come from the start result, and Error comes from a thrown exception.
     */
    sealed class ResendState : VerificationState() {
        data object Sent : ResendState()
        data object Failure : ResendState()
        data object Error : ResendState()
    }
}
