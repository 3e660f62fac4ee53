/*
 * Window that lists import rows, each wrapping an ImportInstruction, in a vertical panel. A spider
 * helper takes URLs, and a downloader worker fetches each row's file in the background. Rows come
 * from an existing image, which is refreshed under its old signature and page name, from a URL, or
 * from a URL with a file already on hand. Import All runs its own thread that imports the rows in
 * panel order, and closing the window stops the spider, the downloader and that loop. The choice
 * to move or delete learned images is stored in Preferences under HIMAGE_MOVE and restored when a
 * dialog is built.
 */
package ingen.oasis.submittals2.importer;

import ingen.oasis.core.MainFontAdjust;

import istad.chs.Icon;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_IMAGE;
import istad.util.Preferences;

import java.awt.Component;
import java.io.File;
import java.sql.SQLException;

import javax.swing.KeyStroke;

import norian.swing.JScrollPaneUtil;

public class PDFImport_dialog extends javax.swing.JFrame
{
	/**
	 * Set by PDFImport when the dialog is first created and replaced by either setValues;
	 * PDFImport commits on it after each call.
	 */
	UserContext context;
	
	/**
	 * The target for rows built from URLs. Only the URL form of setValues sets these; the image
	 * form leaves them as they were.
	 */
	String strManufacturerID;
	String strCatalogID;
	String strSectionID;
	
	/**
	 * Field initializers run before the constructor body, so both helpers hold this frame before
	 * initComponents has built any widgets.
	 */
	PDFImport_spider spider=new PDFImport_spider(this);
	PDFImport_downloader downloader=new PDFImport_downloader(this);
	
	/***************************************************
	* Called by those who need to display status
	**************************************************/
	public void log(String strMessage)
	{
		taLog.append(strMessage+"\n");
	}

	/***************************************************
	* Open with an image that needs to be refreshed
	**************************************************/
	public void setValues(UserContext context, CHSC_IMAGE image) throws Exception
	{
		// Image-based rows take manufacturer, catalog, section and URL from the image itself, so
		// the stored target fields play no part.
		this.context=context;
		addInstruction(image);
	}

	public boolean showEditor()
	{
		return cbShowImageEditor.isSelected();
	}

	/***************************************************
	* Open with the context and an initial URL
	**************************************************/
	public void setValues(UserContext context, String strManufacturerID, String strCatalogID, String strSectionID, String strURL) throws SQLException
	{
		this.context=context;
		this.strManufacturerID=strManufacturerID;
		this.strCatalogID=strCatalogID;
		this.strSectionID=strSectionID;
		// The spider gets the context and manufacturer before the first URL is given to it.
		spider.setValues(context, strManufacturerID);
		addURLForce(strURL);
	}
	
	public UserContext getContext()
	{
		return context;
	}
	
	/***************************************************
	* Add a URL to the spider process
	**************************************************/
	public void addURL(String strURL)
	{
		spider.addURL(strURL);
	}
	
	public void addURLForce(String strURL)
	{
		spider.addURLForce(strURL);
	}
	
	/***************************************************
	* Remove this row
	**************************************************/
	public void removeRow(PDFImport_row row)
	{
		// Both the row panel and its FlowLayout container are revalidated so the scroll pane lays
		// out again without the row.
		pnlInstructions.remove(row);
		pnlInstructions.invalidate();
		pnlInstructions.validate();
		pnlContainter.invalidate();
		pnlContainter.validate();
	}
	
	/***************************************************
	* Add an instruction. This will add the row.
	**************************************************/
	public void addInstruction(CHSC_IMAGE image) throws Exception
	{
		ImportInstruction ii=new ImportInstruction(image.getManufacturerID(), image.getCatalogID(), image.getSectionID(), image.getURL());
		// A non-blank old signature makes isUpdate true, so download keeps this page name instead
		// of taking the server's file name.
		ii.setOldSignature(image.getSignature());
		ii.setName(image.getPageID());
		PDFImport_row row=new PDFImport_row(this, ii);
		pnlInstructions.add(row);
		// Queuing the row starts the download worker if it is idle.
		downloader.add(row);
	}
	
	public void addInstruction(String strURL) throws Exception
	{
		// The name stays CATALOG unless download receives a non-blank file name from the server.
		ImportInstruction ii=new ImportInstruction(strManufacturerID, strCatalogID, strSectionID, strURL);
		PDFImport_row row=new PDFImport_row(this, ii);
		pnlInstructions.add(row);
		downloader.add(row); // will be downloaded in turn
	}
	
