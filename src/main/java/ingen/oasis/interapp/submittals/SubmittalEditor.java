/*
 * Gives other modules one shared entry point to the submittals functions. getInstance answers
 * whatever object setInstance last stored, so a subclass stored there replaces these default
 * methods. Each default method that takes a component shows the not-installed message. The two
 * that take none throw an Exception carrying the same text, so callers must handle it.
 */
package ingen.oasis.interapp.submittals;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.swing.Message;

import java.awt.Component;

import norian.json.JObject;

/**
 * The submittals module as other modules see it. The module installs its own instance at boot
 * (ingen.oasis.submittals2.Boot); until then every call answers that the module is not installed.
 */
public class SubmittalEditor {
    static final String NOT_INSTALLED = "The submittals module is not installed.";
    /**
     * A call to getInstance made before setInstance gets this default object, and any reference
     * kept from that call stays on it.
     */
    private static SubmittalEditor instance = new SubmittalEditor();

    public static SubmittalEditor getInstance() {
        return instance;
    }

    public static void setInstance(SubmittalEditor editor) {
        // The editor is stored as given, so a null here makes getInstance answer null.
        instance = editor;
    }

    public void editSubmittal(Component cmp, UserContext context, CHSC_SUBMITTAL submittal) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public void editSubmittal(Component cmp, UserContext context, String strDBID, int nSubmittalID) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public void newSubmittal(Component cmp, UserContext context) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public void newSubmittal(Component cmp, UserContext context, CHSC_QUOTE quote) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public void newSubmittal(Component cmp, UserContext context, CHSC_PO po) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public void newSubmittal(Component cmp, UserContext context, CHSC_SUBMITTAL submittal) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public void printOneItem(Component cmp, UserContext context, String strProjectName, String strManufacturerID, String strFixtureType, String strPartNumber, String strNote) {
        Message.msg(cmp, "Submittals", NOT_INSTALLED);
    }

    public JObject printOneItem(UserContext context, String strProjectName, String strManufacturerID, String strFixtureType, String strPartNumber, String strNote) throws Exception {
        throw new Exception(NOT_INSTALLED);
    }

    public void scanFullCatalog(UserContext context, CHSC_SUBMITTAL submittal) throws Exception {
        throw new Exception(NOT_INSTALLED);
    }
}
