package auth.model

/**
 * How the user's passphrase came about, as the user profile's passphraseType carries it: chosen by
 * the user, or defaulted (its key root kept in the profile).
 */
enum class KeyType(val value: String) {
    USER("USER"),
    DEFAULTED("DEFAULTED"),
}
