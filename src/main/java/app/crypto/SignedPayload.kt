/*
 * Holds a public key in PEM form and the signature value from sign.
 */
package app.crypto

data class SignedPayload(val publicKeyPem: String, val value: String)
