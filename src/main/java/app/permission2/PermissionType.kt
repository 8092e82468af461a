package app.permission2

/**
 * The runtime permissions the app asks for, each standing for the platform permissions it needs.
 */
enum class PermissionType {
    NOTIFICATION,
    READ_EXTERNAL_MEDIA,
}
