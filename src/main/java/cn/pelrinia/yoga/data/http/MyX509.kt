/*
 * Hands every client and server certificate check to the platform's default
 * X509ExtendedTrustManager, so trust decisions match the system's. The socket and engine overloads
 * pass the connection on, which lets the platform apply that connection's settings, such as
 * endpoint identification. A rejected chain surfaces as the platform's CertificateException.
 */
package cn.pelrinia.yoga.data.http

import java.net.Socket
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLEngine
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager

/**
 * Trust manager for API 24 and above, where the platform checks also get the socket or engine
 * (host name and the like): the platform's default trust store decides.
 */
class MyX509 : X509ExtendedTrustManager() {

    /**
     * A null KeyStore makes the factory use the system default trust store. first throws
     * NoSuchElementException if the factory offers no extended manager.
     */
    private val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.first { it is X509ExtendedTrustManager } as X509ExtendedTrustManager

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkClientTrusted(chain, authType)

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket?) =
        platform.checkClientTrusted(chain, authType, socket)

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine?) =
        platform.checkClientTrusted(chain, authType, engine)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkServerTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket?) =
        platform.checkServerTrusted(chain, authType, socket)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine?) =
        platform.checkServerTrusted(chain, authType, engine)

    /**
     * Issuers come straight from the platform, so the accepted CAs are the system's.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
}
