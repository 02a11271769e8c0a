/*
 * Builds a TLS context that uses the trust manager from TlsConfig and forwards every factory call
 * to that context's socket factory. Each socket it returns passes through enableTls, so SSL
 * sockets only negotiate the listed protocol versions. The delegate is set once in the constructor
 * and shared by all the overrides. Cipher-suite queries pass straight through unchanged.
 */
package net;

import security.TlsConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TlsSocketFactory extends SSLSocketFactory {

    public TlsSocketFactory() {
        try {
            // If getInstance or init fails, an AssertionError with no message is thrown, so
            // construction fails with an unchecked error instead of a checked exception.
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers (the null), this context offers no client certificate, and the
            // SecureRandom feeds handshake randomness.
            context.init(null, new TrustManager[] { TlsConfig.getInstance().getTrustManager() }, new SecureRandom());
            delegate = context.getSocketFactory();

        } catch (GeneralSecurityException e) {
            throw new AssertionError();

        }
    }

    private SSLSocketFactory delegate;

    private static final X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * setEnabledProtocols replaces the whole enabled set, so a version missing here is off even if
     * the provider enables it by default. Editing this array changes every socket this factory
     * creates.
     */
    private static final String[] protocols = new String[] {"TLSv1", "TLSv1.1", "TLSv1.2"};

    // Restricts SSL sockets to the protocols listed above
    private static void enableTls(Socket socket) {
        // Sockets that are not SSLSocket instances are returned untouched.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose true, closing the TLS socket
        // also closes the wrapped one.
        Socket socketResult = this.delegate.createSocket(socket, host, port, autoClose);
        enableTls(socketResult);

        return socketResult;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String s, int port) throws IOException {
        Socket socketResult = this.delegate.createSocket(s, port);
        enableTls(socketResult);

        return socketResult;
    }

    @Override
    public Socket createSocket(String s, int port, InetAddress localhost, int localPort) throws IOException {
        Socket socketResult = this.delegate.createSocket(s, port, localhost, localPort);
        enableTls(socketResult);

        return socketResult;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socketResult = this.delegate.createSocket(host, port);
        enableTls(socketResult);

        return socketResult;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socketResult = this.delegate.createSocket(address, port, localAddress, localPort);
        enableTls(socketResult);

        return socketResult;
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is still unconnected, and the protocols set here bind the handshake that
        // happens after a later connect.
        Socket socketResult = this.delegate.createSocket();
        enableTls(socketResult);

        return socketResult;
    }
}
