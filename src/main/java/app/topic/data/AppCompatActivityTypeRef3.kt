package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Same type argument again; used for the repository binding's scope in TopicListModuleDefinition.
 */
class AppCompatActivityTypeRef3 : z0<AppCompatActivity>()
