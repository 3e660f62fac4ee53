package ingen.oasis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import norian.json.JObject;
import norian.web.server.WebHost;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * The web host on a free 127.0.0.1 port for a test class, and calls of /API?ajax=Name as admin/admin. A test class that
 * extends it gets the seed user logged in on a fresh database (login) and the host started before its tests, stopped after.
 */
public class TestWeb {
    private static HttpServer server;
    private static String base;
    private static final HttpClient client = HttpClient.newHttpClient();

    protected static UserContext login;

    protected TestWeb() {
    }

    @BeforeAll
    public static void loginAndStart() throws Exception {
        login = TestDB.login();
        start();
    }

    /** The status and parsed JSON body of one answer. */
    public record Answer(int status, JObject json) {
    }

    /** Starts the host (after TestDB.login() or fresh()) with web.port, web.url and folio.url (its /folio) set to it; answers its base URL. */
    public static String start() throws Exception {
        // Stopping first means a second start does not leave the earlier host running.
        stop();
        int nPort;
        // The socket is opened only to learn a free port, then closed; the properties need the
        // port before the host starts.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            nPort = s.getLocalPort();
        }
        base = "http://127.0.0.1:" + nPort;
        System.setProperty("web.port", String.valueOf(nPort));
        System.setProperty("web.url", base);
        System.setProperty("folio.url", base + "/folio"); // the catalog-service stand-in's path on the host
        server = WebHost.start(nPort);
        return base;
    }

    @AfterAll
    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "Name&key=value&..." with the values URL-encoded. */
    public static String query(String name, String... keyValues) {
        StringBuilder sb = new StringBuilder(name);
        // Values are taken in key, value pairs; an unpaired last key is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // URLEncoder turns spaces into "+", so they are written as %20 instead.
            sb.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return sb.toString();
    }

    /** GET /API?ajax=query (query: "Name&key=value..."). */
    public static Answer get(String query) throws Exception {
        return send("GET", "/API?ajax=" + query, null, null, true);
    }

    /** POST /API?ajax=query with a JSON body. */
    public static Answer post(String query, String json) throws Exception {
        return send("POST", "/API?ajax=" + query, "application/json", json.getBytes(StandardCharsets.UTF_8), true);
    }

    /** POST /API?ajax=query with one multipart/form-data file part. */
    public static Answer upload(String query, String fileName, byte[] data) throws Exception {
        // nanoTime makes the boundary differ on each call.
        String boundary = "----TestWeb" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/pdf\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(data);
        // The closing boundary ends with "--".
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return send("POST", "/API?ajax=" + query, "multipart/form-data; boundary=" + boundary, body.toByteArray(), true);
    }

    /** Any request on the host's path; auth false sends no credentials. */
    public static Answer send(String method, String path, String contentType, byte[] body, boolean auth) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path)).method(method,
                body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        if (contentType != null) {
            b.header("Content-Type", contentType);
        }
        if (auth) {
            b.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8)));
        }
        HttpResponse<String> r = client.send(b.build(), HttpResponse.BodyHandlers.ofString());
        // A blank body gives an empty JObject, so json() can be read for any status.
        return new Answer(r.statusCode(), r.body().isBlank() ? new JObject() : new JObject(r.body()));
    }

    /** The JSON answer of GET /UI?PageID=page with the parameters (name, value, ...), answered with 200. */
    public static JObject ui(String page, String... kv) throws Exception {
        Answer a = send("GET", "/UI?PageID=" + query(page, kv), null, null, true);
        // On failure the JSON body becomes the message.
        assertEquals(200, a.status(), a.json().getJSON());
        return a.json();
    }

    /** GET of the host's path as admin: the answer's status and body as bytes. */
    public static HttpResponse<byte[]> fetch(String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(base + path)).header("Authorization", "Basic "
            + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8))).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    /** Runs one SQL statement on a connection of its own and commits; a query answers its rows (values as strings). */
    public static List<List<String>> sql(String sql, Object... params) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // The connection is its own and is closed after the statement.
        try (Connection conn = DBLogin.open(); PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            if (ps.execute()) {
                try (ResultSet res = ps.getResultSet()) {
                    while (res.next()) {
                        List<String> row = new ArrayList<>();
                        for (int c = 1; c <= res.getMetaData().getColumnCount(); c++) {
                            row.add(res.getString(c));
                        }
                        rows.add(row);
                    }
                }
            }
            // Commits so the program's other connections see the change.
            conn.commit();
        }
        return rows;
    }
}
