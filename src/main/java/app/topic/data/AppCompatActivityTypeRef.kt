/*
 * Context type token for the topic view model binding's scope.
 */
package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

class AppCompatActivityTypeRef : TypeReference<AppCompatActivity>()
