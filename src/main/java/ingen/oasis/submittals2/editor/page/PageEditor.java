/*
 * Opens a modal dialog in which highlight objects are drawn over a page image. The drawing and
 * model work is left to the Canvas, and this class supplies the menus, toolbar, popup and a side
 * task bar. The static activate entry builds the dialog, runs setValues inside a fresh transaction
 * and shows it. setValues fills the shared fields context, sub, pages and page, picks the
 * attachment or the base image as background, lists the pages and stored stamps, and configures
 * the canvas. Editing actions work on the canvas selection model. save, closeWindow, nextPage and
 * prevPage share the stored context and page list, and page navigation closes this window before
 * opening another through activate.
 */
package ingen.oasis.submittals2.editor.page;

import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.editor.PrintIDV;
import ingen.oasis.submittals2.editor.canvas.Canvas;
import ingen.oasis.submittals2.editor.canvas.ClipBoard;
import ingen.oasis.submittals2.editor.canvas.VisualLine;
import ingen.oasis.submittals2.editor.canvas.VisualObject;
import ingen.oasis.submittals2.editor.image.ImageEditor;
import ingen.oasis.submittals2.util.PDFAttachment;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTALSTAMPS;
import istad.chs.submittals.IDVPage;
import istad.chs.submittals.ImageDataView;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.Styles;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Preferences;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.AbstractList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import norian.swing.JScrollPaneUtil;
import norian.swing.OpenFile;
import norian.util.Debug;
import norian.util.NString;

/***********************************************************************************************************************
 * Page editor is used the create the highlighed images.  It uses the 'Canvas' object
 * to do most of the work so this object is primarily a container for the popup menu and toolbar.
 * <br>
 **********************************************************************************************************************/
public class PageEditor extends javax.swing.JDialog
{
   /**
    * Context passed to setValues. save starts its own nested transaction from it, addClip commits
    * on it directly, and nextPage, prevPage and print hand it on. When the editor is opened
    * through activate, this is the transaction opened around the modal setVisible call.
    */
   UserContext context;
   /**
    * Submittal handed to the canvas and passed on unchanged when another page is opened; it is
    * null when the editor is opened through activateHImage.
    */
   CHSC_SUBMITTAL sub;
   /**
    * Navigation list in display order. Entries that are not IDVPage are skipped when numbering
    * pages and when navigating, and the current page is found by reference equality, not equals.
    * The field can be null, and then nextPage and prevPage open nothing.
    */
   Object[] pages;
   /**
    * Page being edited. setValues assigns it before reading attachment or image details, because
    * getAttachmentDetails and getImageDetails read this field rather than a parameter.
    */
   IDVPage page;
   /**
    * Optional callback. When it is not null, save calls it inside the same nested transaction
    * before committing, so its writes are committed together with the page's own or skipped with
    * them.
    */
   IPageEditorCallback pecb;
   /**
    * Download address of the background image. It is set only when setValues makes the download
    * link visible, and the link's click handler opens it.
    */
   String strURL;

   /*******************************************************************************************************************
    * Locates the highlighted image and opens the editor on it, together with the related images of its set.
    * <br>
    * @param cmp Component that is calling this object (to locate the calling window).
    * @param strDBID Database id of the image.
    * @param nImageID Id of the image.
    ******************************************************************************************************************/
   public static void activateHImage(Component cmp, String strDBID, int nImageID)
   {
      // A failure in the login lookup or in either image query ends in one error message to the
      // caller's window instead of reaching the caller.
      try
      {
         UserContext contextP = UserLogin.getContext(cmp, 1024, 32);
         // The transaction is closed by try-with-resources once activate returns, and activate
         // starts its own nested transaction from it for the editing session.
         try (UserContext context = contextP.startTransaction())
         {
            // A null result means no record exists for this database id and image id pair. The
            // user is shown both values instead of getting an empty editor.
            CHSC_HIMAGE image = CHSC_HIMAGE.getHImage(context, strDBID, nImageID);
            if (image == null)
               Message.msg(cmp, "Unable to locate image", "Image record not found: " + strDBID + ":" + nImageID);
            else
            {
               // Loads the images sharing the manufacturer, catalog, section, page and active flag
               // of the found image, so the editor can step between them as pages.
               CHSC_HIMAGE[] related = CHSC_HIMAGE.getImageSet(context, image.getManufacturerID(), image.getCatalogID(),
                     image.getSectionID(), image.getPageID(), image.isActive());
               // The set holds its own instances, so the found image is swapped for the matching
               // entry by database id and image id. Page numbering and navigation compare pages by
               // reference. Without this swap the current page would not be found, and setValues
               // would title it page 0 and show every set entry as a link.
               for (CHSC_HIMAGE i : related)
                  if (i.getDBID().equals(image.getDBID()) && i.getHImageID() == image.getHImageID())
                     image = i;

               // There is no submittal and no callback on this path, so the related set becomes
               // the page list and save runs without a callback.
               activate(cmp, context, null, related, image, null);
            }
         }
      }catch (Exception ex)
      {
         Message.msg(cmp, "Error activating form", ex);
      }
   }

   /*******************************************************************************************************************
    * Activates the form for the pages and page specified.
    * <br>
    * @param cmp Component that is calling this object (to locate the calling window).
    * @param context Active context.
    * @param sub Current Submittal.
    * @param pages Pages might also contain page references.
    * @param page Page to display.
    * @param pecb Callback used to coordinate the editing of pages.
    ******************************************************************************************************************/
   public static void activate(Component cmp, UserContext context, CHSC_SUBMITTAL sub,
      Object[] pages, IDVPage page, IPageEditorCallback pecb)
   {
      // dlg stays null when neither a frame nor a dialog can be located above cmp. In that case
      // nothing opens and no message is shown.
      PageEditor dlg = null;
      if (GUI.locateJFrame(cmp) != null)
         dlg = new PageEditor(GUI.locateJFrame(cmp));
      else if (GUI.locateJDialog(cmp) != null)
         dlg = new PageEditor(GUI.locateJFrame(cmp));

      if (dlg != null)
      {
         // The nested transaction stays open for the whole editing session. setVisible on a modal
         // dialog blocks until the dialog is hidden, and only then does try-with-resources close
         // contextL.
         try (UserContext contextL = context.startTransaction())
         {
            // Escape triggers the Cancel button, which goes through closeWindow and its
            // unsaved-changes prompt.
            GUI.addESCListener(dlg, dlg.cmdCancel);
            // setValues runs before the callback is stored, so nothing done during loading can
            // reach pecb.
            dlg.setValues(contextL, sub, pages, page);
            dlg.pecb =pecb;

            // The window is first maximized. The values stored under the key that closeWindow
            // writes are then applied to the dialog, so stored values take effect after the
            // maximize.
            GUI.maxWindowOnScreen(dlg);
            Preferences.get("ingen.PageEditor", dlg);

            dlg.setVisible(true);
         }catch (Exception ex)
         {
            // Any loading failure leaves the constructed dialog unshown and reports the exception
            // to the caller's window.
            dlg = null;
            Message.msg(cmp, "Error activating form", ex);
         }
      }
   }

   /********************************************************************************************************************
    * Gets the image details to display and shows its status on the task bar.
    * <br>
    * @param context Active context
    * @return Image to display
    * @throws SQLException
    ********************************************************************************************************************/
   CHSC_IMAGE getImageDetails(UserContext context) throws SQLException
   {
      // Looks up the image by the page's image database id and image id. A null result switches
      // the task bar to the red NO IMAGE state.
      CHSC_IMAGE image = CHSC_IMAGE.getMatchingRows(context, page.getImageDBID(), page.getImageID());
      if (image == null)
      {
         // Date and name fall back to unknown because there is no record to read them from.
         lblBaseImageDate.setText("  Date: unknown.");
         lblBaseImageName.setText("  Name: unknown.");
         // Status texts use bold Tahoma at a size scaled from 11 by MainFontAdjust. Red marks a
         // missing or archived base image, and yellow marks a virtual-archived or out-of-date one.
         lblBaseImageStatus.setFont(
               new java.awt.Font("Tahoma",1, MainFontAdjust.getRatio(11)));
         lblBaseImageStatus.setForeground(new java.awt.Color(255, 0, 0));
         lblBaseImageStatus.setText("NO IMAGE!");
      } else
      {
         // The states are tested in the order archived, virtual archived, out of date, and the
         // first that holds sets the status. For example, an archived image that would also warn
         // shows only ARCHIVED.
         if (image.isArchived())
         {
            lblBaseImageDate.setText("  Date: " + Styles.getInstance().DFormat(image.getCreateDate()) + " by " +
                  image.getCreateUser());
            lblBaseImageName.setText("  Name: " + image.getPageID());
            lblBaseImageStatus.setFont(
                  new java.awt.Font("Tahoma",1, MainFontAdjust.getRatio(11)));
            lblBaseImageStatus.setForeground(new java.awt.Color(255, 0, 0));
            lblBaseImageStatus.setText("ARCHIVED!");
         } else
         {
            // The virtual-archive and warning checks take the context and are reached only for
            // images that are not archived.
            if (image.isVirtualArchived(context))
            {
               lblBaseImageDate.setText("  Date: " + Styles.getInstance().DFormat(image.getCreateDate()) + " by " +
                     image.getCreateUser());
               lblBaseImageName.setText("  Name: " + image.getPageID());
               lblBaseImageStatus.setFont(
                     new java.awt.Font("Tahoma",1, MainFontAdjust.getRatio(11)));
               lblBaseImageStatus.setForeground(new java.awt.Color(255, 255, 0));
               lblBaseImageStatus.setText("Virtual Archvied!");
            } else
               if (image.isWarning(context))
               {
                  //
                  // The image is out of date
                  lblBaseImageDate.setText("  Date: " + Styles.getInstance().DFormat(image.getCreateDate()) + " by " +
                        image.getCreateUser());
                  lblBaseImageName.setText("  Name: " + image.getPageID());
                  lblBaseImageStatus.setFont(
                        new java.awt.Font("Tahoma",1, MainFontAdjust.getRatio(11)));
                  lblBaseImageStatus.setForeground(new java.awt.Color(255, 255, 0));
                  lblBaseImageStatus.setText("Out of Date!");
               } else
               {
                  // A current image sets only date and name. The status label keeps whatever text
                  // and colour it had, which on a fresh dialog is the Base Image caption from
                  // initComponents.
                  lblBaseImageDate.setText("  Date: " + Styles.getInstance().DFormat(image.getCreateDate()) + " by " +
                        image.getCreateUser());
                  lblBaseImageName.setText("  Name: " + image.getPageID());
               }
         }
      }
      // The image is returned even when archived or out of date, and null when missing; setValues
      // uses it as the canvas background unless an attachment was found.
      return image;
   }

