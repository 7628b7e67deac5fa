package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Scope type for the view model binding; variants 2 to 4 carry the same argument.
 */
class AppCompatActivityTypeRef : z0<AppCompatActivity>()
