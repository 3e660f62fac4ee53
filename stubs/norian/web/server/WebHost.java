// Stand-in for the maker's web server (the host of the awi handlers), on the JDK's com.sun.net.httpserver, bound to 127.0.0.1.
package norian.web.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.DBLogin;
import istad.chs.NoAccessException;
import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;

/**
 * Serves /API?ajax=Name (the IProcessAPI handler of that simple name under ingen.oasis.submittals.awi) to users
 * logged in with HTTP basic credentials. Start: mvn -q compile exec:java -Dexec.mainClass=norian.web.server.WebHost
 */
public class WebHost {
    /** The package whose API handlers are served by simple class name. */
    static final String HANDLER_PACKAGE = "ingen.oasis.submittals.awi";

    /** Answers one request of a logged-in user on one path. */
    public interface Route {
        void answer(HttpExchange ex, UserContext context) throws Exception;
    }

    static final Map<String, Route> routes = new ConcurrentHashMap<>();
    static final Map<String, Class<? extends IProcessAPI>> apis = new ConcurrentHashMap<>();
    /** Paths whose routes check their own callers and take no login (the catalog service stand-in). */
    static final java.util.Set<String> openPaths = ConcurrentHashMap.newKeySet();
    static final IMonitor MONITOR = new IMonitor() {
    };

    static {
        addRoutes();
    }

    /** The route table by path. The awi pages (/UI?PageID=Page:uri) and the image and file routes are added here. */
    static void addRoutes() {
        routes.put("/API", WebHost::api);
        routes.put("/UI", AWIRoute::ui);
        routes.put("/Image", AWIRoute::image);
        routes.put("/SendMessage", WebHost::sendMessages);
        FolioService.addRoutes();
    }

    public static void addRoute(String strPath, Route route) {
        routes.put(strPath, route);
    }

    public static void main(String[] args) throws Exception {
        DBLogin.open().close(); // creates the schema on a new database
        int nPort = Integer.parseInt(DBLogin.getSetting("web.port").trim());
        start(nPort);
        System.out.println("Web host listening on http://127.0.0.1:" + nPort + "/");
    }

