/*
 * One shared instance builds the trust manager on the first getTrustManager call and returns the
 * same object afterwards. The method is synchronized, so concurrent first calls build it only
 * once.
 */
package security;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Holds the trust manager that the app's TLS connections check server certificates with: the
 * platform's default one, over the system's trusted certificates.
 */
public class TlsConfig {

    private static final TlsConfig instance = new TlsConfig();

    private X509TrustManager trustManager;

    private TlsConfig() {
    }

    public static TlsConfig getInstance() {
        return instance;
    }

    public synchronized X509TrustManager getTrustManager() throws GeneralSecurityException {
        if (trustManager == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            // If no X509 manager is found, the field stays null, so the next call tries again
            // instead of keeping a failure.
            if (trustManager == null) {
                throw new KeyStoreException("No X509 trust manager");
            }
        }
        return trustManager;
    }
}
