package app.typography

/**
 * The report screen's name for throttleClick: [action] runs at most once per [time] ms.
 */
fun debouncedClick(action: () -> Unit, actionId: String, time: Long): () -> Unit = action.throttleClick(actionId, time)
