/*
 * An enum whose only value is the tone Danger.
 */
package theme

enum class Tone { Danger }
