/*
 * Hands the certificate checks and the list of accepted issuers to the platform's default
 * X509TrustManager, where only the basic trust-manager interface is used.
 */
package cn.pelrinia.yoga.data.http

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust manager for devices below API 24: the platform's default trust store decides.
 */
class MyX509Old : X509TrustManager {

    /**
     * A null KeyStore selects the system default trust store.
     */
    private val platform: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.first { it is X509TrustManager } as X509TrustManager

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
}
