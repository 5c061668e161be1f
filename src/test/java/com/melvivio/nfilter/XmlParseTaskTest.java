/*
 * Calls XmlParseTask.doInBackground directly against a local HTTP server and checks both its
 * return value and getResult, first for a served XML key document and then for a port with no
 * listener.
 */
package com.melvivio.nfilter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlParseTaskTest {

    // The key data is the text of the XML document the URL serves.
    @Test
    public void readsKeyDataFromUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress, so the
        // URL never depends on a fixed number.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/key.xml", exchange -> {
            // The key text is padded with a newline and spaces, so the expected A1B2C3D4 shows
            // that the task trims whitespace around the element text.
            byte[] body = "<?xml version=\"1.0\"?><nfilter><key>\n  A1B2C3D4  \n</key></nfilter>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            XmlParseTask task = new XmlParseTask();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/key.xml";
            assertEquals("A1B2C3D4", task.doInBackground(url));
            assertEquals("A1B2C3D4", task.getResult());
        } finally {
            server.stop(0);
        }
    }

    // A URL that cannot be read gives no key data.
    @Test
    public void unreadableUrlGivesEmptyResult() throws Exception {
        // Starting and then stopping a server yields a port that is known to be free and unbound,
        // so the request to it cannot be read.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        int port = server.getAddress().getPort();
        server.stop(0);

        XmlParseTask task = new XmlParseTask();
        assertEquals("", task.doInBackground("http://127.0.0.1:" + port + "/key.xml"));
        assertEquals("", task.getResult());
    }
}
