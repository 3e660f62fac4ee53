/*
 * Crawls web pages or FTP listings on a background thread, collecting links to PDF files and
 * handing them to the import dialog as instructions. addURL filters candidates by segment count,
 * repeated segments and allowed host, sends .pdf links straight to the dialog and queues the rest
 * in hsIn before starting the thread. run takes queued URLs one at a time, and load fetches each.
 * parse or parseFTPDirectory then extract links that flow back into addURL. Allowed hosts come
 * from the manufacturer's WWWSpider records or, if there are none, from the host of the first URL
 * accepted.
 */
package ingen.oasis.submittals2.importer;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.io.File;
import java.io.FileReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashSet;

import norian.io.RWFile;
import norian.net.http.Client;
import norian.net.http.GetResult;

public class PDFImport_spider implements Runnable {
  PDFImport_dialog
    frm;
  /**
   * hsIn holds URLs waiting to be fetched and hsOut those already handled or passed to the dialog;
   * addURL never queues a URL found in either set.
   */
  HashSet<String>
    hsIn,
    hsOut;
  Thread
    th;
  HashSet<String>
    hsAllowedHosts;
  int
    nMaxDepth;
  boolean
    bStop;

  PDFImport_spider(PDFImport_dialog frm) {
    hsIn = new HashSet<String>();
    hsOut = new HashSet<String>();
    hsAllowedHosts = new HashSet<String>();
    nMaxDepth = 7;
    bStop = false;
    this.frm = frm;
  }

  /**
   * Each WWWSpider record is parsed as a URL and its host allowed, and malformed ones are logged
   * and skipped. Each positive SpiderMaxDepth record sets the depth, so with several the last one
   * wins.
   */
  public void setValues(UserContext context, String strManufacturerID) throws SQLException {
    CHSC_MANUFACTURERS
      mfg;
    CHSC_MANUFACTURER_PHONE
      phones[];
    CHSC_MANUFACTURERS_Factory
      f;

    f = CHSC_MANUFACTURERS_Factory.getInstance();
    mfg = f.getManufacturer(context, strManufacturerID);
    phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(
        context.getAnyConnection(), mfg, "WWWSpider");
    for (CHSC_MANUFACTURER_PHONE phone : phones) {
      try {
        URL
          url;
        String
          str;
        url = new URL(phone.getPhoneNumber());
        str = url.getHost();
        if (str.trim().length() > 0) {
          addAllowedHost(str);
        }
      } catch (Exception ex) {
        Debug.log(ex);
      }
    }
    phones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneByKind(
        context.getAnyConnection(), mfg, "SpiderMaxDepth");
    context.commit();
    for (CHSC_MANUFACTURER_PHONE phone : phones) {
      try {
        int
          n;
        n = Integer.parseInt(phone.getPhoneNumber());
        if (n > 0) {
          setMaxDepth(n);
        }
      } catch (Exception ex) {
        Debug.log(ex);
      }
    }
  }

  public int getAllowedHostsCount() {
    return hsAllowedHosts.size();
  }

  public void addAllowedHost(String str) {
    hsAllowedHosts.add(str.toUpperCase());
  }

  public void removeAllowedHost(String str) {
    hsAllowedHosts.remove(str.toUpperCase());
  }

  public boolean isAllowedHost(String str) {
    boolean
      b;

    str = str.toUpperCase();
    b = hsAllowedHosts.contains(str);
    if (!b) {
      str = StringExtras.replace(str, "WWW.", "");
      b = hsAllowedHosts.contains(str);
    }
    return b;
  }

  public int getMaxDepth() {
    return nMaxDepth;
  }

  public void setMaxDepth(int n) {
    nMaxDepth = n;
  }

  /**
   * Calling start while the thread runs only clears bStop, cancelling a pending stop; a new thread
   * is made only when none is alive.
   */
  public void start() {
    bStop = false;
    if (th == null || !th.isAlive()) {
      th = new Thread(this, "PDFImport_spider");
      th.start();
    }
  }

  public void stop() {
    bStop = true;
  }

