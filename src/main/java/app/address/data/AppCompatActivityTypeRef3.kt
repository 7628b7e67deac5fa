package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Same type argument again; used for the local data source scope.
 */
class AppCompatActivityTypeRef3 : z0<AppCompatActivity>()
