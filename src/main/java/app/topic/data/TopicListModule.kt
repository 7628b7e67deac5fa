/*
 * Packages the topic list bindings into a Kodein module named by TAG.
 */
package app.topic.data

import org.kodein.di.Kodein

object TopicListModule {
    const val TAG = "TOPIC_LIST_MODULE_TAG"

    val tag = Kodein.Module(TAG) { TopicListModuleDefinition(this) }
}
