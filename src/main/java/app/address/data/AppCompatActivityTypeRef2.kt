package app.address.data

import androidx.appcompat.app.AppCompatActivity
import r.d.a.z0

/**
 * Same type argument as AppCompatActivityTypeRef; used for the remote data source scope.
 */
class AppCompatActivityTypeRef2 : z0<AppCompatActivity>()
