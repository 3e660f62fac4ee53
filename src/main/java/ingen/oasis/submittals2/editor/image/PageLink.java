/*
 * Builds a clickable label for a CHSC_IMAGE page, with a status suffix chosen from the image's
 * archive and age checks, and on a click switches ImageEditor to that image by its database ID and
 * image ID.
 */
package ingen.oasis.submittals2.editor.image;

import ingen.oasis.submittals2.editor.Link;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;

import java.awt.event.MouseEvent;
import java.sql.SQLException;

public class PageLink extends Link {
   ImageEditor ed;
   CHSC_IMAGE p;
   
   /***************************************************************************
    * The label text shows whether the page is archived, virtual archived or  *
    * old.                                                                    *
    ***************************************************************************/
   public PageLink(UserContext context, ImageEditor ed, CHSC_IMAGE p) throws SQLException {
      this.ed = ed;
      this.p = p;
      
      // Checks run in priority order, so an image that is both archived and old shows only
      // "ARCHIVED!"; any SQLException thrown while building the label reaches the caller and no
      // link is created.
      if (p.isArchived()) {
         setText("  Page " + p.getPageNumber() + " ARCHIVED!");
      } else if (p.isVirtualArchived(context)) {
         setText("  Page " + p.getPageNumber() + " (Virtual Archive)");
      } else if (p.isWarning(context)) {
         setText("  Page " + p.getPageNumber() + " (old)");
      } else {
         setText("  Page " + p.getPageNumber());
      }   
   }
   
   public void hit(MouseEvent e) {
      // ImageEditor.activate runs only when closeWindow returns true.
      if (ed.closeWindow()) {
         ImageEditor.activate(ed, p.getDBID(), p.getImageID());
      }    
   }   
}
