/*
 * Matches transform scenarios against field results: it keeps scenarios whose condition fields all
 * have results, pairs each condition with its result and transform data, and collects results from
 * form fields.
 */
package xyz.dramenia.ui

import feedback.shared.sdk.api.network.entities.BaseResult
import feedback.shared.sdk.api.network.entities.Transform
import feedback.shared.sdk.api.network.entities.TransformData
import feedback.shared.sdk.api.network.entities.TransformScenario

internal fun Transform.filterScenariosByResults(results: List<BaseResult>): ArrayList<TransformScenario> {
    // A scenario with no conditions is always kept, because containsAll on an empty list is true.
    return scenarios.filterTo(ArrayList()) { scenario ->
        // field ids of the given results
        val fieldResultIds = results.map { it.fieldId }

        // field ids the scenario conditions refer to
        val transformConditionIds = scenario.conditions.map { it.from.field }

        // keep the scenario only if every condition field has a result
        fieldResultIds.containsAll(transformConditionIds)
    }
}

/**
 * first throws NoSuchElementException if a condition's field has no result, so call this only on
 * scenarios kept by filterScenariosByResults. With duplicate fieldIds, the first match wins.
 */
internal fun TransformScenario.pairConditionsWithResults(
    results: List<BaseResult>
): ArrayList<Pair<BaseResult, TransformData?>> {
    val resultValues = results

    return conditions
        .map { condition ->
            val fieldResult = resultValues.first { result ->
                result.fieldId == condition.from.field
            }
            fieldResult to condition.transformData
        }
        .let { ArrayList(it) }
}

/**
 * Reads each field's lateinit fieldResult, so a field that has not been inflated throws.
 */
internal fun ArrayList<FormField>.collectFieldResults() = mapTo(ArrayList()) { it.fieldResult }
