/*
 * Changes column widths in the PO layout XML. For each UpdateCell entry, it finds the layout
 * columns whose K value, converted through the alias table, equals the entry's Signature. It
 * writes the entry's Width into each such column's V node, then stores the layout and returns the
 * lines.
 */
package ingen.oasis.submittals.awi.editor.bom.api.actions;

import ingen.oasis.core.awi.tsview.api.ActionState;
import ingen.oasis.core.awi.tsview.api.IAction;
import ingen.oasis.submittals.awi.editor.bom.api.AliasColumnNames;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Internet;
import norian.xml.doc.IXMLNode;

public class UpdateLayoutAndGetBOM implements IAction
{

  @Override
  public String getName()
  {
    return "UpdateLayoutAndGetBOM";
  }

  @Override
  public void performAction(ActionState actG) throws Exception
  {
    ingen.oasis.submittals.awi.editor.bom.api.ActionState act = (ingen.oasis.submittals.awi.editor.bom.api.ActionState) actG;
    JArray jaCellUpdates = act.getRequestJSON().getArrayForKey("UpdateCell");
    if (jaCellUpdates != null)
    {
      IXMLNode n = act.getPOLayout();

      for (int nUpdate = 0; nUpdate < jaCellUpdates.getSize(); nUpdate++)
      {
        JObject jUpdate = jaCellUpdates.getObject(nUpdate);
        String strName = jUpdate.getStringForKey("Signature");

        // Every matching column is updated, not just the first, and an entry that matches no
        // column changes nothing.
        for (IXMLNode nCol : n.getChildren())
        {
          String strPName = AliasColumnNames.getInstance().convert27to40(nCol.getNodeValueAtPath("K"));
          if (strPName.equals(strName))
          {
            // Width is only read when a column matches, and its bytes pass through
            // Internet.normalizeByte before being stored.
            String strWidth = jUpdate.getStringForKey("Width");
            nCol.getNodeAtPath("V").setNodeValue(Internet.normalizeByte(strWidth.getBytes()));
          }
        }
      }
      // The layout is stored back once, after all entries, and only when UpdateCell was present.
      act.setPOLayout(n);
    }
    act.getLines(true);
  }
}
