package org.cocos2dx.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Uploads to an HTTP server on this machine that answers each request with its number.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFile2ServerTest {
    /**
     * TemporaryFolder gives each test an empty folder that is deleted afterwards, so files() can
     * create shot.jpg in every test without a clash.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String url;
    /**
     * Request bodies are kept in arrival order, and the list's size after each add is the number
     * put in the reply, so the first request of a test gets "reply 1".
     */
    private final List<String> bodies = new ArrayList<String>();
    /**
     * The handler reads this when it answers, so a test must set it before uploading. JUnit builds
     * a new instance for each test, so the next test starts with 200 again.
     */
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        // The port actually bound is read back into url after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // The reply has two lines, and the tests expect retbuff to hold only the first one,
            // "reply 1".
            byte[] reply = ("reply " + bodies.size() + "\nsecond line").getBytes("UTF-8");
            // The length is known before sending, so the body goes out with that fixed length, and
            // closing the stream ends the exchange.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    private Map<String, File> files() throws Exception {
        File file = tmp.newFile("shot.jpg");
        // FILEDATA is the content the file's multipart part must carry.
        Files.write(file.toPath(), "FILEDATA".getBytes());
        Map<String, File> files = new HashMap<String, File>();
        files.put("pic", file);
        return files;
    }

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "42");
        return params;
    }

    @Test
    public void postSendsFilesAndParamsAndDeletesAfter200() throws Exception {
        Map<String, File> files = files();
        File file = files.get("pic");
        UploadFile2Server.upload(files, params(), url, true);

        assertEquals(1, bodies.size());
        String body = bodies.get(0);
        // The file part must match byte for byte: the fixed boundary, then "form-data;" with no
        // space before name, and the filename taken from the File's name. After that come the type
        // image/jpg, a blank line, the content and CRLF. The parameter part checked below does
        // have a space after "form-data;".
        assertTrue(body.contains("------WebKitFormBoundaryDwvXSRMl0TBsL6kW\r\nContent-Disposition: form-data;"
                + "name=\"pic\";filename=\"shot.jpg\"\r\nContent-Type: image/jpg\r\n\r\nFILEDATA\r\n"));
        assertTrue(body.contains("Content-Disposition: form-data; name=\"uid\"\r\n\r\n42\r\n"));
        // The body ends with the closing boundary, which is the same marker followed by "--" and
        // CRLF.
        assertTrue(body.endsWith("------WebKitFormBoundaryDwvXSRMl0TBsL6kW--\r\n"));
        assertEquals("reply 1", UploadFile2Server.retbuff);
        // After a 200, the uploaded file is deleted from disk and also removed from the caller's
        // map, which is left empty.
        assertFalse(file.exists());
        assertTrue(files.isEmpty());
    }

    @Test
    public void getSendsParamsOnly() throws Exception {
        // A one-element array is used so the lambda, which may only capture effectively final
        // locals, can record that it ran.
        final boolean[] ran = {false};
        // With "GET", the files map is passed but not sent, and the callback has already run when
        // fileupload returns.
        UploadFile2Server.fileupload(url, params(), files(), () -> ran[0] = true, "GET");
        assertTrue(ran[0]);
        // The body still carries the parameters as a multipart part, only without a file part.
        assertFalse(bodies.get(0).contains("filename="));
        assertTrue(bodies.get(0).contains("name=\"uid\"\r\n\r\n42\r\n"));
        assertEquals("reply 1", UploadFile2Server.retbuff);
    }

    @Test
    public void non200LeavesRetbuffEmptyAndKeepsFiles() throws Exception {
        // This is set before the request so the handler answers with 500.
        status = 500;
        Map<String, File> files = files();
        UploadFile2Server.upload(files, params(), url, true);
        // retbuff is static and could still hold "reply 1" from another test. On a 500 it must be
        // the empty string, and the file must still be on disk.
        assertEquals("", UploadFile2Server.retbuff);
        assertTrue(files.get("pic").exists());
    }
}