  public void addURL(String str) {
    if (StringExtras.isBlankNULL(str)) {
      return;
    }
    String
      astr[];
    astr = StringExtras.tokenize(str, "/\\");
    // URLs split into more slash or backslash segments than nMaxDepth are rejected.
    if (astr.length > nMaxDepth) {
      frm.log("Rejecting: " + str);
      return;
    }
    // Two identical neighbouring segments, as in /docs/docs/, reject the URL.
    for (int nIndex = 0; nIndex < astr.length - 1; nIndex++) {
      if (astr[nIndex].equals(astr[nIndex + 1])) {
        frm.log("Rejecting: " + str);
        return;
      }
    }
    try {
      URL
        url;
      url = new URL(str);
      if (getAllowedHostsCount() == 0) {
        String
          strBaseHost,
          strT;
        strBaseHost = url.getHost();
        if (strBaseHost != null) {
          strT = strBaseHost.toUpperCase();
          if (strT.equals("WWW.W3.ORG")) {
            strBaseHost = null;
            frm.log("Rejecting: " + str);
            return;
          }
          if (strBaseHost.trim().length() == 0) {
            strBaseHost = null;
          } else if (strT.startsWith("FILE:")) {
            strBaseHost = null;
          }
        }
        if (strBaseHost != null) {
          addAllowedHost(strBaseHost);
        }
      } else {
        // Hosts outside the set are rejected unless the URL uses the file protocol.
        if (!isAllowedHost(url.getHost())) {
          if (url.getProtocol() == null || url.getProtocol().equals("file")) {
// Allow
          } else {
            frm.log("Rejecting: " + str);
            return;
          }
        }
      }
    } catch (Exception ex) {
      frm.log("Rejecting: " + str);
      return;
    }
    if (hsIn.contains(str) || hsOut.contains(str)) {
      // Already have it
    } else {
      // A PDF link is added to hsOut only if the dialog accepts it, so a link that failed to add
      // can be tried again when met later.
      if (str.toUpperCase().endsWith(".PDF")) {
        try {
          frm.addInstruction(str);
          hsOut.add(str);
        } catch (Exception ex) {
          Debug.log(ex);
        }
      } else {
        hsIn.add(str);
      }
    }
    start();
  }

  /**
   * Skips every filter and the seen check, and queues even a .pdf URL, which process then passes
   * to the dialog.
   */
  public void addURLForce(String str) {
    hsIn.add(str);
    start();
  }

  public void run() {
    frm.setSpiderActive(true);
    while (!bStop && !hsIn.isEmpty()) {
      String
        str;
      // HashSet order is arbitrary, so pages are visited in no fixed breadth or depth order. The
      // finally moves the URL to hsOut even on failure, so a failing page is not retried and
      // cannot stall the loop.
      str = hsIn.iterator().next();
      try {
        process(str);
      } catch (Exception ex) {
        Debug.log(ex);
      } finally {
        hsOut.add(str);
        hsIn.remove(str);
      }
    }
    frm.setSpiderActive(false);
  }

  void process(String strURL) throws Exception {
    frm.setStatus("Processing: " + strURL);
    if (strURL.toUpperCase().endsWith(".PDF")) {
      frm.addInstruction(strURL);
    } else {
      load(strURL);
    }
    frm.setStatus("");
  }

  void load(String strURL) {
    try {
      Client
        client;
      GetResult
        result;
      URL
        url;
      url = new URL(strURL);
      client = Client.getJavaClient(strURL);
      result = client.get(strURL);

      // The content, not the name, decides. A response starting with %PDF becomes an instruction
      // carrying the downloaded file, which is therefore not cleaned up here.
      if (result.getStringSnip().startsWith("%PDF")) {
        frm.addInstruction(strURL, result.getFile());
        hsOut.add(strURL);
      } else {
        if (url.getProtocol() != null &&
            url.getProtocol().toUpperCase().equals("FTP")) {
          parseFTPDirectory(url, result.getFile());
          result.cleanup();
        } else {
          parse(url, result.getFile());
          result.cleanup();
        }
      }
    } catch (Exception ex) {
      String
        str;

      str = ex.toString();
      System.out.println("Error with URL '" + strURL + "'");
      Debug.log(ex);
      // Only an exception text containing " 403 " brings up a message; other failures are just
      // logged.
      if (str.indexOf(" 403 ") > 0) {
        Message.msg(frm, "Not allowed",
            "Website is blocking spider downloads. (403 forbidden)");
      }
    }
  }