    /** Starts the host on 127.0.0.1 (port 0: any free port); the handler names are read once here. */
    public static HttpServer start(int nPort) throws IOException {
        DBLogin.setWEB(true);
        findAPIs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", nPort), 0);
        server.createContext("/", WebHost::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    static void dispatch(HttpExchange ex) {
        try {
            Route route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                sendError(ex, 404, "Not found: " + ex.getRequestURI().getPath());
                return;
            }
            if (openPaths.contains(ex.getRequestURI().getPath())) {
                route.answer(ex, null);
                return;
            }
            UserContext context = login(ex);
            if (context == null) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"oasis\"");
                sendError(ex, 401, "Login required");
                return;
            }
            UserLogin.setRequestContext(context); // data classes read the logged-in context there
            try (context) {
                route.answer(ex, context);
            } finally {
                UserLogin.setRequestContext(null);
            }
        } catch (Exception | LinkageError e) {
            Debug.getInstance().log(e);
            try {
                sendError(ex, 500, e.getMessage() == null ? e.toString() : e.getMessage());
            } catch (IOException | RuntimeException e2) {
                // the answer had begun already
            }
        } finally {
            ex.close();
        }
    }

    /** The user of the basic credentials, checked against CHSC_USERS; null without them or when refused. */
    static UserContext login(HttpExchange ex) throws Exception {
        String strAuth = ex.getRequestHeaders().getFirst("Authorization");
        if (strAuth == null || !strAuth.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String strCred;
        try {
            strCred = new String(Base64.getDecoder().decode(strAuth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int n = strCred.indexOf(':');
        if (n < 0) {
            return null;
        }
        try {
            return DBLogin.login(strCred.substring(0, n), strCred.substring(n + 1));
        } catch (NoAccessException e) {
            return null;
        }
    }

    /** /API?ajax=Name: JSON or multipart body in, the handler's answer out as JSON, commit after. */
    static void api(HttpExchange ex, UserContext context) throws Exception {
        APIContext ctx = new APIContext(context, ex.getRequestURI().getRawQuery());
        String strName = Internet.url_decode(ctx.getQueryStringParsed().getValue("ajax"));
        Class<? extends IProcessAPI> c = strName == null ? null : apis.get(strName);
        if (c == null) {
            sendError(ex, 404, "No API named " + strName);
            return;
        }
        JObject jRequest;
        MimeMessage mm = null;
        String strType = ex.getRequestHeaders().getFirst("Content-Type");
        if (strType != null && strType.toLowerCase().startsWith("multipart/")) {
            mm = new MimeMessage(strType, ex.getRequestBody());
            jRequest = new JObject();
        } else {
            jRequest = new JObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        try {
            JObject jResponse = c.getDeclaredConstructor().newInstance().process(ctx, MONITOR, new JObject(), jRequest, mm);
            context.commit();
            sendJSON(ex, 200, jResponse == null ? new JObject() : jResponse);
        } catch (Exception e) {
            context.rollback();
            throw e;
        } finally {
            if (mm != null) {
                mm.cleanup();
            }
        }
    }

    /** /SendMessage (the host's message page): the user's messages left in SendMessageAttachmentCache by a web print go out. */
    static void sendMessages(HttpExchange ex, UserContext context) throws Exception {
        ArrayList<norian.email.IMessage> al = ingen.oasis.core.awi.nww.api.SendMessageAttachmentCache.getInstance().getAttachments(context.getUserID());
        JObject json = new JObject();
        json.set("Sent", al == null ? 0 : ingen.oasis.interapp.messaging.SendMessage.getInstance().sendMessage(null, false, context, null, null,
            "Submittal-Print", al).size());
        sendJSON(ex, 200, json);
    }

    public static void sendJSON(HttpExchange ex, int nStatus, JObject json) throws IOException {
        send(ex, nStatus, "application/json; charset=utf-8", json.getJSON().getBytes(StandardCharsets.UTF_8));
    }

    public static void sendError(HttpExchange ex, int nStatus, String strMessage) throws IOException {
        JObject json = new JObject();
        json.set("error", strMessage);
        sendJSON(ex, nStatus, json);
    }

    public static void send(HttpExchange ex, int nStatus, String strContentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", strContentType);
        ex.sendResponseHeaders(nStatus, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Maps the simple names of the concrete IProcessAPI classes under HANDLER_PACKAGE (folders or jars of the class path). */
    static synchronized void findAPIs() throws IOException {
        ClassLoader loader = WebHost.class.getClassLoader();
        String strPath = HANDLER_PACKAGE.replace('.', '/');
        List<String> classNames = new ArrayList<>();
        Enumeration<URL> urls = loader.getResources(strPath);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if (url.getProtocol().equals("file")) {
                Path root = Paths.get(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8));
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(p -> strPath + "/" + root.relativize(p).toString().replace(File.separatorChar, '/'))
                            .forEach(classNames::add);
                }
            } else if (url.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String s = e.nextElement().getName();
                        if (s.startsWith(strPath + "/")) {
                            classNames.add(s);
                        }
                    }
                }
            }
        }
        for (String s : classNames) {
            if (!s.endsWith(".class") || s.contains("$")) {
                continue;
            }
            try {
                Class<?> c = Class.forName(s.substring(0, s.length() - 6).replace('/', '.'), false, loader);
                if (IProcessAPI.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    Class<? extends IProcessAPI> prev = apis.putIfAbsent(c.getSimpleName(), c.asSubclass(IProcessAPI.class));
                    if (prev != null && prev != c) {
                        Debug.getInstance().log("Two API handlers named " + c.getSimpleName() + ": " + prev.getName() + " is used, not " + c.getName());
                    }
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // not a loadable class
            }
        }
    }
}
