/*
 * Registers the submittals feature at startup: installs this package's editor as the shared
 * inter-application submittal editor, then loads the neighbouring Boot.xml into the boot sequence.
 */
package ingen.oasis.submittals2;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;

import java.net.URL;

public class Boot implements IBoot {
    public void registerFeatures(BootSequence bs) {

        ingen.oasis.interapp.submittals.SubmittalEditor.setInstance(new ingen.oasis.submittals2.interapp.SubmittalEditor());
        URL url = this.getClass().getResource("Boot.xml");
        bs.readXML(url);
    }
}