  /**
   * Carriage returns become newlines, and the last space-separated field of each line is taken as
   * a file name. A line ending in spec.pdf yields the directory URL plus /spec.pdf.
   */
  void parseFTPDirectory(URL url, File fileTemp) throws Exception {
    String
      astr[],
      strFile;
    byte[]
      bytes;
    bytes = RWFile.readBytes(fileTemp);
    strFile = new String(bytes);
    strFile = strFile.replace('\r', '\n');
    for (String strLine : strFile.split("\n")) {
      astr = strLine.split(" ");
      if (astr.length > 0) {
        String
          strDFile;
        strDFile = astr[astr.length - 1];
        addURL(url.toString() + "/" + strDFile);
      }
    }
  }

  void parse(URL url, File file) throws Exception {
    String
      strLast,
      strUpper;

    FileReader reader = new FileReader(file);
    StreamTokenizer st = new StreamTokenizer(reader);
    st.commentChar(0);
    // Slash is made an ordinary character so it no longer starts a comment that would swallow the
    // rest of a line.
    st.ordinaryChar('/');
    strLast = "";
    try {
    while (st.nextToken() != StreamTokenizer.TT_EOF) {
      // Quoted attribute values arrive as single tokens, and only tokens with a string value
      // update strLast. In HREF="x" the = is passed over, so the quoted value follows HREF
      // directly.
      if (st.sval != null) {
        strUpper = st.sval.toUpperCase();
        if (strUpper.endsWith(".CSS") || strUpper.endsWith(".GIF")
            || strUpper.endsWith(".JPG") || strUpper.endsWith(".ZIP")
            || strUpper.endsWith(".MSI") || strUpper.endsWith(".PNG")) {
          // Skip resources that are not pages
        } else if (strUpper.startsWith("HTTP:") || strUpper.startsWith("HTTPS:")) {
          frm.log("*** >>> " + st.sval);
          addURL(st.sval);
        } else if (strLast.equals("HREF")) {
          String
            strAddURL;

          strAddURL = url.getProtocol() + "://" + url.getHost();
          if (url.getPort() > 0) {
            strAddURL += ":" + url.getPort();
          }
          if (!strUpper.startsWith("/") && !strUpper.startsWith("\\")) {
            String
              astr[],
              strBasePath;

            astr = StringExtras.tokenize(url.getPath().replaceAll("[^/]*$", ""), "/\\");
            strBasePath = "";
            for (int nIndex = 0; nIndex < astr.length; nIndex++) {
              strBasePath += "/" + astr[nIndex];
            }
            strAddURL += "/" + catPath(strBasePath, st.sval);
          } else {
            strAddURL += st.sval;
          }
          URL urlT;
          // A malformed result throws here, ending the parse of this page; load catches and logs
          // it.
          urlT = new URL(strAddURL);
          frm.log("*** >>> " + strAddURL + " --> " + urlT.toExternalForm()
              );
          addURL(strAddURL);
        }
        strLast = strUpper;
      }
    }
    } finally {
      reader.close();
    }
  }

  /**
   * Each . or .. in str skips one of its segments, and each .. also drops one base segment. With
   * base segments a and b and str ../x.pdf, nStart becomes 1 and nEnd 1, giving a/x.pdf.
   */
  String catPath(String strBase, String str) {
    String
      astrBase[],
      astr[];
    int
      nEnd,
      nStart;

    astrBase = StringExtras.tokenize(strBase, "/\\");
    astr = StringExtras.tokenize(str, "/\\");
    nEnd = astrBase.length;
    nStart = 0;
    for (String strT : astr) {
      if (strT.equals(".")) {
        nStart++;
      } else if (strT.equals("..")) {
        nStart++;
        nEnd--;
      }
    }
    String
      strR;
    strR = null;
    for (int nIndex = 0; nIndex < nEnd; nIndex++) {
      if (strR == null) {
        strR = "";
      } else {
        strR += "/";
      }
      strR += astrBase[nIndex];
    }
    for (int nIndex = nStart; nIndex < astr.length; nIndex++) {
      if (strR == null) {
        strR = "";
      } else {
        strR += "/";
      }
      strR += astr[nIndex];
    }
    frm.log("cat(" + strBase + ", " + str + ")=>" + strR);
    return strR;
  }
}
