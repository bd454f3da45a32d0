/*
 * Wraps the socket factory of a TLS SSLContext initialized with defaults. Cipher suite queries
 * pass straight through to it. Each createSocket overload lets the delegate create the socket,
 * then adds TLSv1.2 to its enabled protocols before returning it.
 */
package xyz.dramenia.ui

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Socket factory that turns TLS 1.2 on for every socket it makes (older devices leave it off).
 */
class TlsSocketFactory : SSLSocketFactory() {
    /**
     * Passing nulls to init uses the platform's default key managers, trust managers and source of
     * randomness.
     */
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory

    private fun Socket.withTls(): Socket = apply {
        // Sockets that are not SSLSockets pass unchanged. distinct prevents a duplicate when
        // TLSv1.2 is already on, so [TLSv1, TLSv1.2] stays as it is.
        if (this is SSLSocket) enabledProtocols = (enabledProtocols + "TLSv1.2").distinct().toTypedArray()
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        delegate.createSocket(s, host, port, autoClose).withTls()

    override fun createSocket(host: String?, port: Int): Socket = delegate.createSocket(host, port).withTls()

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(host, port, localHost, localPort).withTls()

    override fun createSocket(host: InetAddress?, port: Int): Socket = delegate.createSocket(host, port).withTls()

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(address, port, localAddress, localPort).withTls()
}
