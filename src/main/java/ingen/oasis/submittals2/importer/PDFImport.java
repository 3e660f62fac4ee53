/*
 * Entry points for importing catalog PDFs into a manufacturer's catalog section. A local file that
 * is not HTML is imported at once through an ImportInstruction once the preview accepts it, and
 * the first page image created is then opened in the image editor and broadcast. HTML files and
 * URLs go to one shared spider dialog, which also queues the refresh of an existing image. That
 * dialog is kept in a static field, built on first use and reused by later calls.
 */
package ingen.oasis.submittals2.importer;

import ingen.oasis.submittals2.editor.image.ImageEditor;
import ingen.oasis.submittals2.util.SubmittalEvent;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.specialization.event.Broadcaster;
import istad.chs.submittals.CHSC_IMAGE;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class PDFImport
{
	static PDFImport_dialog dlg=null;
	/**
	 * This imports a local PDF file.
	 * @param cmp
	 * @param strManufacturerID
	 * @param strCatalogID
	 * @param strSectionID
	 * @param file
	 */
	public static void doImport(Component cmp, String strManufacturerID, String strCatalogID, String strSectionID, File file)
	{
		// The upper-cased copy is used only for the extension test; the path passed on keeps its
		// case.
		String strA=file.getAbsolutePath();
		String strT=strA.toUpperCase();
		if (strT.endsWith(".HTML") || strT.endsWith(".HTM"))
		{
			// HTML pages are sent to the URL overload with a file: prefix, so they go to the
			// spider dialog instead of being loaded as a PDF.
			doImport(cmp, strManufacturerID, strCatalogID, strSectionID, "file:"+strA);
		}
		else
		{
			try
			{
				UserContext context=UserLogin.getContext(cmp, 1024,32);
				ImportInstruction ii=new ImportInstruction(strManufacturerID, strCatalogID, strSectionID, file.getAbsolutePath());
				ii.setFile(file);
				// The name is the file name without its last extension, e.g. C:\docs\pump.v2.pdf
				// gives pump.v2; unlike setName, it is not upper-cased.
				ii.guessName(ii.getURL());
				if (PDFImport_preview.activate(cmp, ii) && ii.getFile()!=null)
				{
					// Returns null when the user cancels the highlight question, and an empty list
					// when no page could be saved; both cases skip the editor.
					final ArrayList<CHSC_IMAGE> images=ii.doImport(cmp, context);
					if (images!=null && !images.isEmpty())
					{
						// Opening the editor and broadcasting are put on the Swing event thread,
						// and only the first page image is used.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								ImageEditor.activate(cmp, images.get(0).getDBID(), images.get(0).getImageID());
								Broadcaster.broadcast(new SubmittalEvent((DBObject)images.get(0), cmp, "CATALOG_ADD_IMAGE"));
							} 
						});
					}
				}
				// Commits whether or not the preview was accepted or anything was imported.
				context.commit();
			} catch (Exception ex)
			{
				Message.msg(cmp, "Error importing PDF", ex);
			}
		}
	}
	
	/**
	 * The dialog is built only once, with its own user context; later calls get the same instance
	 * and context. When it is hidden it is shown again, and it is iconified when cmp is null or
	 * GUI.locateJDialog finds a dialog for cmp.
	 */
	static PDFImport_dialog getDialog(Component cmp) throws Exception
	{
		if (dlg==null)
		{
			UserContext context=UserLogin.getContext(cmp, 1024,32);
			dlg=new PDFImport_dialog();
			dlg.context=context;
			dlg.setSize(640, 480);
		}
		if (!dlg.isVisible())
		{
			dlg.setVisible(true);
			if (cmp==null || GUI.locateJDialog(cmp)!=null)
			{
				dlg.setState(Frame.ICONIFIED);
			}
		}
		return dlg;
	}
	
	/**
	 * This spiders the web site.
	 * @param cmp
	 * @param strManufacturerID
	 * @param strCatalogID
	 * @param strSectionID
	 * @param strURL
	 */
	public static void doImport(Component cmp, String strManufacturerID, String strCatalogID, String strSectionID, String strURL)
	{
		try
		{
			PDFImport_dialog frm=getDialog(cmp);
			// The dialog's own context is passed and committed, not one from the caller.
			frm.setValues(frm.context, strManufacturerID, strCatalogID, strSectionID, strURL);
			frm.context.commit();
		} catch (Exception ex)
		{
			Message.msg(cmp, "Error importing PDF", ex);
		}
	}
	
	public static void checkUpdate(Component cmp, CHSC_IMAGE i)
	{
		try
		{
			PDFImport_dialog frm=getDialog(cmp);
			frm.setValues(frm.context, i);
			frm.context.commit();
		} catch (Exception ex)
		{
			Message.msg(cmp, "Error importing PDF", ex);
		}
	}
}
