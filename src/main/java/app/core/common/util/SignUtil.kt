package app.core.common.util

import java.security.MessageDigest

object SignUtil {

    /**
     * The request signature: lower-case hex MD5 of the UTF-8 text.
     */
    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
