/*
 * Context type token for the topic repository binding's scope.
 */
package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

class AppCompatActivityTypeRef3 : TypeReference<AppCompatActivity>()
