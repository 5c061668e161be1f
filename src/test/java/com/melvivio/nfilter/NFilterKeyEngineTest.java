package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFilterKeyEngineTest {

    /**
     * These 32 ASCII bytes seal the header and, in CryptoSession.decryptWith, open it again.
     */
    private static final byte[] PUBLIC_KEY = "0123456789abcdef0123456789abcdef".getBytes();

    // Key orders are the numbers 0..n-1 each once, and the next draw gives another order.
    @Test
    public void keyOrdersArePermutationsThatChange() {
        NFilterKeyEngine engine = new NFilterKeyEngine(null);
        byte[] first = engine.randomBytes(10);
        byte[] sorted = first.clone();
        Arrays.sort(sorted);
        // Sorting a permutation of ten gives exactly 0..9, so any repeat or gap fails here.
        assertArrayEquals(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, sorted);
        // Two uniform orders of ten match by chance once in 10! = 3,628,800 draws.
        assertFalse(Arrays.equals(first, engine.randomBytes(10)));
    }

    // A filler row's length lies in [min, max] and the key's place lies inside the row.
    @Test
    public void rowLengthAndPlaceStayInRange() {
        NFilterKeyEngine engine = new NFilterKeyEngine(null);
        // 200 draws give the ends of the range a chance to turn up.
        for (int i = 0; i < 200; i++) {
            // pair[0] is the row length and pair[1] the key's place in it, so the place is below
            // the length.
            byte[] pair = engine.randomBytes(1, 10);
            assertTrue(pair[0] >= 1 && pair[0] <= 10);
            assertTrue(pair[1] >= 0 && pair[1] < pair[0]);
        }
    }

    // The header carries the session key sealed with the public key; the session key opens
    // the encrypted digits.
    @Test
    public void headerCarriesKeyThatOpensDigits() {
        NFilterKeyEngine engine = new NFilterKeyEngine(null);
        // The key goes in as Base64 without line breaks. loadFromString gives true once it is
        // loaded.
        assertTrue(engine.loadFromString(Base64.encodeToString(PUBLIC_KEY, Base64.NO_WRAP)));
        engine.initialize();
        String cipherText = engine.encrypt("0472".getBytes());

        CryptoSession session = new CryptoSession();
        // The header is Base64. Decoded and opened with the public key, it gives the session key.
        byte[] sessionKey = session.decryptWith(PUBLIC_KEY, session.base64Decode(engine.getHeader()));
        session.setKey(sessionKey);
        assertEquals("0472", new String(session.decrypt(session.base64Decode(cipherText))));
        // The digits must not show as they are in the cipher text.
        assertFalse(cipherText.contains("0472"));
    }

    // Each initialize opens a new session key, so the same digits encrypt differently.
    @Test
    public void newSessionNewHeaderAndCipherText() {
        NFilterKeyEngine engine = new NFilterKeyEngine(null);
        engine.loadFromString(Base64.encodeToString(PUBLIC_KEY, Base64.NO_WRAP));
        engine.initialize();
        String header = engine.getHeader();
        String cipherText = engine.encrypt("0472".getBytes());
        // A second initialize replaces the session key, so both header and cipher text change.
        engine.initialize();
        assertFalse(header.equals(engine.getHeader()));
        assertFalse(cipherText.equals(engine.encrypt("0472".getBytes())));
    }

    // Key data from a URL: the XML's text is the public key the header is sealed under; a URL
    // that cannot be read loads nothing.
    @Test
    public void keyDataFromUrl() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/key.xml", exchange -> {
            // The body is one key element whose text is the Base64 public key.
            byte[] body = ("<key>" + Base64.encodeToString(PUBLIC_KEY, Base64.NO_WRAP) + "</key>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            NFilterKeyEngine engine = new NFilterKeyEngine(null);
            assertTrue(engine.loadFromUrl(url + "/key.xml"));
            engine.initialize();
            CryptoSession session = new CryptoSession();
            session.setKey(session.decryptWith(PUBLIC_KEY, session.base64Decode(engine.getHeader())));
            assertEquals("0472", new String(session.decrypt(session.base64Decode(engine.encrypt("0472".getBytes())))));

            // No context serves this path, so the server answers 404 and loadFromUrl must give
            // false.
            assertFalse(new NFilterKeyEngine(null).loadFromUrl(url + "/missing.xml"));
        } finally {
            // stop(0) closes at once, even when an assert failed.
            server.stop(0);
        }
    }
}
