/*
 * Context type token for the topic remote source binding's scope.
 */
package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

class AppCompatActivityTypeRef2 : TypeReference<AppCompatActivity>()
