// Stand-in for the maker's web server: its awi pages (/UI?PageID=Page:uri) and the images of the image models (/Image).
package norian.web.server;

import com.sun.net.httpserver.HttpExchange;

import ingen.oasis.core.awi.AImageModel;
import ingen.oasis.core.awi.Dialog;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.nww.Control;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.PanelControl;
import ingen.oasis.core.awi.nww.Table;

import istad.chs.UserContext;

import java.io.File;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.json.JArray;
import norian.json.JObject;
import norian.web.widgets.IScript;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;

/**
 * /UI?PageID=Name:uri opens the awi page Name (the Panel class of that simple name under
 * WebHost.HANDLER_PACKAGE, else its layout Name_AWI.xml there) on the uri, sets its controls from
 * the other parameters (query string or posted form; "Panel.Name" inside a panel), runs its
 * command (parameter "action"; none when it opens) and answers its controls' values as JSON, or as
 * an HTML form (format=html or a browser's Accept). A dialog opens over the page its layout names.
 * A submittal uri alone (PageID=submittal:DBID:ID) opens SubmittalEditorGeneral on it.
 * /Image?Model=Name&ID=id[&Size=n] answers the file of an image model; /Image?File=name a file of
 * the image folder.
 */
public class AWIRoute {
    static void ui(HttpExchange ex, UserContext context) throws Exception {
        Map<String, String> params = getParameters(ex);
        String strPageID = params.getOrDefault("PageID", "");
        if (strPageID.startsWith("submittal:")) {
            strPageID = "SubmittalEditorGeneral:" + strPageID;
        }
        int n = strPageID.indexOf(':');
        String strName = n < 0 ? strPageID : strPageID.substring(0, n);
        Panel panel = newPanel(strName);
        if (panel == null) {
            WebHost.sendError(ex, 404, "No page named " + strName);
            return;
        }
        Page page = new Page();
        PageContext pc = new PageContext(params);
        Panel base = null;
        if (panel instanceof Dialog && ((Dialog) panel).getBasePageName() != null) {
            base = newPanel(((Dialog) panel).getBasePageName());
            base.open(context, "", page, pc);
        }
        ControlRegistry cr = panel.open(context, n < 0 ? "" : strPageID.substring(n + 1), page, pc);
        if (base != null) {
            cr.setBasePageControlRegistry(base.getControlRegistry());
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("PageID") && !e.getKey().equals("action") && !e.getKey().equals("format")) {
                cr.setControlValue(e.getKey(), e.getValue());
            }
        }
        ActionEvent ae = params.get("action") == null ? null : new ActionEvent(params.get("action"), cr);
        try {
            panel.actionPerformed(ae);
            context.commit();
        } catch (RuntimeException ex2) {
            context.rollback();
            throw ex2;
        }
        String strNext = ae == null ? null : ae.getNextPage();
        String strAccept = ex.getRequestHeaders().getFirst("Accept");
        if ("html".equals(params.get("format")) || (params.get("format") == null && strAccept != null && strAccept.contains("text/html"))) {
            if (strNext != null) {
                ex.getResponseHeaders().set("Location", "/UI?PageID=" + strNext);
                WebHost.send(ex, 303, "text/plain", new byte[0]);
                return;
            }
            StringWriter w = new StringWriter();
            w.append("<!DOCTYPE html>\n<html><head><meta charset='utf-8'><title>" + Control.escape(strName) + "</title></head><body>\n");
            w.append("<form method='post' action='/UI?PageID=" + Control.escape(strName + ":" + cr.getControlData().getURI()) + "'>\n");
            for (IControlNWW ctrl : cr.getControls().values()) {
                ctrl.write(pc, w);
            }
            w.append("</form>\n");
            if (base != null) {
                for (IControlNWW ctrl : base.getControlRegistry().getControls().values()) {
                    ctrl.write(pc, w);
                }
            }
            w.append("<script>\nwindow.addEventListener('load', function() {\n");
            for (IScript script : page.getOnLoad()) {
                w.append(script.getScript());
            }
            w.append("});\n</script>\n</body></html>\n");
            WebHost.send(ex, 200, "text/html; charset=utf-8", w.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            JObject jo = getJSON(strName, cr);
            jo.set("taskBar", cr.getFrame().isTaskBarShown());
            if (strNext != null) {
                jo.set("nextPage", strNext);
            }
            JArray jaScripts = new JArray();
            for (IScript script : page.getOnLoad()) {
                jaScripts.add(script.getScript());
            }
            jo.set("onload", jaScripts);
            if (base != null) {
                jo.set("base", getJSON(((Dialog) panel).getBasePageName(), base.getControlRegistry()));
            }
            WebHost.sendJSON(ex, 200, jo);
        }
    }

