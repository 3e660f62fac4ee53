// Stand-in for the outside cut-sheet catalog service (Folio): answers from a folder of PDFs and a brands file (setting folder.folio), served by WebHost.
package norian.web.server;

import com.sun.net.httpserver.HttpExchange;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

import norian.json.JArray;
import norian.json.JObject;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.multipdf.Splitter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * The folder (folder.folio) holds brands.txt, one brand a line "FolioManufacturerID|Name|City|State|Zip"
 * ('#' starts a comment), and one sub-folder per FolioManufacturerID with that brand's cut sheets (*.pdf).
 * Under the path of folio.url: POST API?ajax=TS2GetSession | TS2GetBrands | TS2GetHighlightedCutSheet |
 * TS2GetImageDetails (JSON), GET UI?PageID=TS2Image:image:FOLIO:ImageID (one page as PDF). A cut sheet
 * answers a catalog number when the number is printed on one of its pages; the highlights frame it there.
 */
public class FolioService {
    static final String DBID = "FOLIO";
    // the printed page area the pages are fitted to (as the importer does: maxVertically(521, 691))
    static final int AREA_W = 521, AREA_H = 691;

    /** Registers the two routes under the path of folio.url; they take no login (the service checks its sessions). */
    static void addRoutes() {
        String strURL = DBLogin.getSetting("folio.url");
        if (strURL == null) return;
        String strPath = URI.create(strURL.trim()).getPath().replaceAll("/+$", "");
        WebHost.addRoute(strPath + "/API", FolioService::api);
        WebHost.addRoute(strPath + "/UI", FolioService::ui);
        WebHost.openPaths.add(strPath + "/API");
        WebHost.openPaths.add(strPath + "/UI");
    }

    static void api(HttpExchange ex, UserContext none) throws Exception {
        String strName = query(ex, "ajax");
        JObject jReq = new JObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JObject jRes = new JObject();
        String strSession = session(jReq);
        if ("TS2GetSession".equals(strName)) {
            jRes.set("SessionID", strSession);
        } else if (strSession == null || !strSession.equals(jReq.getStringForKey("SessionID"))) {
            WebHost.sendError(ex, 403, "Unknown session");
            return;
        } else if ("TS2GetBrands".equals(strName)) {
            JArray ja = new JArray();
            for (String[] b : brands()) {
                JObject jo = new JObject();
                String[] keys = {"FolioManufacturerID", "Name", "City", "State", "Zip"};
                for (int i = 0; i < keys.length; i++) jo.set(keys[i], b[i]);
                ja.add(jo);
            }
            jRes.set("Brands", ja);
        } else if ("TS2GetHighlightedCutSheet".equals(strName)) {
            jRes.set("Pages", highlighted(jReq.getStringForKey("ManufacturerID"), jReq.getStringForKey("CatalogNumber")));
        } else if ("TS2GetImageDetails".equals(strName)) {
            Sheet s = find(jReq.getIntegerForKey("ImageID"));
            if (s != null) jRes.set("Image", s.details(base(ex)));
        } else {
            WebHost.sendError(ex, 404, "No API named " + strName);
            return;
        }
        WebHost.sendJSON(ex, 200, jRes);
    }

    /** UI?PageID=TS2Image:image:DBID:ImageID answers that page as a one-page PDF. */
    static void ui(HttpExchange ex, UserContext none) throws Exception {
        String[] a = String.valueOf(query(ex, "PageID")).split(":");
        Sheet s = a.length == 4 && a[0].equals("TS2Image") && a[2].equals(DBID) ? find(Integer.parseInt(a[3])) : null;
        if (s == null) {
            WebHost.sendError(ex, 404, "No such image");
            return;
        }
        WebHost.send(ex, 200, "application/pdf", s.pdf());
    }

