package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Emits [transform] of the latest values of [first] and [second] whenever either emits. */
fun <A, B, R> combineLatest(first: Flow<A>, second: Flow<B>, transform: suspend (A, B) -> R): Flow<R> =
    combine(first, second, transform)
