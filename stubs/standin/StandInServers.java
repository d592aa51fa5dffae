package standin;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.Collections;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-ins for the game's servers, which can't be had here: the order and pay server, the account
 * server and the ad server, on 127.0.0.1 ports 80 (http) and 443 (https). The JVM reaches them by
 * the code's own host names through -Djdk.net.hosts.file=stubs/hosts, and trusts stubs/standin.p12.
 */
public class StandInServers extends Dispatcher {
    public static final OrderServer ORDERS = new OrderServer();
    public static final AccountServer ACCOUNTS = new AccountServer();
    public static final AdServer ADS = new AdServer();

    private static boolean sStarted = false;

    public static synchronized void start() throws Exception {
        if (sStarted) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        MockWebServer http = new MockWebServer();
        http.setDispatcher(new StandInServers());
        http.start(loopback, 80);
        MockWebServer https = new MockWebServer();
        https.setDispatcher(new StandInServers());
        https.useHttps(sslContext().getSocketFactory(), false);
        // HTTP/1.1 only: the dispatcher routes by the Host header.
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.start(loopback, 443);
        sStarted = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = request.getHeader("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        Log.i("StandIn", request.getMethod() + " " + host + request.getPath());
        try {
            switch (host) {
                case "orders.example":
                case "payments.example":
                case "paycn.example":
                case "pay.example":
                    return ORDERS.dispatch(request);
                case "api.example":
                    return ACCOUNTS.dispatch(request);
                case "engine.tuicoco.com":
                    return ADS.dispatch(request);
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
