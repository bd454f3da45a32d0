/*
 * Collects this operator into the collector by calling flowCollect directly.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <S, T> ChannelFlowOperator<S, T>.collectUndispatched(collector: FlowCollector<T>) {
    flowCollect(collector)
}
