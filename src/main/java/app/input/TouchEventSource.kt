package app.input

/**
 * Marks a source of touch input; TouchEvent is the one kind the app has.
 */
interface TouchEventSource