    /** The page of that name, null when there is none. */
    static Panel newPanel(String strName) throws ReflectiveOperationException {
        if (!strName.matches("\\w+")) {
            return null;
        }
        try {
            Class<?> c = Class.forName(WebHost.HANDLER_PACKAGE + "." + strName);
            if (Panel.class.isAssignableFrom(c)) {
                return (Panel) c.getDeclaredConstructor().newInstance();
            }
        } catch (ClassNotFoundException ex) {
            // a page with a layout only
        }
        String strLayout = "/" + WebHost.HANDLER_PACKAGE.replace('.', '/') + "/" + strName + "_AWI.xml";
        return AWIRoute.class.getResource(strLayout) == null ? null : new Panel(strLayout);
    }

    /** {page, uri, controls:{name: value, panel: {...}, table: {columns, rows}}}. */
    static JObject getJSON(String strName, ControlRegistry cr) {
        JObject jo = new JObject();
        jo.set("page", strName);
        jo.set("uri", cr.getControlData().getURI());
        jo.set("controls", getValues(cr));
        return jo;
    }

    static JObject getValues(ControlRegistry cr) {
        JObject jo = new JObject();
        for (Map.Entry<String, IControlNWW> e : cr.getControls().entrySet()) {
            IControlNWW ctrl = e.getValue();
            if (ctrl instanceof PanelControl) {
                jo.set(e.getKey(), getValues(((PanelControl) ctrl).getPanelRegistry()));
            } else if (ctrl instanceof Table) {
                jo.set(e.getKey(), ((Table) ctrl).getJSON());
            } else if (!(ctrl instanceof Control && ((Control) ctrl).getKind().equals("button")) && ctrl.getStringValue() != null) {
                jo.set(e.getKey(), ctrl.getStringValue());
            }
        }
        return jo;
    }

    /** /Image?Model=Name&ID=id[&Size=n] or /Image?File=name. */
    static void image(HttpExchange ex, UserContext context) throws Exception {
        Map<String, String> params = getParameters(ex);
        File file = null;
        String strFile = params.get("File");
        if (strFile != null) {
            if (!strFile.contains("/") && !strFile.contains("\\") && !strFile.startsWith(".")) {
                file = new File(AImageModel.getImageFolder(), strFile);
            }
        } else {
            AImageModel model = newModel(params.getOrDefault("Model", ""));
            if (model == null) {
                WebHost.sendError(ex, 404, "No image model named " + params.get("Model"));
                return;
            }
            model.setContext(context);
            String strID = params.getOrDefault("ID", "");
            if (params.get("Size") != null) {
                strID = model.getImageIdentifier(strID, Integer.parseInt(params.get("Size").trim()));
            }
            file = model.getImageFile(strID, true);
        }
        if (file == null || !file.isFile()) {
            WebHost.sendError(ex, 404, "No image");
            return;
        }
        String strType = Files.probeContentType(file.toPath());
        WebHost.send(ex, 200, strType == null ? "application/octet-stream" : strType, Files.readAllBytes(file.toPath()));
    }

    static AImageModel newModel(String strName) throws ReflectiveOperationException {
        if (!strName.matches("\\w+")) {
            return null;
        }
        for (String strPackage : new String[] {WebHost.HANDLER_PACKAGE, WebHost.HANDLER_PACKAGE + ".editor"}) {
            try {
                Class<?> c = Class.forName(strPackage + "." + strName);
                if (AImageModel.class.isAssignableFrom(c)) {
                    return (AImageModel) c.getDeclaredConstructor().newInstance();
                }
            } catch (ClassNotFoundException ex) {
                // not in this package
            }
        }
        return null;
    }

    /** The decoded parameters of the query string and of a posted form (a later one wins). */
    static Map<String, String> getParameters(HttpExchange ex) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        addParameters(params, ex.getRequestURI().getRawQuery());
        String strType = ex.getRequestHeaders().getFirst("Content-Type");
        if (strType != null && strType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            addParameters(params, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        return params;
    }

    static void addParameters(Map<String, String> params, String strQuery) {
        if (strQuery == null) {
            return;
        }
        for (String str : strQuery.split("&")) {
            int n = str.indexOf('=');
            if (!str.isEmpty()) {
                params.put(URLDecoder.decode(n < 0 ? str : str.substring(0, n), StandardCharsets.UTF_8),
                        n < 0 ? "" : URLDecoder.decode(str.substring(n + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