	public void addInstruction(String strURL, File file) throws Exception
	{
		ImportInstruction ii=new ImportInstruction(strManufacturerID, strCatalogID, strSectionID, strURL);
		ii.guessName(strURL);
		// The file is set before queuing, but the row is still handed to the downloader like the
		// others.
		ii.setFile(file);
		PDFImport_row row=new PDFImport_row(this, ii);
		pnlInstructions.add(row);
		downloader.add(row); // will be downloaded in turn
	}
	
	/**
	 * Shows the status and writes it to the log
	 * @param status
	 */
	public void setStatus(String status)
	{
		lblStatus.setText(status);
		// A null or empty status clears the label without a log line, as with the setStatus("")
		// after each download.
		if (status!=null && status.length()>0)
		{
			log(status);
		}
	}
	
	/** Creates new form PDFImport_dialog */
	public PDFImport_dialog()
	{
		initComponents();
		MainFontAdjust.adjustFont(lblSpider);
		MainFontAdjust.adjustFont(lblPDF);
		setIconImage(Icon.get("SubmittalIcon.jpg").getImage());
		// Both busy labels start hidden; the downloader shows lblPDF while it works.
		setSpiderActive(false);
		setDownloading(false);
		setJMenuBar(mbar);
		// The saved choice overrides the default selection made in initComponents; with nothing
		// stored, delete is selected.
		if (Preferences.get("HIMAGE_MOVE", false))
		{
			mrbMove.setSelected(true);
		}
		else
		{
			mrbDelete.setSelected(true);
		}
		JScrollPaneUtil.setup(sp);
	}

	public void setSpiderActive(boolean b)
	{
		lblSpider.setVisible(b);
	}
	
	public void setDownloading(boolean b)
	{
		lblPDF.setVisible(b);
	}
	
	/***************************************************
	* Stop the downloading process and spider.
	**************************************************/
	void closeWindow()
	{
		// The downloader and the Import All loop check their flags only between rows, so a
		// download or import under way runs to its end.
		spider.stop();
		downloader.stop();
		bStop=true;
	}
	
	/***************************************************
	* Start the import all process. Set a "stop" variable
	**************************************************/
	void importAll()
	{
		// At most one Import All thread runs, and a request made while it is alive is ignored.
		// bStop is cleared so that an earlier close does not end the new run at once.
		if (thImportAll==null || !thImportAll.isAlive())
		{
			bStop=false;
			thImportAll=new Thread(new ImportAll());
			thImportAll.start();
		}
	}
	
	boolean bStop=false;
	Thread thImportAll=null;
	class ImportAll implements Runnable
	{
		public void run()
		{
			// getComponents returns the rows present at the start, so rows added during the run
			// are not imported in this pass.
			for (Component cmp : pnlInstructions.getComponents())
			{
				if (bStop)
				{
					break;
				}
				if (cmp instanceof PDFImport_row)
				{
					PDFImport_row row=(PDFImport_row)cmp;
					setStatus("Importing: "+row.getImportName());
					row.doImport(false);
				}
			}
			setStatus("");
			// If no rows are left after the loop, the window is disposed, which fires windowClosed
			// and so calls closeWindow.
			if (pnlInstructions.getComponentCount()==0)
			{
				PDFImport_dialog.this.dispose();
			}
		}
	}
	
	void setMoveLearned(boolean b)
	{
		// Saved at once, so a dialog built later starts with this choice.
		Preferences.set("HIMAGE_MOVE", b);
	}
	
