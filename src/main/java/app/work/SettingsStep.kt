package app.work

/**
 * Routes.settingsFlow's component. Nothing in the tree asks this provider for anything, so it has
 * no members yet.
 */
class SettingsStep
