/*
 * Drives the submittal preferences API end to end: one submittal URI is built once, then GET and
 * UPDATE requests are posted against it in order. The first GET sees no saved columns, a saved
 * column row is then written and committed for the second GET to read, and UPDATE's returned
 * layout is checked last.
 */
package ingen.oasis.submittals.awi.editor.vue.editor.api;

import static ingen.oasis.submittals.awi.editor.EditorData.*;
import static org.junit.jupiter.api.Assertions.*;

import ingen.oasis.interapp.bom.BOMColumnJson;
import ingen.oasis.interapp.bom.BaseBOMColumnPreferences;
import ingen.oasis.interapp.objects.URICreator;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

import org.junit.jupiter.api.Test;

/** The editor's column preferences through the web host. */
class SubmittalEditorHandlerTest {

    /**
     * Joins each element's columnName with commas and no spaces, so Type then Pages gives
     * "Type,Pages", and an empty array gives an empty string.
     */
    static String names(JArray ja) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < ja.getSize(); n++) {
            sb.append(n == 0 ? "" : ",").append(ja.getObject(n).getStringForKey("columnName"));
        }
        return sb.toString();
    }

    @Test
    void preferencesAreReadRepairedAndLaidOut() throws Exception {
        start("LX-100");
        String q = "SubmittalEditorHandler&api=SubmittalPreferences&uri=" + new URICreator(submittal("Prefs", false, "1 A LX-100")).getURI();
        // no saved columns: those of the grid layout (submittals.Table)
        JObject a = post(q + "&action=GET", "{}").getObjectForKey("preferences");
        assertEquals("Quantity,Type,Manufacturer,Catalog,Pages", names(a.getArrayForKey("shownColumns")));
        // Index 1 is Type, the second shown column.
        assertEquals(142, a.getArrayForKey("shownColumns").getObject(1).getIntegerForKey("width"));
        assertEquals(9, a.getArrayForKey("allColumns").getSize());
        // saved columns: a dropdown class that no longer loads is replaced, and saved back
        BOMColumnJson col = new BOMColumnJson();
        col.setColumnName("Catalog");
        col.setDropdownClass("old.Catalog");
        new BaseBOMColumnPreferences("submittal_editor_preferences").setPreferences(ctx, List.of(col));
        // The commit comes before the GET so the saved row is stored before the handler reads it.
        ctx.commit();
        a = post(q + "&action=GET", "{}").getObjectForKey("preferences");
        assertEquals("Catalog", names(a.getArrayForKey("shownColumns")));
        String strSaved = one("SELECT VarValue FROM CHSC_USERPREFERENCES WHERE VarName = 'submittal_editor_preferences'");
        // The check is by substring: the saved value must still name Catalog but no longer hold
        // the old dropdown class text.
        assertTrue(strSaved.contains("Catalog") && !strSaved.contains("old.Catalog"), strSaved);
        a = post(q + "&action=UPDATE", "{'data':{'shownColumns':[{'columnName':'Type','width':90}]}}");
        // Whitespace is stripped from the layout first, so the match does not depend on how the
        // XML is indented.
        assertTrue(a.getStringForKey("layout").replaceAll("\\s", "").contains("<COL><NAME>Type</NAME><VALUE>90</VALUE></COL>"), a.toString());
    }
}