    static String query(HttpExchange ex, String strKey) {
        String q = ex.getRequestURI().getRawQuery();
        for (String p : q == null ? new String[0] : q.split("&")) {
            if (p.startsWith(strKey + "=")) return URLDecoder.decode(p.substring(strKey.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The session of a database and user: derived from both, so it outlives a restart of the service. */
    static String session(JObject jReq) {
        String strDBID = jReq.getStringForKey("DBID"), strUser = jReq.getStringForKey("UserID");
        if (strDBID == null || strDBID.isBlank() || strUser == null || strUser.isBlank()) return null;
        return UUID.nameUUIDFromBytes((strDBID + ":" + strUser).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The service's own base URL as the caller reached it. */
    static String base(HttpExchange ex) {
        String strPath = ex.getRequestURI().getPath();
        return "http://" + ex.getRequestHeaders().getFirst("Host") + strPath.substring(0, strPath.lastIndexOf('/'));
    }

    static File folder() {
        String s = DBLogin.getSetting("folder.folio");
        if (s == null) throw new IllegalStateException("The setting folder.folio is missing.");
        return new File(s.trim());
    }

    static List<String[]> brands() throws IOException {
        List<String[]> list = new ArrayList<>();
        File f = new File(folder(), "brands.txt");
        for (String line : f.exists() ? Files.readAllLines(f.toPath()) : List.<String>of()) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            String[] b = Arrays.copyOf(line.split("\\|", -1), 5);
            for (int i = 0; i < b.length; i++) b[i] = b[i] == null ? "" : b[i].trim();
            list.add(b);
        }
        return list;
    }

    /** The cut sheets of a listed brand, by file name. */
    static File[] sheets(String strBrand) throws IOException {
        for (String[] b : brands()) {
            if (b[0].equalsIgnoreCase(strBrand)) {
                File[] files = new File(folder(), b[0]).listFiles((d, n) -> n.toLowerCase().endsWith(".pdf"));
                if (files == null) return new File[0];
                Arrays.sort(files);
                return files;
            }
        }
        return new File[0];
    }

    /** The pages of the first cut sheet of the brand that prints the catalog number, with the number framed. */
    static JArray highlighted(String strBrand, String strNumber) throws IOException {
        JArray ja = new JArray();
        if (strNumber == null || strNumber.isBlank()) return ja;
        for (File f : sheets(strBrand)) {
            try (PDDocument doc = Loader.loadPDF(f)) {
                List<List<float[]>> boxes = new ArrayList<>();
                boolean bFound = false;
                for (int i = 0; i < doc.getNumberOfPages(); i++) {
                    boxes.add(locate(doc, i, strNumber.trim()));
                    bFound |= !boxes.get(i).isEmpty();
                }
                if (!bFound) continue;
                for (int i = 0; i < doc.getNumberOfPages(); i++) {
                    Sheet s = new Sheet(strBrand, f, i, doc.getPage(i));
                    JObject jo = new JObject();
                    jo.set("CatalogNumber", strNumber);
                    jo.set("X", s.nX);
                    jo.set("Y", 0);
                    jo.set("ImageID", s.nImageID);
                    jo.set("ImageDBID", DBID);
                    jo.set("Landscape", s.w > s.h);
                    JArray jh = new JArray();
                    for (float[] r : boxes.get(i)) jh.add(highlight(s, r));
                    jo.set("Highlights", jh);
                    ja.add(jo);
                }
                return ja;
            }
        }
        return ja;
    }

    /** Boxes {x0, top, x1, bottom} in page points (top down) around each place the page prints the text. */
    static List<float[]> locate(PDDocument doc, int nPage, String strText) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<TextPosition> at = new ArrayList<>();
        PDFTextStripper st = new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                sb.append(' ');
                at.add(null);
                for (TextPosition tp : positions) {
                    for (char c : tp.getUnicode().toCharArray()) {
                        sb.append(c);
                        at.add(tp);
                    }
                }
            }
        };
        st.setSortByPosition(true);
        st.setStartPage(nPage + 1);
        st.setEndPage(nPage + 1);
        st.getText(doc);
        List<float[]> list = new ArrayList<>();
        String strPage = sb.toString();
        int nLen = strText.length();
        for (int n = 0; n + nLen <= strPage.length(); n++) {
            if (!strPage.regionMatches(true, n, strText, 0, nLen)) continue;
            float[] r = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
            for (TextPosition tp : at.subList(n, n + nLen)) {
                if (tp == null) continue;
                r[0] = Math.min(r[0], tp.getXDirAdj());
                r[1] = Math.min(r[1], tp.getYDirAdj() - tp.getHeightDir());
                r[2] = Math.max(r[2], tp.getXDirAdj() + tp.getWidthDirAdj());
                r[3] = Math.max(r[3], tp.getYDirAdj());
            }
            list.add(r);
            n += nLen - 1;
        }
        return list;
    }

    /** A yellow frame (2 points wider all round) in the coordinates of the placed page. */
    static JObject highlight(Sheet s, float[] r) {
        JObject jo = new JObject();
        jo.set("ObjectID", 0);
        jo.set("X", Math.round(s.nX + (r[0] - 2) * s.scale));
        jo.set("Y", Math.round((r[1] - 2) * s.scale));
        jo.set("Width", Math.round((r[2] - r[0] + 4) * s.scale));
        jo.set("Height", Math.round((r[3] - r[1] + 4) * s.scale));
        jo.set("TextValue", "");
        jo.set("Font", "sansserif");
        Object[] style = {"FontSize", 10, "FontStyle", 0, "FontColorR", 0, "FontColorG", 0, "FontColorB", 0, "ColorR", 255,
            "ColorG", 255, "ColorB", 0, "ColorA", 100, "BorderColorR", 255, "BorderColorG", 255, "BorderColorB", 0, "Border", 0,
            "HJustification", 0, "VJustification", 0};
        for (int i = 0; i < style.length; i += 2) jo.set((String) style[i], style[i + 1]);
        return jo;
    }

    /** The page of every brand's cut sheets with this image ID, or null. */
    static Sheet find(int nImageID) throws IOException {
        for (String[] b : brands()) {
            for (File f : sheets(b[0])) {
                try (PDDocument doc = Loader.loadPDF(f)) {
                    for (int i = 0; i < doc.getNumberOfPages(); i++) {
                        Sheet s = new Sheet(b[0], f, i, doc.getPage(i));
                        if (s.nImageID == nImageID) return s;
                    }
                }
            }
        }
        return null;
    }

    /** One page of a cut sheet, fitted to the page area like an imported page. */
    static class Sheet {
        final File file;
        final int nPage, nImageID, nX;
        final float w, h, scale;

        Sheet(String strBrand, File file, int nPage, PDPage page) {
            this.file = file;
            this.nPage = nPage;
            CRC32 crc = new CRC32();
            crc.update((strBrand.toUpperCase() + "/" + file.getName() + "#" + nPage).getBytes(StandardCharsets.UTF_8));
            nImageID = (int) (crc.getValue() & 0x7fffffff);
            PDRectangle r = page.getCropBox();
            boolean bTurned = page.getRotation() % 180 != 0;
            w = bTurned ? r.getHeight() : r.getWidth();
            h = bTurned ? r.getWidth() : r.getHeight();
            scale = AREA_H / h;
            nX = (int) ((AREA_W - w * scale) / 2);
        }

        /** The page alone as a PDF; the same bytes while the file is unchanged. */
        byte[] pdf() throws IOException {
            byte[] src = Files.readAllBytes(file.toPath());
            try (PDDocument doc = Loader.loadPDF(src)) {
                try (PDDocument one = new Splitter().split(doc).get(nPage)) {
                    CRC32 crc = new CRC32();
                    crc.update(src);
                    COSString id = new COSString(Long.toHexString(crc.getValue()) + "#" + nPage);
                    COSArray ids = new COSArray();
                    ids.add(id);
                    ids.add(id);
                    one.getDocument().getTrailer().setItem(org.apache.pdfbox.cos.COSName.ID, ids);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    one.save(bos);
                    return bos.toByteArray();
                }
            }
        }

        JObject details(String strBase) throws IOException {
            byte[] b = pdf();
            CRC32 crc = new CRC32();
            crc.update(b);
            JObject jo = new JObject();
            jo.set("ImageDBID", DBID);
            jo.set("ImageID", nImageID);
            jo.set("ImageX", nX);
            jo.set("ImageY", 0);
            jo.set("ImageScale", java.math.BigDecimal.valueOf(scale));
            jo.set("Landscape", w > h);
            jo.set("CatalogNumber", file.getName().replaceAll("(?i)\\.pdf$", "").toUpperCase());
            jo.set("url", strBase + "/UI?PageID=TS2Image:image:" + DBID + ":" + nImageID);
            jo.set("Signature", "CRC,size:" + crc.getValue() + "," + b.length);
            return jo;
        }
    }
}
