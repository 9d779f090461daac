/*
 * X509 trust manager whose check methods return without throwing, so every client and server chain
 * passes; TrustAllSslSocketFactory builds its SSL context around it.
 */
package com.cyvotia.app381412.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    private TrustAllSslSocketFactory owner;

    TrustAllManager(TrustAllSslSocketFactory owner) {
        this.owner = owner;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
        // Returns null rather than an array of issuers.
        return null;
    }
}