   /********************************************************************************************************************
    * Gets the attachement to display, if an attachment exists.
    * <br>
    * @return Attachment display object; null if no attachment exists with page.
    * @throws Exception
    ********************************************************************************************************************/
   PDFAttachment getAttachmentDetails() throws Exception
   {
      // Stays null unless the page is a CHSC_PAGE with a nonzero attachment id, and a null result
      // makes setValues fall back to the base image.
      PDFAttachment apdf = null;
      if (page instanceof CHSC_PAGE)
      {
         CHSC_PAGE pg = (CHSC_PAGE) page;
         if (pg.getAttachmentID() != 0)
         {
            // The attachment wrapper is created before checking that the attachment still exists,
            // and it is returned in both branches. A page whose attachment lookup returns null
            // therefore still gets this wrapper as its canvas background.
            apdf = new PDFAttachment(context, pg );
            // Reads through the context field, which setValues assigns before calling this method.
            IAttachment att = apdf.getAttachment(context);
            if (att == null)
            {
               lblBaseImageDate.setText("  Date: unknown.");
               lblBaseImageName.setText("  Name: unknown.");
               lblBaseImageStatus.setFont(
                     new java.awt.Font("Tahoma",1, MainFontAdjust.getRatio(11)));
               lblBaseImageStatus.setForeground(new java.awt.Color(255, 0, 0));
               lblBaseImageStatus.setText("ATTACHMENT DELETED!");
               // The base-image edit link is hidden in both branches, so it is not offered for a
               // page that carries an attachment id.
               lblEditBaseImage.setVisible(false);
            } else
            {
               // Unlike the image branch, the date and user come from the attachment's last
               // update, and the name comes from its description.
               lblBaseImageDate.setText("  Date: " + Styles.getInstance().DFormat(att.getUpdateDate()) + " by " +
                     att.getUpdateUserID());
               lblBaseImageName.setText("  Name: " + att.getDescription());
               lblBaseImageStatus.setFont(
                     new java.awt.Font("Tahoma",1, MainFontAdjust.getRatio(11)));
               lblBaseImageStatus.setForeground(new java.awt.Color(255, 0, 0));
               lblBaseImageStatus.setText("Attachment");
               lblEditBaseImage.setVisible(false);
            }
         }
      }
      return apdf;
   }

   /*******************************************************************************************************************
    * Sets the values to display on the form.  The attachment is shown if one exists, otherwise the base image.
    * <br>
    * @param context Active context.
    * @param sub Current Submittal.
    * @param pages Pages that can be navigated to.
    * @param page Page to display.
    ******************************************************************************************************************/
   void setValues(UserContext context, CHSC_SUBMITTAL sub, Object[] pages, IDVPage page) throws Exception
   {
      // The fields are stored first because getAttachmentDetails and getImageDetails read page and
      // context from the fields.
      this.context = context;
      this.sub = sub;
      this.pages = pages;
      this.page = page;

      // ImageDataView is the common type of both background sources, and the attachment is used
      // whenever getAttachmentDetails returns one.
      ImageDataView idv = getAttachmentDetails();
      if (idv == null)
         idv = getImageDetails(context);

      // Only the local parameter is replaced; the pages field set above stays null. The page list
      // therefore shows this single page, while nextPage and prevPage find nothing to open.
      if (pages == null && page != null)
      {
         //
         // Add the default page
         pages = new Object[1];
         pages[0] = (Object) page;
      }
      // nPages counts IDVPage entries only, and nPage takes the 1-based position of the current
      // page, staying 0 if it is not found by reference. Example: pages [p1, a non-page, p2, p3]
      // with page p2 links p1 as 1, skips the non-page, marks p2 as Page 2 (*) with nPage 2, then
      // links p3 as 3.
      int nPage = 0;
      int nPages = 0;
      if (pages != null)
         for (Object o : pages)
            if (o instanceof IDVPage)
            {
               IDVPage p = (IDVPage) o;
               nPages++;
               if (p == page)
               {
                  nPage = nPages;
                  JLabel lbl = new JLabel("  Page " + nPages + " (*)");
                  // The current page is a plain label rather than a PageLink, so its own entry
                  // cannot reopen it.
                  pnlPages.add(lbl);
               } else
                  pnlPages.add(new PageLink(this, p, nPages));
            }

      //
      // Load stamps
      for (CHSC_SUBMITTALSTAMPS stamp : CHSC_SUBMITTALSTAMPS.getAll(context.getAnyConnection()))
         pnlClips.add(new ClipLink(this, stamp));


      // The stored stamps were just added to the clip panel, one ClipLink each, read through the
      // context's connection. The title and catalog label show the part number and the position
      // found above. For a CHSC_HIMAGE the catalog label is then overwritten with catalog, section
      // and page ids.
      setTitle("Page Editor: " + page.getPartNumber() + " (page " + nPage + ")");
      lblCatalog.setText(page.getPartNumber() + " (page " + nPage + ")");
      if (page instanceof CHSC_HIMAGE)
      {
         CHSC_HIMAGE pg = (CHSC_HIMAGE) page;
         lblCatalog.setText(pg.getCatalogID() + " / " + pg.getSectionID() + " / " + pg.getPageID() + " (page " + nPage + ")");
      }

      // Quantity and manufacturer name are set only for a CHSC_PAGE; for other page types the
      // canvas is not given them here.
      if (page instanceof CHSC_PAGE)
      {
         CHSC_PAGE p = (CHSC_PAGE) page;
         canvas.setModelQuantity(p.getQuantity());
         String strModelManufacturer = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerName(context, p.getManufacturerID());
         canvas.setModelManufacturer(strModelManufacturer);
      }
      // The model fields are pushed to the canvas before canvas.setValues, which receives the
      // context, the background and the page.
      canvas.setSubmittal(sub);
      canvas.setModelType(page.getType());
      canvas.setModelPartNumber(page.getPartNumber());
      canvas.setModelDescription(page.getDescription());
      canvas.setModelNotes(page.getNotes());
      canvas.setValues(context, idv, page);
      // Restores the tool last chosen through setNewObject. When nothing is stored it defaults to
      // 0, the id the highlight button sets.
      int nItemID = Preferences.get("SubPageEditorDefaultObject", 0);
      canvas.getModel().setNewItemID(nItemID);

      // Commits the work done while loading; the context itself stays in use for later saves and
      // clips.
      context.commit();

      //
      // Do we have a direct link to download the file?
      lblDownloadView.setVisible(false);
      // The download link starts hidden. It is shown only for a CHSC_IMAGE background with a
      // non-blank URL, so attachment backgrounds do not show it.
      if (canvas.getBackgroundImage() instanceof CHSC_IMAGE)
      {
         CHSC_IMAGE img = (CHSC_IMAGE) canvas.getBackgroundImage();
         if (!NString.isBlank(img.getURL()))
         {
            lblDownloadView.setVisible(true);
            strURL = img.getURL();

            // The check runs on its own thread and is handed the edit link label. It can therefore
            // still be working after setValues has returned.
            PDFVerifier.getInstance().reviewImageThreaded(context, img, lblEditBaseImage);
         }
      }
   }