	/** This method is called from within the constructor to
	* initialize the form.
	* WARNING: Do NOT modify this code. The content of this method is
	* always regenerated by the Form Editor.
	*/
	private void initComponents()//GEN-BEGIN:initComponents
	{
		mbar = new javax.swing.JMenuBar();
		jMenu1 = new javax.swing.JMenu();
		miImportAll = new javax.swing.JMenuItem();
		mrbMove = new javax.swing.JRadioButtonMenuItem();
		mrbDelete = new javax.swing.JRadioButtonMenuItem();
		jSeparator1 = new javax.swing.JPopupMenu.Separator();
		miClose = new javax.swing.JMenuItem();
		jMenu2 = new javax.swing.JMenu();
		bgMI = new javax.swing.ButtonGroup();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		sp = new javax.swing.JScrollPane();
		pnlContainter = new javax.swing.JPanel();
		pnlInstructions = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		taLog = new javax.swing.JTextArea();
		jPanel1 = new javax.swing.JPanel();
		lblStatus = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		lblSpider = new javax.swing.JLabel();
		lblPDF = new javax.swing.JLabel();
		cbShowImageEditor = new javax.swing.JCheckBox();

		jMenu1.setText("File");
		miImportAll.setText("Import All");
		miImportAll.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				importAll(evt);
			}
		});

		jMenu1.add(miImportAll);

		bgMI.add(mrbMove);
		mrbMove.setText("Move \"learned\" images (may need to correct after import)");
		mrbMove.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdMoveLearned(evt);
			}
		});

		jMenu1.add(mrbMove);

		bgMI.add(mrbDelete);
		mrbDelete.setSelected(true);
		mrbDelete.setText("Delete old \"learned\" images");
		mrbDelete.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdDeleteLearned(evt);
			}
		});

		jMenu1.add(mrbDelete);

		jMenu1.add(jSeparator1);

		miClose.setAccelerator(KeyStroke.getKeyStroke(87, 2));
		miClose.setText("Close");
		miClose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				miClose(evt);
			}
		});

		jMenu1.add(miClose);

		mbar.add(jMenu1);

		jMenu2.setText("Edit");
		mbar.add(jMenu2);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("PDF Download Spider");
		// DISPOSE_ON_CLOSE and dispose() both lead to windowClosed, which stops the background
		// work.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosed(java.awt.event.WindowEvent evt)
			{
				closed(evt);
			}
		});

		// FlowLayout keeps the row panel at its preferred width, placed top-left, instead of
		// stretching it across the viewport.
		pnlContainter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Rows stack top to bottom in the order added, which is also the order Import All follows.
		pnlInstructions.setLayout(new javax.swing.BoxLayout(pnlInstructions, javax.swing.BoxLayout.Y_AXIS));

		pnlContainter.add(pnlInstructions);

		sp.setViewportView(pnlContainter);

		jTabbedPane1.addTab("Downloads", sp);

		taLog.setColumns(20);
		taLog.setEditable(false);
		taLog.setRows(5);
		jScrollPane1.setViewportView(taLog);

		jTabbedPane1.addTab("Log", jScrollPane1);

		getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new java.awt.BorderLayout());

		lblStatus.setText("Ready");
		jPanel1.add(lblStatus, java.awt.BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		lblSpider.setFont(new java.awt.Font("Tahoma", 1, 11));
		lblSpider.setForeground(new java.awt.Color(0, 153, 0));
		lblSpider.setText("  Scanning Web Site  ");
		jPanel2.add(lblSpider);

		lblPDF.setFont(new java.awt.Font("Tahoma", 1, 11));
		lblPDF.setForeground(new java.awt.Color(0, 153, 0));
		lblPDF.setText("Downloading PDF File");
		jPanel2.add(lblPDF);

		jPanel1.add(jPanel2, java.awt.BorderLayout.EAST);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		// Starts selected; showEditor() reports its current state.
		cbShowImageEditor.setSelected(true);
		cbShowImageEditor.setText("Show image editor after import.");
		getContentPane().add(cbShowImageEditor, java.awt.BorderLayout.NORTH);

		pack();
	}//GEN-END:initComponents

	private void closed(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closed
	{//GEN-HEADEREND:event_closed
		closeWindow();
	}//GEN-LAST:event_closed

	private void miClose(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_miClose
		// dispose fires windowClosed, so Close in the menu also stops the workers.
		dispose();
	}//GEN-LAST:event_miClose

	private void importAll(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importAll
		importAll();
	}//GEN-LAST:event_importAll

	private void cmdMoveLearned(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdMoveLearned
		setMoveLearned(true);
	}//GEN-LAST:event_cmdMoveLearned

	private void cmdDeleteLearned(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdDeleteLearned
		setMoveLearned(false);
	}//GEN-LAST:event_cmdDeleteLearned

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup bgMI;
	private javax.swing.JCheckBox cbShowImageEditor;
	private javax.swing.JMenu jMenu1;
	private javax.swing.JMenu jMenu2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPopupMenu.Separator jSeparator1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel lblPDF;
	private javax.swing.JLabel lblSpider;
	private javax.swing.JLabel lblStatus;
	private javax.swing.JMenuBar mbar;
	private javax.swing.JMenuItem miClose;
	private javax.swing.JMenuItem miImportAll;
	private javax.swing.JRadioButtonMenuItem mrbDelete;
	private javax.swing.JRadioButtonMenuItem mrbMove;
	private javax.swing.JPanel pnlContainter;
	private javax.swing.JPanel pnlInstructions;
	private javax.swing.JScrollPane sp;
	private javax.swing.JTextArea taLog;
	// End of variables declaration//GEN-END:variables

}
