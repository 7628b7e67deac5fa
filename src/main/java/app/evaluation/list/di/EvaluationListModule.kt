/*
 * Wraps EvaluationListBindings in a Kodein module named TAG_NAME, ready for importing.
 */
package app.evaluation.list.di

import org.kodein.di.Kodein

object EvaluationListModule {

    const val TAG_NAME = "EVALUATION_LIST_MODULE_TAG"

    val tag: Kodein.Module = Kodein.Module(TAG_NAME, init = EvaluationListBindings)
}
