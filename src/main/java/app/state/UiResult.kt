/*
 * Two-valued result, either Success or Error, that carries no further data.
 */
package app.state

sealed class UiResult {
 
    data object Success : UiResult()
 
    data object Error : UiResult()
}
