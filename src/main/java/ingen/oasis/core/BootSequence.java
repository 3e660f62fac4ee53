package ingen.oasis.core;

import istad.util.Debug;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Boots the modules: each IBoot registers its features and applications, mostly through a
 * Boot.xml of the form
 * {@code <boot><feature class="..."/><application class="..."/></boot>}.
 */
public class BootSequence {
    final ArrayList<IApplication> applications = new ArrayList<>();

    /** Boots the IBoot classes of a comma list; a class that fails is logged and skipped. */
    public void boot(String strClassList) {
        // A null list boots nothing; blank entries, such as after a trailing comma, are skipped.
        if (strClassList == null) return;
        for (String strClass : strClassList.split(",")) {
            if (strClass.trim().isEmpty()) continue;
            try {
                // Each class needs a public no-argument constructor and must implement IBoot.
                IBoot boot = (IBoot) Class.forName(strClass.trim()).getDeclaredConstructor().newInstance();
                boot.registerFeatures(this);
            } catch (Exception ex) {
                // A failing class does not stop the ones after it.
                Debug.log(ex);
            }
        }
    }

    /** Registers the features and applications a boot file names. */
    public void readXML(URL url) {
        if (url == null) {
            Debug.log("Boot file not found");
            return;
        }
        Element root;
        try (InputStream in = url.openStream()) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception ex) {
            Debug.log(ex);
            return;
        }
        // All descendant elements in document order, so nested entries count too; other tag names
        // are ignored.
        NodeList nl = root.getElementsByTagName("*");
        for (int n = 0; n < nl.getLength(); n++) {
            Element e = (Element) nl.item(n);
            // Caught per entry, LinkageError included, since a missing class raises
            // NoClassDefFoundError, which is not an Exception.
            try {
                if (e.getTagName().equals("feature")) {
                    // The instance must extend FeatureWrapper (below, implement IApplication);
                    // otherwise the cast fails and only this entry is dropped.
                    FeatureRegistry.getInstance().register((FeatureWrapper) newInstance(e));
                } else if (e.getTagName().equals("application")) {
                    addApplication((IApplication) newInstance(e));
                }
            } catch (Exception | LinkageError ex) {
                // a module whose classes cannot load is left out
                Debug.log(new Exception("Boot entry " + e.getAttribute("class") + " failed", ex));
            }
        }
    }

    static Object newInstance(Element e) throws Exception {
        return Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
    }

    public void addApplication(IApplication app) {
        applications.add(app);
    }

    public List<IApplication> getApplications() {
        return applications;
    }
}