   /*******************************************************************************************************************
    *  Performs a replacement of the text in all highlights with 'strFind' and replace it with 'strReplace'. Then
    *  redraw.
    * <br>
    * @param strFind To find
    * @param strReplace To replace
    ******************************************************************************************************************/
   public void replace(String strFind, String strReplace)
   {
      // A blank search string changes nothing, but the canvas is still redrawn. Objects whose text
      // is null or does not contain strFind are left untouched.
      if (!NString.isBlank(strFind))
         for (VisualObject vo : canvas.getModel().getVisualObjects())
         {
            String strText = vo.getTextValue();
            if (strText != null && strText.contains(strFind))
            {
               strText = NString.replace(strText, strFind, strReplace);
               vo.setTextValue(strText);
            }
         }

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    *  Advances to the next page, after closing this window.
    ******************************************************************************************************************/
   void nextPage()
   {
      // closeWindow returns false when the user cancels the save prompt or the save fails, and
      // then the editor stays on the current page.
      if (closeWindow())
      {
         boolean bFound = false;
         // Finds the current page by identity and opens the next page after it, skipping entries
         // that are not pages. When no page follows or the current page is not found, nothing opens.
         if (pages != null)
            for (Object o : pages)
            {
               // bFound is set after this test, so the current page itself is not reopened.
               // Non-page entries right after it are passed over until the next IDVPage.
               if (bFound && o instanceof IDVPage)
               {
                  // Only IDVPage entries after the current page are opened.
                  IDVPage p = (IDVPage) o;
                  // The new editor is opened with this disposed dialog as the locating component,
                  // and with the same context, page list, submittal and callback.
                  activate(this, context, sub, pages, p, pecb);
                  return;
               }

               if (o == page)
                  bFound = true;
            }
      }
   }

   /*******************************************************************************************************************
    * Advances to the previous page, after closing this window.
    ******************************************************************************************************************/
   void prevPage()
   {
      if (closeWindow())
      {
         // p keeps the last page entry before the current page. When no page precedes it, p is
         // null and nothing opens.
         IDVPage p = null;
         if (pages != null)
            for (Object o : pages)
            {
               // Example: pages [p1, x, p2] with page p2 leaves p as p1 when p2 is reached, so p1
               // opens. With page p1, p is still null at the match and nothing opens.
               if (o == page)
               {
                  if (p != null)
                     activate(this, context, sub, pages, p, pecb);
                  return;
               } else if (o instanceof IDVPage)
                  p = (IDVPage) o;
            }
      }
   }

   /*******************************************************************************************************************
    * Edits the base image.
    ******************************************************************************************************************/
   void editBaseImage()
   {
      // The page editor is closed first, asking to save when needed. The image editor is then
      // opened on a frame from Frame.getAFrame rather than on this disposed dialog.
      if (closeWindow())
         ImageEditor.activate(Frame.getAFrame(), page.getImageDBID(), page.getImageID());
   }

   /*******************************************************************************************************************
    * Saves the page and its highlights in a new transaction.
    * <br>
    * @return TRUE if the page was saved.
    ******************************************************************************************************************/
   public boolean save()
   {
      // Stays false on missing access or any exception, and that false result stops closeWindow,
      // saveAndClose, print and Save and Next from continuing.
      boolean bSaved = false;
      // The nested transaction shadows the field. Nothing is committed unless every step below
      // succeeds and the commit is reached.
      try (UserContext context = this.context.startTransaction())
      {
         // The access test decides whether any writing happens. When it fails the user is told,
         // and the method returns false without saving.
         if (context.hasAccess(1024, 4))
         {
            if (page instanceof CHSC_PAGE)
            {
               CHSC_PAGE pg = (CHSC_PAGE) page;
               // Before the canvas saves, a CHSC_PAGE is given action code 3. For an attachment
               // background, the attachment's position and scale are also copied onto the page.
               pg.setActionCode(3);
               if (canvas.getBackgroundImage() instanceof PDFAttachment)
               {
                  PDFAttachment apdf = (PDFAttachment) canvas.getBackgroundImage();
                  pg.setImageX(apdf.getImageX());
                  pg.setImageY(apdf.getImageY());
                  pg.setImageScale(apdf.getImageScale());
               }
            }
            // canvas.save runs for every page type, and a CHSC_HIMAGE page is additionally saved
            // through the transaction's connection.
            canvas.save();
            if (page instanceof CHSC_HIMAGE)
               page.save(context.getAnyConnection());

            //
            // Callback to perform the save on any child windows
            if (pecb != null)
               pecb.save(context);


            // The commit comes last, after the callback, so a failure in any earlier step skips it
            // and the exception is shown instead.
            context.commit();
            bSaved = true;
         } else
            Message.msg(this, "No access", "Not allowed to update image");
      } catch (Exception ex)
      {
         Message.msg(this, "Error saving image", ex);
      }
      return bSaved;
   }

   /*******************************************************************************************************************
    * Saves and then closes the current window.
    ******************************************************************************************************************/
   public void saveAndClose()
   {
      // The window is closed only when the save succeeded; a failed save leaves the dialog open
      // with the error already shown. closeWindow asks only when isDirty is true, so after a
      // successful save it prompts only if the canvas still reports changes.
      if (save())
         closeWindow();
   }

   /*******************************************************************************************************************
    * @return TRUE if this form is dirty.
    ******************************************************************************************************************/
   public boolean isDirty()
   {
      // Dirty state comes entirely from the canvas; this dialog tracks none of its own.
      return canvas.isDirty();
   }

   /*******************************************************************************************************************
    * Closes the window, asking to save first if there are unsaved changes.
    * <br>
    * @return TRUE if the window was closed.
    ******************************************************************************************************************/
   public boolean closeWindow()
   {
      boolean bClosed = false;
      // Preferences are written before the dirty check. They are therefore stored even when the
      // user then cancels and the window stays open.
      Preferences.set("ingen.PageEditor", this);
      if (isDirty())
      {
         // There are three answers. Save closes only if the save works, Close discards changes and
         // closes, and Cancel or a dismissed prompt (null) leaves the window open and returns
         // false.
         String strRC = Question.question(this, "Save changes?",
            "Save changes / work before closing window?", "Save", "Close", "Cancel");
         if (strRC != null && !strRC.equals("Cancel"))
         {
            if (strRC.equals("Save"))
            {
               if (save())
               {
                  dispose();
                  bClosed = true;
               }
            } else
            {
               dispose();
               bClosed = true;
            }
         }
      } else
      {
         dispose();
         bClosed = true;
      }

      return bClosed;
   }

   /*******************************************************************************************************************
    * Edits the properties of the selected item in the selection model.
    ******************************************************************************************************************/
   void editProperties()
   {
      // Properties are edited only when exactly one object is selected. No selection or a multiple
      // selection does nothing.
      if (canvas.getSelectionModel().getSelected() != null && canvas.getSelectionModel().getSelected().size() == 1)
      {
         canvas.getSelectionModel().getSelected().get(0).editProperties(this);
         canvas.redrawEdits();
      }
   }

   /*******************************************************************************************************************
    * Removes all selected items from the model and clears the selection.
    ******************************************************************************************************************/
   void delete()
   {
      // Objects are removed from the model while the selection is walked. The selection is cleared
      // only afterwards, so it keeps no references to removed objects.
      for (VisualObject o : canvas.getSelectionModel().getSelected())
         canvas.getModel().remove(o);

      canvas.getSelectionModel().clearSelection();
      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * Selects all objects on the canvas.
    ******************************************************************************************************************/
   void selectAll()
   {
      // The selection is rebuilt from scratch: it is cleared first, then every model object is
      // added in model order.
      canvas.getSelectionModel().clearSelection();
      for (VisualObject o : canvas.getModel().getVisualObjects())
         canvas.getSelectionModel().add(o);

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * Copies all selected objects to the clipboard.
    ******************************************************************************************************************/
   void copy()
   {
      // The clipboard is emptied first, so after a copy it holds exactly the current selection.
      // Copying with nothing selected leaves it empty.
      ClipBoard.getInstance().clear();
      for (VisualObject o : canvas.getSelectionModel().getSelected())
         ClipBoard.getInstance().add(o);
   }

   /*******************************************************************************************************************
    * Pastes clipboard items on canvas
    ******************************************************************************************************************/
   void paste()
   {
      // Each clip is cloned, so the same clipboard contents can be pasted any number of times
      // without sharing objects with the source or with earlier pastes. The existing selection is
      // not cleared, so pasted objects join whatever was already selected.
      for (VisualObject o : ClipBoard.getInstance().getClips())
      {
         // commit is called on the clone before it enters the model, as in the four duplicate
         // methods.
         VisualObject clone = o.cloneVO();
         clone.commit();
         canvas.getModel().add(clone);
         canvas.getSelectionModel().add(clone);
         canvas.redrawEdits();
      }

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * Duplicates the current selected objects just above the selected objects.
    ******************************************************************************************************************/
   void copyUp()
   {
      // Clones are gathered here and selected only after the loop, so the selection being iterated
      // is not changed while it is walked.
      AbstractList<VisualObject> clones = new Vector<>();

      for (VisualObject o : canvas.getSelectionModel().getSelected())
      {
         VisualObject clone = o.cloneVO();
         // Lines move by a fixed 10 and other objects by their own height. Example: a highlight 40
         // high gets moveY(-40), which offsets the copy upward by exactly its height, while a line
         // gets moveY(-10).
         if (clone instanceof VisualLine)
            clone.moveY( -10);
         else
            clone.moveY( -o.getHeight());

         clone.commit();
         clones.add(clone);
         canvas.getModel().add(clone);
      }

      // Afterwards the selection holds only the new copies, so repeating the command makes copies
      // of the copies, one step further up.
      canvas.getSelectionModel().clearSelection();
      for (VisualObject o : clones)
         canvas.getSelectionModel().add(o);

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * Duplicates the current selected objects just beneath the selected objects.
    ******************************************************************************************************************/
   void copyDown()
   {
      AbstractList<VisualObject> clones = new Vector<>();

      for (VisualObject o : canvas.getSelectionModel().getSelected())
      {
         VisualObject clone = o.cloneVO();
         // Mirror of copyUp with positive offsets: a highlight 40 high gets moveY(40) and a line
         // gets moveY(10).
         if (clone instanceof VisualLine)
            clone.moveY(10);
         else
            clone.moveY(o.getHeight());

         clone.commit();
         clones.add(clone);
         canvas.getModel().add(clone);
      }

      // Replacing the selection with the copies lets the command be repeated to continue downward.
      canvas.getSelectionModel().clearSelection();
      for (VisualObject o : clones)
         canvas.getSelectionModel().add(o);

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * Duplicates the current selected objects just to the left of the selected objects.
    ******************************************************************************************************************/
   void copyLeft()
   {
      AbstractList<VisualObject> clones = new Vector<>();

      for (VisualObject o : canvas.getSelectionModel().getSelected())
      {
         VisualObject clone = o.cloneVO();
         // Horizontal version based on width: an object 120 wide gets moveX(-120) and a line gets
         // moveX(-10).
         if (clone instanceof VisualLine)
            clone.moveX( -10);
         else
            clone.moveX( -o.getWidth());

         clone.commit();
         clones.add(clone);
         canvas.getModel().add(clone);
      }

      // Only the clones stay selected, so a repeat continues leftward from them.
      canvas.getSelectionModel().clearSelection();
      for (VisualObject o : clones)
         canvas.getSelectionModel().add(o);

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * Duplicates the current selected objects just to the right of the selected objects.
    ******************************************************************************************************************/
   void copyRight()
   {
      AbstractList<VisualObject> clones = new Vector<>();

      for (VisualObject o : canvas.getSelectionModel().getSelected())
      {
         VisualObject clone = o.cloneVO();
         // An object 120 wide gets moveX(120) and a line gets moveX(10). The clone is committed
         // before it is added to the model, as in the other duplicate methods.
         if (clone instanceof VisualLine)
            clone.moveX(10);
         else
            clone.moveX(o.getWidth());

         clone.commit();
         clones.add(clone);
         canvas.getModel().add(clone);
      }

      // Only the clones stay selected, so a repeat continues rightward from them.
      canvas.getSelectionModel().clearSelection();
      for (VisualObject o : clones)
         canvas.getSelectionModel().add(o);

      canvas.redrawEdits();
   }

   /*******************************************************************************************************************
    * @return The canvas that does the editing.
    ******************************************************************************************************************/
   public Canvas getCanvas()
   {
      // Returns the canvas created in initComponents; this class does not replace it after
      // construction.
      return canvas;
   }

   /*******************************************************************************************************************
    * Saves the text and style of the selected object as a 'stamp', adding that new clip to the panel.
    ******************************************************************************************************************/
   void addClip()
   {
      try
      {
         // Only a single selected object with object id 0 or 5 becomes a clip. Any other selection
         // is ignored without a message.
         if (canvas.getSelectionModel().getSelected().size() == 1)
         {
            VisualObject vo = canvas.getSelectionModel().getSelected().get(0);
            if (vo.getObjectID() == 0 || vo.getObjectID() == 5)
            {
               // Blank text is rejected because the text is stored both as the stamp and as its
               // data.
               if (NString.blank(vo.getTextValue()))
                  Message.msg(this, "Blank clip", "not able to save a clip that does not have text.");
               else
               {
                  CHSC_SUBMITTALSTAMPS stamp = new CHSC_SUBMITTALSTAMPS();
                  stamp.setStamp(vo.getTextValue());
                  stamp.setStampData(vo.getTextValue());
                  // Each colour group is copied only when the object has that colour, so a null
                  // colour leaves the new stamp's own values for that group. Background alpha is
                  // stored, but foreground and border alpha are not.
                  if (vo.getForegroundColor() != null)
                  {
                     stamp.setFontColorR(vo.getForegroundColor().getRed());
                     stamp.setFontColorG(vo.getForegroundColor().getGreen());
                     stamp.setFontColorB(vo.getForegroundColor().getBlue());
                  }

                  if (vo.getBackgroundColor() != null)
                  {
                     stamp.setColorR(vo.getBackgroundColor().getRed());
                     stamp.setColorG(vo.getBackgroundColor().getGreen());
                     stamp.setColorB(vo.getBackgroundColor().getBlue());
                     stamp.setColorA(vo.getBackgroundColor().getAlpha());
                  }

                  if (vo.getBorderColor() != null)
                  {
                     stamp.setBorderColorR(vo.getBorderColor().getRed());
                     stamp.setBorderColorG(vo.getBorderColor().getGreen());
                     stamp.setBorderColorB(vo.getBorderColor().getBlue());
                  }
                  // Border size and both justifications are copied unconditionally, and the font
                  // is copied only when present.
                  stamp.setBorder(vo.getBorderSize());

                  if (vo.getFont() != null)
                  {
                     stamp.setFont(vo.getFont().getFamily());
                     stamp.setFontStyle(vo.getFont().getStyle());
                     stamp.setFontSize(vo.getFont().getSize());
                  }
                  stamp.setHJustification(vo.getHJustification());
                  stamp.setVJustification(vo.getVJustification());

                  // The stamp is saved and committed on the editor's context directly, rather than
                  // in a nested transaction as save does.
                  stamp.save(context.getAnyConnection());
                  context.commit();
                  // The new clip is appended to the panel. The clip panel and the task bar are
                  // invalidated, validated and repainted so the added row appears at once.
                  pnlClips.add(new ClipLink(this, stamp));

                  pnlClips.invalidate();
                  pnlClips.validate();
                  pnlClips.repaint();

                  pnlTaskBar.invalidate();
                  pnlTaskBar.validate();
                  pnlTaskBar.repaint();
               }
            }
         }
      } catch (Exception ex)
      {
         // An exception whose message contains UNIQUE in any letter case is reported as a
         // duplicate clip text. Any other error, including one without a message, is shown as is.
         if (ex.getMessage() != null && ex.getMessage().toUpperCase().indexOf("UNIQUE") >= 0)
            Message.msg(this, "Clip already exists", "The text of the clip must be unique");
         else
            Message.msg(this, "Error creating stamp", ex);
      }
   }

   /**
    * Clip panel that setValues and addClip fill with one ClipLink per stamp.
    */
   public JPanel getClipPanel()
   {
      return pnlClips;
   }

   /**
    * Scroll pane holding the canvas panel; both constructors run JScrollPaneUtil.setup on it.
    */
   public JScrollPane getSP()
   {
      return sp;
   }

   /**
    * Opens a TextEdit on the single selected object when its object id is 0, 3, 5 or 6, and
    * appends str to it. Typed letters and digits arrive as one-character strings, while F2 and the
    * Edit Text menu pass an empty string.
    */
   public void editText(String str)
   {
      if (canvas.getSelectionModel().getSelected().size() == 1)
      {
         VisualObject vo = canvas.getSelectionModel().getSelected().get(0);
         if (vo.getObjectID() == 0 || vo.getObjectID() == 3 || vo.getObjectID() == 5 || vo.getObjectID() == 6)
         {
            TextEdit te = new TextEdit(this, vo);

            te.append(str);
         }
      }
   }

   /**
    * Moves the selection to the object after the selected one in model order, wrapping to the
    * first. Example: with objects [A, B, C] and B selected, C is selected. With C selected the
    * loop ends without another pass and voNext keeps A. With zero or several objects selected
    * nothing happens.
    */
   public void next()
   {
      if (canvas.getSelectionModel().getSelected().size() != 1)
         ;
      else
      {
         // voNext starts at the first object, which is the result whenever the selected object is
         // last or is not in the model.
         VisualObject voNext = canvas.getModel().getVisualObjects().get(0);

         VisualObject vo = canvas.getSelectionModel().getSelected().get(0);
         boolean bFound = false;
         for (VisualObject voT : canvas.getModel().getVisualObjects())
         {
            if (bFound)
            {
               voNext = voT;
               break;
            }
            if (vo == voT)
               bFound = true;
         }

         if (voNext == null)
            voNext = canvas.getModel().getVisualObjects().get(0);

         canvas.getSelectionModel().clearSelection();
         canvas.getSelectionModel().add(voNext);
         canvas.redrawEdits();
      }
   }

   /**
    * Moves the selection to the object before the selected one, wrapping to the last. Example:
    * with objects [A, B, C] and B selected, voNext starts as C, becomes A, and the loop stops at
    * B, so A is selected. With A selected the loop stops at once and C is selected.
    */
   public void prev()
   {
      if (canvas.getSelectionModel().getSelected().size() != 1)
         ;
      else
      {
         VisualObject voNext = canvas.getModel().getVisualObjects().get(
            canvas.getModel().getVisualObjects().size() - 1);

         VisualObject vo = canvas.getSelectionModel().getSelected().get(0);
         for (VisualObject voT : canvas.getModel().getVisualObjects())
         {
            if (vo == voT)
               break;
            voNext = voT;
         }

         canvas.getSelectionModel().clearSelection();
         canvas.getSelectionModel().add(voNext);
         canvas.redrawEdits();
      }
   }

   /**
    * Printing waits for a successful save, so a failed or refused save prints nothing. The same
    * page list and current page are passed to PrintIDV.
    */
   void print()
   {
      if (save())
         PrintIDV.activate(this, context, pages, page);
   }

    /*******************************************************************************************************************
    * Creates the editor as a modal dialog of the given frame.
    ******************************************************************************************************************/
   public PageEditor(JFrame parent)
   {
      // Modal dialog owned by a frame. initComponents must run before the font adjustments and the
      // menu bar setup, because it creates those labels and mbar.
      super(parent, true);
      initComponents();
      MainFontAdjust.adjustFont(lblCatalog);
      MainFontAdjust.adjustFont(lblEditBaseImage);
      MainFontAdjust.adjustFont(lblEditHighlight);
      MainFontAdjust.adjustFont(lblAddClip);

      setJMenuBar(mbar);
      JScrollPaneUtil.setup(sp);
   }

   /**
    * Same setup as the frame constructor, with a dialog as owner.
    */
   public PageEditor(JDialog parent)
   {
      super(parent, true);
      initComponents();
      MainFontAdjust.adjustFont(lblCatalog);
      MainFontAdjust.adjustFont(lblEditBaseImage);
      MainFontAdjust.adjustFont(lblEditHighlight);
      MainFontAdjust.adjustFont(lblAddClip);

      setJMenuBar(mbar);
      JScrollPaneUtil.setup(sp);
   }

   /*******************************************************************************************************************
    * Sets the type of object created on the canvas and remembers it as the default.
    * <br>
    * @param nItemID Type of object to create; -1 for the select tool.
    ******************************************************************************************************************/
   void setNewObject(int nItemID)
   {
      // The choice is stored under the key that setValues reads, so the next editor opens with the
      // same tool. The toolbar handlers pass -1 for the pointer, 0 for highlight, 1 for line, 2
      // for arrow and 3 for oval.
      Preferences.set("SubPageEditorDefaultObject", nItemID);
      canvas.getModel().setNewItemID(nItemID);
   }

   /*******************************************************************************************************************
    * This method is called from within the constructor to initialize the form.
    ******************************************************************************************************************/
   private void initComponents()
   {
      // Creates every component first, then configures and nests them. Event handlers only forward
      // to the editing methods above, so changes to behaviour belong in those methods.
      mbar = new javax.swing.JMenuBar();
      jMenu1 = new javax.swing.JMenu();
      miNextPage = new javax.swing.JMenuItem();
      miPrevPage = new javax.swing.JMenuItem();
      jSeparator2 = new javax.swing.JPopupMenu.Separator();
      miEditProperties = new javax.swing.JMenuItem();
      miPrint = new javax.swing.JMenuItem();
      miSaveAndNew = new javax.swing.JMenuItem();
      miClose = new javax.swing.JMenuItem();
      jMenu2 = new javax.swing.JMenu();
      miSelectAll = new javax.swing.JMenuItem();
      jSeparator1 = new javax.swing.JPopupMenu.Separator();
      miCut = new javax.swing.JMenuItem();
      miCopy = new javax.swing.JMenuItem();
      miPaste = new javax.swing.JMenuItem();
      miDelete = new javax.swing.JMenuItem();
      jMenu3 = new javax.swing.JMenu();
      miUp = new javax.swing.JMenuItem();
      miDown = new javax.swing.JMenuItem();
      miLeft = new javax.swing.JMenuItem();
      miRight = new javax.swing.JMenuItem();
      jSeparator4 = new javax.swing.JPopupMenu.Separator();
      jMenuItem6 = new javax.swing.JMenuItem();
      jSeparator5 = new javax.swing.JPopupMenu.Separator();
      jMenuItem3 = new javax.swing.JMenuItem();
      jMenuItem4 = new javax.swing.JMenuItem();
      jMenuItem5 = new javax.swing.JMenuItem();
      popup = new javax.swing.JPopupMenu();
      miPEdit = new javax.swing.JMenuItem();
      jSeparator3 = new javax.swing.JPopupMenu.Separator();
      jMenuItem1 = new javax.swing.JMenuItem();
      jMenuItem2 = new javax.swing.JMenuItem();
      miPDelete = new javax.swing.JMenuItem();
      jToolBar1 = new javax.swing.JToolBar();
      cmdPointer = new javax.swing.JButton();
      cmdHighlight = new javax.swing.JButton();
      cmdOval = new javax.swing.JButton();
      cmdLine = new javax.swing.JButton();
      cmdArrow = new javax.swing.JButton();
      cmdDelete = new javax.swing.JButton();
      cmdPrint = new javax.swing.JButton();
      cmdZoomIn = new javax.swing.JButton();
      cmdZoomOut = new javax.swing.JButton();
      cmdProperties = new javax.swing.JButton();
      jPanel4 = new javax.swing.JPanel();
      cmdOk = new javax.swing.JButton();
      cmdCancel = new javax.swing.JButton();
      lblCatalog = new javax.swing.JLabel();
      split = new javax.swing.JSplitPane();
      jPanel5 = new javax.swing.JPanel();
      sp = new javax.swing.JScrollPane();
      jPanel3 = new javax.swing.JPanel();
      canvas = new ingen.oasis.submittals2.editor.canvas.Canvas();
      spBB = new javax.swing.JScrollPane();
      pnlTaskBar = new javax.swing.JPanel();
      jPanel2 = new javax.swing.JPanel();
      lblBaseImageStatus = new javax.swing.JLabel();
      lblBaseImageDate = new javax.swing.JLabel();
      lblBaseImageName = new javax.swing.JLabel();
      lblEditBaseImage = new javax.swing.JLabel();
      lblDownloadView = new javax.swing.JLabel();
      jLabel6 = new javax.swing.JLabel();
      jLabel11 = new javax.swing.JLabel();
      lblEditHighlight = new javax.swing.JLabel();
      jLabel15 = new javax.swing.JLabel();
      jLabel5 = new javax.swing.JLabel();
      pnlPages = new javax.swing.JPanel();
      jLabel2 = new javax.swing.JLabel();
      jLabel1 = new javax.swing.JLabel();
      lblAddClip = new javax.swing.JLabel();
      pnlClips = new javax.swing.JPanel();

      jMenu1.setText("File");

      // F12 and F11 step to the next and previous page; both close this window first and may
      // prompt to save.
      miNextPage.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, 0));
      miNextPage.setText("Next Page");
      miNextPage.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            miNextPage(evt);
         }
      });
      jMenu1.add(miNextPage);

      miPrevPage.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F11, 0));
      miPrevPage.setText("Prev Page");
      miPrevPage.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            prevPage(evt);
         }
      });
      jMenu1.add(miPrevPage);
      jMenu1.add(jSeparator2);

      miEditProperties.setText("Edit Properties");
      miEditProperties.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            editProperties(evt);
         }
      });
      jMenu1.add(miEditProperties);

      miPrint.setAccelerator(javax.swing.KeyStroke.getKeyStroke(80, 128));
      miPrint.setText("Print");
      miPrint.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            print(evt);
         }
      });
      jMenu1.add(miPrint);

      // F9 saves and moves to the next page only if the save succeeds.
      miSaveAndNew.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F9, 0));
      miSaveAndNew.setText("Save and Next");
      miSaveAndNew.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            miSaveAndNew(evt);
         }
      });
      jMenu1.add(miSaveAndNew);

      miClose.setAccelerator(javax.swing.KeyStroke.getKeyStroke(87, 128));
      miClose.setText("Close");
      miClose.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            close(evt);
         }
      });
      jMenu1.add(miClose);

      mbar.add(jMenu1);

      jMenu2.setText("Edit");

      miSelectAll.setAccelerator(javax.swing.KeyStroke.getKeyStroke(65, 128));
      miSelectAll.setText("Select All");
      miSelectAll.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            selectAll(evt);
         }
      });
      jMenu2.add(miSelectAll);
      jMenu2.add(jSeparator1);

      miCut.setAccelerator(javax.swing.KeyStroke.getKeyStroke(88, 128));
      miCut.setText("Cut");
      // Cut is copy followed by delete. The order matters because delete clears the selection that
      // copy reads.
      miCut.addActionListener(evt -> { copy(); delete(); });
      jMenu2.add(miCut);

      miCopy.setAccelerator(javax.swing.KeyStroke.getKeyStroke(67, 128));
      miCopy.setText("Copy");
      miCopy.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            copy(evt);
         }
      });
      jMenu2.add(miCopy);

      miPaste.setAccelerator(javax.swing.KeyStroke.getKeyStroke(86, 128));
      miPaste.setText("Paste");
      miPaste.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            paste(evt);
         }
      });
      jMenu2.add(miPaste);

      miDelete.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0));
      miDelete.setText("Delete");
      miDelete.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            delete(evt);
         }
      });
      jMenu2.add(miDelete);

      // The Duplicate submenu is nested inside Edit and holds the four directional copy commands.
      jMenu3.setText("Duplicate");

      miUp.setAccelerator(javax.swing.KeyStroke.getKeyStroke(75, 128));
      miUp.setText("Up");
      miUp.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            copyUp(evt);
         }
      });
      jMenu3.add(miUp);

      miDown.setAccelerator(javax.swing.KeyStroke.getKeyStroke(74, 128));
      miDown.setText("Down");
      miDown.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            copyDown(evt);
         }
      });
      jMenu3.add(miDown);

      miLeft.setAccelerator(javax.swing.KeyStroke.getKeyStroke(72, 128));
      miLeft.setText("Left");
      miLeft.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            copyLeft(evt);
         }
      });
      jMenu3.add(miLeft);

      miRight.setAccelerator(javax.swing.KeyStroke.getKeyStroke(76, 128));
      miRight.setText("Right");
      miRight.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            copyRight(evt);
         }
      });
      jMenu3.add(miRight);

      jMenu2.add(jMenu3);
      jMenu2.add(jSeparator4);

      // Opens the replace dialog through ReplaceText for this editor.
      jMenuItem6.setText("Replace Text");
      jMenuItem6.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            jMenuItem6editText(evt);
         }
      });
      jMenu2.add(jMenuItem6);
      jMenu2.add(jSeparator5);

      jMenuItem3.setText("Edit Text");
      jMenuItem3.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            editText(evt);
         }
      });
      jMenu2.add(jMenuItem3);

      // Next and Prev cycle the single selection through the model, as Tab and Shift+Tab do on the
      // canvas.
      jMenuItem4.setText("Next");
      jMenuItem4.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            next(evt);
         }
      });
      jMenu2.add(jMenuItem4);

      jMenuItem5.setText("Prev");
      jMenuItem5.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            prev(evt);
         }
      });
      jMenu2.add(jMenuItem5);

      mbar.add(jMenu2);

      // Right-click popup for the canvas, shown by the clicked handler, offering properties, copy,
      // paste and delete.
      miPEdit.setText("Edit Properties");
      miPEdit.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            miPEditActionPerformed(evt);
         }
      });
      popup.add(miPEdit);
      popup.add(jSeparator3);

      jMenuItem1.setText("Copy");
      jMenuItem1.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            copy(evt);
         }
      });
      popup.add(jMenuItem1);

      jMenuItem2.setText("Paste");
      jMenuItem2.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            paste(evt);
         }
      });
      popup.add(jMenuItem2);

      miPDelete.setText("Delete");
      miPDelete.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            delete(evt);
         }
      });
      popup.add(miPDelete);

      // The close button does nothing by itself. The window listener routes it through closeWindow
      // so that unsaved changes are asked about.
      setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
      setTitle("Page Editor - CFR6V13Q/");
      setModal(true);
      addWindowListener(new java.awt.event.WindowAdapter()
      {
         public void windowClosing(java.awt.event.WindowEvent evt)
         {
            PageEditor.this.windowClosing(evt);
         }
      });
      // Each resize moves the split divider to 200 pixels from the right edge, which keeps the
      // task bar side at about that width.
      addComponentListener(new java.awt.event.ComponentAdapter()
      {
         public void componentResized(java.awt.event.ComponentEvent evt)
         {
            resize(evt);
         }
      });

      jToolBar1.setRollover(true);

      // Toolbar icons are loaded from the class path next to this class.
      cmdPointer.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/Pointer.gif"))); // NOI18N
      cmdPointer.setToolTipText("Select Tool");
      cmdPointer.setFocusable(false);
      cmdPointer.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdPointer.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdPointer.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdPointer.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdPointerActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdPointer);

      cmdHighlight.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/Hilight.gif"))); // NOI18N
      cmdHighlight.setToolTipText("Highlight tool");
      cmdHighlight.setFocusable(false);
      cmdHighlight.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdHighlight.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdHighlight.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdHighlight.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdHighlightActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdHighlight);

      // Oval, line and arrow use text captions instead of icons; each tool button only changes the
      // new-object type through setNewObject.
      cmdOval.setText("Oval");
      cmdOval.setToolTipText("Oval tool");
      cmdOval.setFocusable(false);
      cmdOval.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdOval.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdOval.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdOval.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdOvalActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdOval);

      cmdLine.setText("line");
      cmdLine.setToolTipText("Line tool");
      cmdLine.setFocusable(false);
      cmdLine.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdLine.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdLine.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdLine.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdLineActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdLine);

      cmdArrow.setText("arrow");
      cmdArrow.setToolTipText("Arrow tool");
      cmdArrow.setFocusable(false);
      cmdArrow.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdArrow.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdArrow.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdArrow.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdArrowActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdArrow);

      cmdDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/Delete16.gif"))); // NOI18N
      cmdDelete.setToolTipText("Remove selected");
      cmdDelete.setFocusable(false);
      cmdDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdDelete.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdDelete.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdDeleteActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdDelete);

      cmdPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/Print16.gif"))); // NOI18N
      cmdPrint.setToolTipText("Print");
      cmdPrint.setFocusable(false);
      cmdPrint.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdPrint.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdPrint.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdPrint.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdPrintActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdPrint);

      cmdZoomIn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/ZoomIn16.gif"))); // NOI18N
      cmdZoomIn.setToolTipText("Zoom in ");
      cmdZoomIn.setFocusable(false);
      cmdZoomIn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdZoomIn.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdZoomIn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdZoomIn.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdZoomInActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdZoomIn);

      cmdZoomOut.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/ZoomOut16.gif"))); // NOI18N
      cmdZoomOut.setToolTipText("Zoom out");
      cmdZoomOut.setFocusable(false);
      cmdZoomOut.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdZoomOut.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdZoomOut.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdZoomOut.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdZoomOutActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdZoomOut);

      cmdProperties.setIcon(new javax.swing.ImageIcon(getClass().getResource(
         "/ingen/oasis/submittals2/editor/page/Properties16.gif"))); // NOI18N
      cmdProperties.setToolTipText("Highlight properties");
      cmdProperties.setFocusable(false);
      cmdProperties.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
      cmdProperties.setMargin(new java.awt.Insets(0, 0, 0, 0));
      cmdProperties.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
      cmdProperties.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdPropertiesActionPerformed(evt);
         }
      });
      jToolBar1.add(cmdProperties);

      getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

      jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

      // Save and Close and Cancel share the bottom bar with the catalog label, whose text
      // setValues replaces.
      cmdOk.setText("Save and Close");
      cmdOk.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdOkActionPerformed(evt);
         }
      });
      jPanel4.add(cmdOk);

      cmdCancel.setText("Cancel");
      cmdCancel.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            cmdCancelActionPerformed(evt);
         }
      });
      jPanel4.add(cmdCancel);

      // The catalog label starts at 18-point Tahoma, and the constructors then pass it to
      // MainFontAdjust.
      lblCatalog.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
      lblCatalog.setText("Catalog: CFR6V13Q/");
      jPanel4.add(lblCatalog);

      getContentPane().add(jPanel4, java.awt.BorderLayout.SOUTH);

      jPanel5.setLayout(new java.awt.BorderLayout());

      sp.setFocusable(false);

      // The canvas sits in a grey panel with a 10-pixel gap, inside the scroll pane that forms the
      // left side of the split.
      jPanel3.setBackground(new java.awt.Color(204, 204, 204));
      jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 10));

      // A right click shows the popup, and a left double click edits properties.
      canvas.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            clicked(evt);
         }
      });
      // Key presses handle selection stepping and F2, and typed characters start text editing.
      canvas.addKeyListener(new java.awt.event.KeyAdapter()
      {
         public void keyPressed(java.awt.event.KeyEvent evt)
         {
            pressed(evt);
         }

         public void keyTyped(java.awt.event.KeyEvent evt)
         {
            typed(evt);
         }
      });
      jPanel3.add(canvas);

      sp.setViewportView(jPanel3);

      jPanel5.add(sp, java.awt.BorderLayout.CENTER);

      split.setLeftComponent(jPanel5);

      // The task bar scroll pane starts at 140 by 166 and forms the right side of the split.
      spBB.setPreferredSize(new java.awt.Dimension(140, 166));

      pnlTaskBar.setBackground(new java.awt.Color(14609663));

      jPanel2.setOpaque(false);
      jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

      // These initial texts are replaced by getImageDetails or getAttachmentDetails when setValues
      // runs, except that a current base image keeps the Base Image status text.
      lblBaseImageStatus.setText("Base Image");
      jPanel2.add(lblBaseImageStatus);

      lblBaseImageDate.setText("  Date: 3/1/2007");
      jPanel2.add(lblBaseImageDate);

      lblBaseImageName.setText("  Name: ");
      jPanel2.add(lblBaseImageName);

      lblEditBaseImage.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
      lblEditBaseImage.setForeground(new java.awt.Color(0, 0, 153));
      lblEditBaseImage.setText("  Edit base image");
      // Clicking Edit base image closes this editor and opens the image editor on the page's
      // image.
      lblEditBaseImage.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            editBaseImage(evt);
         }
      });
      jPanel2.add(lblEditBaseImage);

      lblDownloadView.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
      lblDownloadView.setForeground(new java.awt.Color(0, 0, 153));
      lblDownloadView.setText("  (download/view)");
      // Hidden until setValues finds a download URL for the background image.
      lblDownloadView.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            lblDownloadVieweditBaseImage(evt);
         }
      });
      jPanel2.add(lblDownloadView);

      jLabel6.setText(" ");
      jPanel2.add(jLabel6);

      jLabel11.setText("Edit");
      jPanel2.add(jLabel11);

      lblEditHighlight.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
      lblEditHighlight.setForeground(new java.awt.Color(0, 0, 153));
      lblEditHighlight.setText("  Highlight");
      lblEditHighlight.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
      // Clicking Highlight edits the properties of the single selected object.
      lblEditHighlight.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            editPoperties(evt);
         }
      });
      jPanel2.add(lblEditHighlight);

      jLabel15.setText(" ");
      jPanel2.add(jLabel15);

      jLabel5.setText("Page Edit / View");
      jPanel2.add(jLabel5);

      // pnlPages and pnlClips stack vertically and are filled in setValues; addClip appends to
      // pnlClips later.
      pnlPages.setOpaque(false);
      pnlPages.setLayout(new javax.swing.BoxLayout(pnlPages, javax.swing.BoxLayout.Y_AXIS));
      jPanel2.add(pnlPages);

      jLabel2.setText(" ");
      jPanel2.add(jLabel2);

      jLabel1.setText("Quick Clips");
      jPanel2.add(jLabel1);

      lblAddClip.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
      lblAddClip.setForeground(new java.awt.Color(0, 0, 153));
      lblAddClip.setText("  (add new clip)");
      lblAddClip.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
      lblAddClip.addMouseListener(new java.awt.event.MouseAdapter()
      {
         public void mouseClicked(java.awt.event.MouseEvent evt)
         {
            lblAdd_click(evt);
         }
      });
      jPanel2.add(lblAddClip);

      pnlClips.setBackground(new java.awt.Color(14609663));
      pnlClips.setLayout(new javax.swing.BoxLayout(pnlClips, javax.swing.BoxLayout.Y_AXIS));
      jPanel2.add(pnlClips);

      pnlTaskBar.add(jPanel2);

      spBB.setViewportView(pnlTaskBar);

      split.setRightComponent(spBB);

      getContentPane().add(split, java.awt.BorderLayout.CENTER);

      // pack sizes the dialog from preferred sizes, and activate then maximizes it before showing
      // it.
      pack();
   }// </editor-fold>//GEN-END:initComponents

   private void lblAdd_click(java.awt.event.MouseEvent evt) // GEN-FIRST:event_lblAdd_click
   {// GEN-HEADEREND:event_lblAdd_click
      addClip();
   }// GEN-LAST:event_lblAdd_click

   private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdOkActionPerformed
   {// GEN-HEADEREND:event_cmdOkActionPerformed
      // Save and Close keeps the window open when saving fails.
      saveAndClose();
   }// GEN-LAST:event_cmdOkActionPerformed

   private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdCancelActionPerformed
   {// GEN-HEADEREND:event_cmdCancelActionPerformed
      // Cancel still asks before discarding when the canvas is dirty.
      closeWindow();
   }// GEN-LAST:event_cmdCancelActionPerformed

   private void windowClosing(java.awt.event.WindowEvent evt) // GEN-FIRST:event_windowClosing
   {// GEN-HEADEREND:event_windowClosing
      // The window close button takes the same path as Cancel.
      closeWindow();
   }// GEN-LAST:event_windowClosing

   private void cmdPointerActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdPointerActionPerformed
   {// GEN-HEADEREND:event_cmdPointerActionPerformed
      setNewObject(-1);
   }// GEN-LAST:event_cmdPointerActionPerformed

   private void cmdHighlightActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdHighlightActionPerformed
   {// GEN-HEADEREND:event_cmdHighlightActionPerformed
      setNewObject(0);
   }// GEN-LAST:event_cmdHighlightActionPerformed

   private void cmdOvalActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdOvalActionPerformed
   {// GEN-HEADEREND:event_cmdOvalActionPerformed
      setNewObject(3);
   }// GEN-LAST:event_cmdOvalActionPerformed

   private void cmdLineActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdLineActionPerformed
   {// GEN-HEADEREND:event_cmdLineActionPerformed
      setNewObject(1);
   }// GEN-LAST:event_cmdLineActionPerformed

   private void cmdArrowActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdArrowActionPerformed
   {// GEN-HEADEREND:event_cmdArrowActionPerformed
      setNewObject(2);
   }// GEN-LAST:event_cmdArrowActionPerformed

   private void cmdZoomInActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdZoomInActionPerformed
   {// GEN-HEADEREND:event_cmdZoomInActionPerformed
      // Zoom state lives in the canvas; this dialog keeps none.
      canvas.zoomIn();
   }// GEN-LAST:event_cmdZoomInActionPerformed

   private void cmdZoomOutActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdZoomOutActionPerformed
   {// GEN-HEADEREND:event_cmdZoomOutActionPerformed
      canvas.zoomOut();
   }// GEN-LAST:event_cmdZoomOutActionPerformed

   private void cmdDeleteActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdDeleteActionPerformed
   {// GEN-HEADEREND:event_cmdDeleteActionPerformed
      delete();
   }// GEN-LAST:event_cmdDeleteActionPerformed

   private void cmdPropertiesActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdPropertiesActionPerformed
   {// GEN-HEADEREND:event_cmdPropertiesActionPerformed
      editProperties();
   }// GEN-LAST:event_cmdPropertiesActionPerformed

   private void miPEditActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_miPEditActionPerformed
   {// GEN-HEADEREND:event_miPEditActionPerformed
      editProperties();
   }// GEN-LAST:event_miPEditActionPerformed

   private void clicked(java.awt.event.MouseEvent evt) // GEN-FIRST:event_clicked
   {// GEN-HEADEREND:event_clicked
      // BUTTON3 shows the popup at the click position on the canvas, and a BUTTON1 double click
      // edits properties.
      if (evt.getButton() == MouseEvent.BUTTON3)
         popup.show(canvas, evt.getX(), evt.getY());
      else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2)
         editProperties();
   }// GEN-LAST:event_clicked

   private void typed(java.awt.event.KeyEvent evt) // GEN-FIRST:event_typed
   {// GEN-HEADEREND:event_typed
      // Delete removes the selection. A typed letter or digit opens a text edit seeded with that
      // character, so typing starts editing the selected object. Other characters are not
      // consumed.
      if (evt.getKeyCode() == KeyEvent.VK_DELETE)
      {
         delete();
         evt.consume();
      } else
      {
         char ch = evt.getKeyChar();
         if (Character.isLetterOrDigit(ch))
         {
            editText("" + ch);
            evt.consume();
         }
      }
   }// GEN-LAST:event_typed

   private void editPoperties(java.awt.event.MouseEvent evt) // GEN-FIRST:event_editPoperties
   {// GEN-HEADEREND:event_editPoperties
      editProperties();
   }// GEN-LAST:event_editPoperties

   private void close(java.awt.event.ActionEvent evt) // GEN-FIRST:event_close
   {// GEN-HEADEREND:event_close
      closeWindow();
   }// GEN-LAST:event_close

   private void editProperties(java.awt.event.ActionEvent evt) // GEN-FIRST:event_editProperties
   {// GEN-HEADEREND:event_editProperties
      editProperties();
   }// GEN-LAST:event_editProperties

   private void selectAll(java.awt.event.ActionEvent evt) // GEN-FIRST:event_selectAll
   {// GEN-HEADEREND:event_selectAll
      selectAll();
   }// GEN-LAST:event_selectAll

   private void copy(java.awt.event.ActionEvent evt) // GEN-FIRST:event_copy
   {// GEN-HEADEREND:event_copy
      copy();
   }// GEN-LAST:event_copy

   private void paste(java.awt.event.ActionEvent evt) // GEN-FIRST:event_paste
   {// GEN-HEADEREND:event_paste
      paste();
   }// GEN-LAST:event_paste

   private void delete(java.awt.event.ActionEvent evt) // GEN-FIRST:event_delete
   {// GEN-HEADEREND:event_delete
      delete();
   }// GEN-LAST:event_delete

   private void copyUp(java.awt.event.ActionEvent evt) // GEN-FIRST:event_copyUp
   {// GEN-HEADEREND:event_copyUp
      copyUp();
   }// GEN-LAST:event_copyUp

   private void copyDown(java.awt.event.ActionEvent evt) // GEN-FIRST:event_copyDown
   {// GEN-HEADEREND:event_copyDown
      copyDown();
   }// GEN-LAST:event_copyDown

   private void copyLeft(java.awt.event.ActionEvent evt) // GEN-FIRST:event_copyLeft
   {// GEN-HEADEREND:event_copyLeft
      copyLeft();
   }// GEN-LAST:event_copyLeft

   private void copyRight(java.awt.event.ActionEvent evt) // GEN-FIRST:event_copyRight
   {// GEN-HEADEREND:event_copyRight
      copyRight();
   }// GEN-LAST:event_copyRight

   private void editText(java.awt.event.ActionEvent evt) // GEN-FIRST:event_editText
   {// GEN-HEADEREND:event_editText
      // An empty string opens the text editor without adding any characters.
      editText("");
   }// GEN-LAST:event_editText

   private void prev(java.awt.event.ActionEvent evt) // GEN-FIRST:event_prev
   {// GEN-HEADEREND:event_prev
      prev();
   }// GEN-LAST:event_prev

   private void next(java.awt.event.ActionEvent evt) // GEN-FIRST:event_next
   {// GEN-HEADEREND:event_next
      next();
   }// GEN-LAST:event_next

   private void editBaseImage(java.awt.event.MouseEvent evt) // GEN-FIRST:event_editBaseImage
   {// GEN-HEADEREND:event_editBaseImage
      editBaseImage();
   }// GEN-LAST:event_editBaseImage

   private void print(java.awt.event.ActionEvent evt) // GEN-FIRST:event_print
   {// GEN-HEADEREND:event_print
      print();
   }// GEN-LAST:event_print

   private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt) // GEN-FIRST:event_cmdPrintActionPerformed
   {// GEN-HEADEREND:event_cmdPrintActionPerformed
      print();
   }// GEN-LAST:event_cmdPrintActionPerformed

   private void pressed(java.awt.event.KeyEvent evt) // GEN-FIRST:event_pressed
   {// GEN-HEADEREND:event_pressed
      // Tab and Enter move the selection forward, or backward when Shift is held, and F2 opens the
      // text editor. Each handled key is consumed so that other listeners do not act on it too.
      if (evt.getKeyCode() == KeyEvent.VK_TAB || evt.getKeyCode() == KeyEvent.VK_ENTER)
      {
         if ((evt.getModifiers() & KeyEvent.SHIFT_MASK) != 0)
         {
            prev();
            evt.consume();
         } else
         {
            next();
            evt.consume();
         }
      } else if (evt.getKeyCode() == KeyEvent.VK_F2)
      {
         editText("");
         evt.consume();
      }
   }// GEN-LAST:event_pressed

   private void miSaveAndNew(java.awt.event.ActionEvent evt) // GEN-FIRST:event_miSaveAndNew
   {// GEN-HEADEREND:event_miSaveAndNew
      // Save and Next moves on only after a successful save. nextPage still runs closeWindow,
      // which prompts again only if the canvas remains dirty.
      if (save())
         nextPage();
   }// GEN-LAST:event_miSaveAndNew

   private void miNextPage(java.awt.event.ActionEvent evt) // GEN-FIRST:event_miNextPage
   {// GEN-HEADEREND:event_miNextPage
      nextPage();
   }// GEN-LAST:event_miNextPage

   private void prevPage(java.awt.event.ActionEvent evt) // GEN-FIRST:event_prevPage
   {// GEN-HEADEREND:event_prevPage
      prevPage();
   }// GEN-LAST:event_prevPage

   private void resize(java.awt.event.ComponentEvent evt) // GEN-FIRST:event_resize
   {// GEN-HEADEREND:event_resize
      // Example: a dialog 1200 pixels wide puts the divider at 1000.
      split.setDividerLocation(getWidth() - 200);
   }// GEN-LAST:event_resize

   private void jMenuItem6editText(java.awt.event.ActionEvent evt) // GEN-FIRST:event_jMenuItem6editText
   {// GEN-HEADEREND:event_jMenuItem6editText
      // Replace Text opens a dialog given this editor.
      ReplaceText.activate(this);
   }// GEN-LAST:event_jMenuItem6editText

   private void lblDownloadVieweditBaseImage(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_lblDownloadVieweditBaseImage
      try
      {
         // strURL is set only when this link is visible. Any failure while opening it is logged
         // rather than shown to the user.
         OpenFile.getInstance().open(this, strURL);         
      } catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }
   }// GEN-LAST:event_lblDownloadVieweditBaseImage

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private ingen.oasis.submittals2.editor.canvas.Canvas canvas;
   private javax.swing.JButton cmdArrow;
   private javax.swing.JButton cmdCancel;
   private javax.swing.JButton cmdDelete;
   private javax.swing.JButton cmdHighlight;
   private javax.swing.JButton cmdLine;
   private javax.swing.JButton cmdOk;
   private javax.swing.JButton cmdOval;
   private javax.swing.JButton cmdPointer;
   private javax.swing.JButton cmdPrint;
   private javax.swing.JButton cmdProperties;
   private javax.swing.JButton cmdZoomIn;
   private javax.swing.JButton cmdZoomOut;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel11;
   private javax.swing.JLabel jLabel15;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JLabel jLabel5;
   private javax.swing.JLabel jLabel6;
   private javax.swing.JMenu jMenu1;
   private javax.swing.JMenu jMenu2;
   private javax.swing.JMenu jMenu3;
   private javax.swing.JMenuItem jMenuItem1;
   private javax.swing.JMenuItem jMenuItem2;
   private javax.swing.JMenuItem jMenuItem3;
   private javax.swing.JMenuItem jMenuItem4;
   private javax.swing.JMenuItem jMenuItem5;
   private javax.swing.JMenuItem jMenuItem6;
   private javax.swing.JPanel jPanel2;
   private javax.swing.JPanel jPanel3;
   private javax.swing.JPanel jPanel4;
   private javax.swing.JPanel jPanel5;
   private javax.swing.JPopupMenu.Separator jSeparator1;
   private javax.swing.JPopupMenu.Separator jSeparator2;
   private javax.swing.JPopupMenu.Separator jSeparator3;
   private javax.swing.JPopupMenu.Separator jSeparator4;
   private javax.swing.JPopupMenu.Separator jSeparator5;
   private javax.swing.JToolBar jToolBar1;
   private javax.swing.JLabel lblAddClip;
   private javax.swing.JLabel lblBaseImageDate;
   private javax.swing.JLabel lblBaseImageName;
   private javax.swing.JLabel lblBaseImageStatus;
   private javax.swing.JLabel lblCatalog;
   private javax.swing.JLabel lblDownloadView;
   /**
    * Hidden by getAttachmentDetails for attachment pages, and handed to PDFVerifier in setValues.
    */
   private javax.swing.JLabel lblEditBaseImage;
   private javax.swing.JLabel lblEditHighlight;
   private javax.swing.JMenuBar mbar;
   private javax.swing.JMenuItem miClose;
   private javax.swing.JMenuItem miCopy;
   private javax.swing.JMenuItem miCut;
   private javax.swing.JMenuItem miDelete;
   private javax.swing.JMenuItem miDown;
   private javax.swing.JMenuItem miEditProperties;
   private javax.swing.JMenuItem miLeft;
   private javax.swing.JMenuItem miNextPage;
   private javax.swing.JMenuItem miPDelete;
   private javax.swing.JMenuItem miPEdit;
   private javax.swing.JMenuItem miPaste;
   private javax.swing.JMenuItem miPrevPage;
   private javax.swing.JMenuItem miPrint;
   private javax.swing.JMenuItem miRight;
   private javax.swing.JMenuItem miSaveAndNew;
   private javax.swing.JMenuItem miSelectAll;
   private javax.swing.JMenuItem miUp;
   /**
    * Receives a ClipLink per stored stamp in setValues and one more for each clip added by
    * addClip.
    */
   private javax.swing.JPanel pnlClips;
   /**
    * Receives one label or PageLink per IDVPage entry in setValues.
    */
   private javax.swing.JPanel pnlPages;
   private javax.swing.JPanel pnlTaskBar;
   private javax.swing.JPopupMenu popup;
   private javax.swing.JScrollPane sp;
   private javax.swing.JScrollPane spBB;
   /**
    * The divider position is recomputed on every resize of the dialog.
    */
   private javax.swing.JSplitPane split;
   // End of variables declaration//GEN-END:variables
}
