/*
 * Builds a clickable label for a CHSC_HIMAGE record, showing its page ID indented by two spaces
 * and marked "(archived)" when the record is inactive; a click opens that record in PageEditor.
 */
package ingen.oasis.submittals2.editor.image;

import ingen.oasis.submittals2.editor.Link;
import ingen.oasis.submittals2.editor.page.PageEditor;

import istad.chs.submittals.CHSC_HIMAGE;

import java.awt.event.MouseEvent;

public class HImageLink extends Link {
   ImageEditor ed;
   CHSC_HIMAGE p;
   
   public HImageLink(ImageEditor ed, CHSC_HIMAGE p) {
      this.ed = ed;
      this.p = p;
      
      String strShort = p.getPageID();
      if (p.isActive()) {
         setText("  " + strShort);
      } else {
         setText("  " + strShort + " (archived)");
      }   

      setToolTipText(p.getPageID());
   }
   
   public void hit(MouseEvent e) {
      // Navigation happens only when closeWindow returns true; otherwise the click does nothing.
      if (ed.closeWindow()) {
         PageEditor.activateHImage(ed, p.getDBID(), p.getHImageID());
      }    
   }   
}
