package cn.pelrinia.yoga.data.http

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

object SSLHelper {

    /**
     * A TLS socket factory that checks server certificates with the given trust manager.
     */
    @JvmStatic
    fun getSSLFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), SecureRandom())
        return context.socketFactory
    }
}
