package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Same type argument again; used for the repository binding's scope.
 */
class AppCompatActivityTypeRef4 : z0<AppCompatActivity>()
