/*
 * Closed set of two singleton cases, Primary and Secondary, for exhaustive when checks.
 */
package app.onboarding3

sealed class Variant {
    object Primary : Variant()
    object Secondary : Variant()
}
