/*
 * Context type token for the repository binding's activity scope.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

class AppCompatActivityTypeRef4 : TypeReference<AppCompatActivity>()
