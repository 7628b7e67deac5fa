/*
 * Context type token for the view model binding's activity scope.
 */
package app.address.data

import androidx.appcompat.app.AppCompatActivity
import org.kodein.di.TypeReference

class AppCompatActivityTypeRef : TypeReference<AppCompatActivity>()
