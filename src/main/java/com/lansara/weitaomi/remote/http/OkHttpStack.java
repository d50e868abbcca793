/*
 * Supplies OkHttp clients with a TLS context that trusts the system CAs plus a CA certificate
 * bundled as an asset. The context also presents a client certificate when the bundled PKCS12
 * store loads. getSSLContextHttp asks getSslContextTrustManager for the context, which is built
 * once from createTrustManager and the key store. It is then cached together with its trust
 * manager in static fields, and getSSLContextHttp hands both to the builder.
 */
package com.lansara.weitaomi.remote.http;

import com.lansara.weitaomi.app.TaoMeeApplication;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpStack {
    private static SSLContext sslContext;
    private static X509TrustManager trustManager;
    /**
     * Asset names are read through the application context's AssetManager; the password unlocks
     * both the PKCS12 store and its key entries.
     */
    public static final String KEY_CRT_CLIENT_PATH="ca.crt";
    public static final String KEY_STORE_CLIENT_PATH="client.p12";
    public static final String KEY_STORE_PASSWORD="KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_TYPE_P12="PKCS12";

    /**
     * Builds a fresh client on every call; if no SSL context could be made, the client keeps
     * OkHttp's default TLS settings.
     */
    public static OkHttpClient getSSLContextHttp(){
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        // The trust manager is passed with the factory; OkHttp cannot extract it by reflection on
        // every platform.
        SSLContext context = getSslContextTrustManager();
        if (context != null) {
            builder.sslSocketFactory(context.getSocketFactory(), trustManager);
        }
        return builder.build();
    }
    /**
     * Creates the context on first use and caches it. A failure anywhere leaves sslContext null,
     * so the method returns null and the next call tries again.
     */
    public static SSLContext getSslContextTrustManager(){
        if (null==sslContext){//创建信任证书管理器
            try {
                //校验服务器证书:系统信任的证书及ca.crt签发的证书
                X509TrustManager manager=createTrustManager();
                TrustManager[] trustManagers={manager};
                // The client certificate is optional: without client.p12 the context is built
                // without key managers.
                KeyManager[] keyManagers = null;
                // Any failure loading client.p12 is only logged, which leaves keyManagers null, so
                // no client certificate is offered.
                try {
                    KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
                    InputStream inputStream = TaoMeeApplication.getContext().getResources().getAssets().open(KEY_STORE_CLIENT_PATH);
                    try {
                        keyStore.load(inputStream,KEY_STORE_PASSWORD.toCharArray());
                    } finally {
                        inputStream.close();
                    }
                    //使用指定的key初始化
                    KeyManagerFactory keyManagerFactory=KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    keyManagerFactory.init(keyStore,KEY_STORE_PASSWORD.toCharArray());
                    keyManagers = keyManagerFactory.getKeyManagers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //初始化sslContext,设置使用TLS安全链接
                SSLContext context =SSLContext.getInstance("TLS");
                // A null SecureRandom makes JSSE use its default randomness source.
                context.init(keyManagers,trustManagers,null);
                // Both statics are set only after init succeeds, which keeps the cached trust
                // manager paired with the cached context.
                trustManager = manager;
                sslContext = context;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sslContext;
    }

    /**
     * Returns the platform trust manager alone if ca.crt cannot be read or parsed. Otherwise it
     * returns a composite that accepts a server chain trusted by either manager.
     */
    private static X509TrustManager createTrustManager() throws Exception {
        final X509TrustManager platformTrustManager = getX509TrustManager(null);
        X509TrustManager caTrustManager = null;
        try {
            KeyStore caStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, which is required before an entry can be
            // added.
            caStore.load(null, null);
            InputStream caInput = TaoMeeApplication.getContext().getResources().getAssets().open(KEY_CRT_CLIENT_PATH);
            try {
                caStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(caInput));
            } finally {
                caInput.close();
            }
            caTrustManager = getX509TrustManager(caStore);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (caTrustManager == null) {
            return platformTrustManager;
        }
        final X509TrustManager customTrustManager = caTrustManager;
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platformTrustManager.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The platform check runs first. Only when it rejects the chain is the bundled CA
                // tried, and that check's exception is the one that propagates.
                try {
                    platformTrustManager.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    customTrustManager.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Concatenates both lists, e.g. 140 platform issuers and 1 bundled CA give a
                // 141-entry array.
                X509Certificate[] platformIssuers = platformTrustManager.getAcceptedIssuers();
                X509Certificate[] customIssuers = customTrustManager.getAcceptedIssuers();
                X509Certificate[] issuers = new X509Certificate[platformIssuers.length + customIssuers.length];
                System.arraycopy(platformIssuers, 0, issuers, 0, platformIssuers.length);
                System.arraycopy(customIssuers, 0, issuers, platformIssuers.length, customIssuers.length);
                return issuers;
            }
        };
    }

    /**
     * A null store makes the factory use the system default trust store; the first X509 manager
     * found is returned.
     */
    private static X509TrustManager getX509TrustManager(KeyStore keyStore) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

}
