package app.topic.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Scope type for the view model binding; the 2 and 3 variants carry the same argument.
 */
class AppCompatActivityTypeRef : z0<AppCompatActivity>()
