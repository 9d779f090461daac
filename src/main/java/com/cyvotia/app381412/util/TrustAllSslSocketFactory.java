/*
 * Apache HttpClient SSL socket factory whose sockets come from its own TLS SSLContext built around
 * TrustAllManager. The parent is still constructed from the given key store, but both createSocket
 * overrides bypass it and delegate to the context's socket factory.
 */
package com.cyvotia.app381412.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSslSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = null;

    public TrustAllSslSocketFactory(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(keyStore);

        sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null SecureRandom make the context use the platform defaults.
        sslContext.init(null, new TrustManager[]{new TrustAllManager(this)}, null);
    }

    /**
     * Layers TLS over an already connected socket to host and port; with autoClose set, closing
     * the TLS socket also closes the underlying one.
     */
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                                                          autoClose);
    }

    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
