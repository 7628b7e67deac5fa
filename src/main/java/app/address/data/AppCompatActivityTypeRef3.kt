/*
 * Context type token for the local data source binding's scope.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

class AppCompatActivityTypeRef3 : TypeReference<AppCompatActivity>()
