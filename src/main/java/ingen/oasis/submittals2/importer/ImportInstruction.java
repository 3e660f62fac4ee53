package ingen.oasis.submittals2.importer;

import ingen.oasis.catalog2.CatalogLookup;
import ingen.oasis.catalog2.dc.catalog.Util;

import istad.chs.UserContext;
import istad.chs.submittals.CHSC_CATALOG;
import istad.chs.submittals.CHSC_HIMAGE;
import istad.chs.submittals.CHSC_IMAGE;
import istad.chs.submittals.CHSC_SECTION;
import istad.io.CopyResult;
import istad.swing.Question;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import norian.io.TempFile;
import norian.net.http.Client;
import norian.net.http.GetResult;
import norian.util.Debug;
import norian.util.NString;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.multipdf.Splitter;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * One file or URL to import as a PDF cut sheet, split into one image record per page. It also
 * remembers the old signature when it replaces an existing image.
 */
public class ImportInstruction
{
	public static int MAX_HORIZONTALLY=1;
	public static int MAX_VERTICALLY=2;
	
	private String strURL;
	private File file;
	private int nSizeAs;
	private String strName;
	private boolean bImported;
	private boolean bDoImport;
	
	ArrayList<CHSC_IMAGE> aImports;
	
	String strManufacturerID;
	String strCatalogID;
	String strSectionID;
	String strOldSignature;
	
	boolean bMoveOldHighlights=false;
	
	public ImportInstruction(String strManufacturerID, String strCatalogID, String strSectionID, String strURL)
	{
		this.strManufacturerID=strManufacturerID;
		this.strCatalogID=strCatalogID;
		this.strSectionID=strSectionID;
		this.strURL=strURL;
		// Pages are sized to fit horizontally and the name is "CATALOG" until a download or
		// guessName supplies a better one.
		nSizeAs=MAX_HORIZONTALLY;
		strName="CATALOG";
		bImported=false;
	}
	
	Exception ex;
	
	public Exception getException()
	{
		return ex;
	}
	
	/**
	 * This is the signature of the current image. This is compared with the
	 * signature of the downloaded file to determine if it's current.
	 * @param signature
	 */
	public void setOldSignature(String signature)
	{
		strOldSignature=signature;
	}
	
	/**
	 * This sets the file without having to download it. It's set directly.
	 * @param file
	 */
	public void setFile(File file)
	{
		this.file=file;
	}
	
	public File getFile()
	{
		return file;
	}
	
	/**
	 * True when the file's signature matches the old signature
	 * @return
	 */
	public boolean isCurrent() throws IOException
	{
		// With no old signature set, nothing counts as current, so a fresh import is never
		// skipped.
		boolean bIsCurrent=false;
		if (!NString.isBlank(strOldSignature))
		{
			String strSignature=getSignature();
			if (NString.equals(strOldSignature, strSignature))
			{
				bIsCurrent=true;
			}
		}
		return bIsCurrent;
	}
	
	/**
	 * True when an old signature is set, i.e. this updates an existing image.
	 * @return
	 */
	public boolean isUpdate()
	{
		return !NString.isBlank(strOldSignature);
	}
	
	public void download() throws Exception
	{
		Client client=Client.getJavaClient(strURL);
		GetResult result=client.get(strURL);
		file=result.getFile();
		if (!isUpdate() && !NString.isBlank(result.getFileName()))
		{
			strName=result.getFileName();
		}
	}
	
	/**
	 * Drops the last dot-separated token as the extension. For "a.b.pdf" this gives "a.b". A name
	 * with no dot yields no tokens before the last one, so it falls back to "UNKNWON".
	 */
	public void guessName(String strPath)
	{
		File file=new File(strPath);
		String[] astr=NString.tokenize(file.getName(), ".");
		strName=null; // Remove extension
		for (int nIndex=0;nIndex<(astr.length-1);nIndex++)
		{
			if (strName==null)
			{
				strName=astr[nIndex];
			}
			else
			{
				strName+="."+astr[nIndex];
			}
		}
		if (strName==null)
		{
			strName="UNKNWON";
		}
	}
	
	public void setURL(String strURL)
	{
		this.strURL=strURL;
	}
	
	public String getURL()
	{
		return strURL;
	}
	
	public void setName(String strName)
	{
		// Names are kept in upper case. A null name throws here.
		this.strName=strName.toUpperCase();
	}
	
	public String getName()
	{
		return strName;
	}
	
	public void setMaxHorizontally()
	{
		nSizeAs=MAX_HORIZONTALLY;
	}
	
	public void setMaxVertically()
	{
		nSizeAs=MAX_VERTICALLY;
	}
	
	public boolean isMaxHorizontally()
	{
		return nSizeAs==MAX_HORIZONTALLY;
	}
	
	public boolean isMaxVertically()
	{
		return nSizeAs==MAX_VERTICALLY;
	}
	
	/**
	 * If this is an update, then there may be hightlights associated with this.
	 * If these highlights are not moved to the new PDF, they are dropped.
	 * Default is false
	 * @param b
	 */
	public void setMoveOldHighlights(boolean b)
	{
		bMoveOldHighlights=b;
	}
	
	public boolean getMoveOldHighlights()
	{
		return bMoveOldHighlights;
	}
	
	public boolean isImported()
	{
		return bImported;
	}
	
	/**
	 * This is the checkbox state.
	 * @param b
	 */
	public void setDoImport(boolean b)
	{
		bDoImport=b;
	}
	
	public boolean isDoImport()
	{
		return bDoImport;
	}
	
	/**
	 * The signature combines the CRC and the byte count, so for example "CRC,size:12345,6789". It
	 * is null when no file is set, and a null signature never matches an old one.
	 */
	String getSignature() throws IOException
	{
		if (file==null)
		{
			return null;
		}
		CopyResult cr=new CopyResult(file);
		return "CRC,size:"+cr.getCRC()+","+cr.getCount();
	}
	
	/**
	 * Returns null when the user cancels the highlight question, and an empty list or null file
	 * means nothing was imported. The old images are looked up by name before the new pages are
	 * saved, so that list holds only the earlier records.
	 */
	public ArrayList<CHSC_IMAGE> doImport(Component cmp, UserContext context) throws Exception
	{
		if (file!=null)
		{
			String strSignature=getSignature();
			CHSC_IMAGE[] imagesOld=CHSC_IMAGE.getByPartNumber(context, strManufacturerID, strName, false);
			aImports=new ArrayList<>();
			try (PDDocument doc=Loader.loadPDF(file))
			{
				Splitter splitter=new Splitter();
				// Page numbers are 1-based. The old-highlight mapping below matches pages by
				// number.
				int nPageNumber=1;
				for (PDDocument page : splitter.split(doc))
				{
					// A failing page is logged and skipped, but its number is still consumed, so
					// aImports can be shorter than the page count.
					try
					{
						File fileTemp=TempFile.createTempFile("pdf", ".pdf");
						page.save(fileTemp);
						
						byte[] byteImage;
						try (FileInputStream in=new FileInputStream(fileTemp))
						{
							// available() is used as the full length of the temp file, and a
							// single read fills the buffer.
							byteImage=new byte[in.available()];
							in.read(byteImage);
						} 
					
						// Next create an image as a record for this page in the PDF file	
						CHSC_IMAGE image=new CHSC_IMAGE(context, strManufacturerID, strCatalogID, strSectionID);
						image.setPageID(strName);
						image.setFullImage(byteImage);
						image.setPageNumber(nPageNumber);
						image.setURL(strURL);
						image.setSignature(strSignature);
						image.maxVertically(521, 691);
						image.save(context.getAnyConnection());
						// Each page is committed as soon as it is saved, so the pages already
						// stored stay even if a later page fails.
						context.commit();
						aImports.add(image);
						
						fileTemp.delete();
					} catch (Exception ex)
					{
						this.ex=ex;
						Debug.getInstance().log(ex);
					}
					nPageNumber++;
				}
				bImported=!aImports.isEmpty();
				context.commit();
			}
			// Drop old pre-hightlighted images if required
			// Start by confirming the process with the user
			String strRC=null;
			// Old images are kept but archived under catalog "OASIS", section "Archived", and
			// marked inactive, before their highlights are dealt with.
			for (CHSC_IMAGE iOld : imagesOld)
			{
				// These will be left in OASIS and will be no longer active
				// They will be in section "Archived."
				iOld.setCatalogID("OASIS");
				iOld.setSectionID("Archived");
				iOld.setActive("N");
				iOld.save(context.getAnyConnection());
				context.commit();
				// Errors saving the catalog and section are ignored
				try
				{
					CHSC_CATALOG cat=new CHSC_CATALOG(strManufacturerID, "OASIS");
					cat.save(context.getAnyConnection());
				} catch (Exception e) {}
				try
				{
					CHSC_SECTION sec=new CHSC_SECTION(strManufacturerID, "OASIS", "Archived");
					sec.save(context.getAnyConnection());
				} catch (Exception e) {}
				
				// Image may have highlights
				CHSC_HIMAGE[] himages=CHSC_HIMAGE.getForImage(context, iOld.getDBID(), iOld.getImageID());
				for (CHSC_HIMAGE himage : himages)
				{
					CHSC_IMAGE target=null;
					// Highlights can move only to a new page with the same page number. If the new
					// PDF has no such page, they have no target.
					for (CHSC_IMAGE image : aImports)
					{
						if (image.getPageNumber()==iOld.getPageNumber())
						{
							target=image;
						}
					}
					if (cmp!=null)
					{
						// The user is asked once per import, and that answer is reused for every
						// later highlight.
						if (strRC==null)
						{
							strRC=Question.question(cmp, 
									"Move existing highlights?", 
									"The pre-hightlighted (learned) images may be moved or dropped. "+
									"If the learned images are kept, they should be reviewed to ensure " +
									"the highlighted areas match the new cut sheet. ", 
									"Drop Learned Images", "Move to New Cut Sheet", "Cancel");
						}
						if (strRC==null || strRC.equals("Cancel"))
						{
							bMoveOldHighlights=false;
						}
						else if (strRC.equals("Move to New Cut Sheet"))
						{
							bMoveOldHighlights=true;
						}
						else
						{
							bMoveOldHighlights=false;
						}
					}
					if (bMoveOldHighlights && target!=null)
					{
						himage.setImageDBID(target.getDBID());
						himage.setImageID(target.getImageID());
						himage.save(context.getAnyConnection());
					}
					else if (bMoveOldHighlights || (!NString.equals(strRC, "Cancel") && strRC!=null)) // Drop the highlights
					{
						Util.dropHImageSet(context.getAnyConnection(), himage.getManufacturerID(), himage.getPageID());
					}
					else
					{
						// A cancel, or having no component to ask and no move flag set, stops the
						// import here. This happens after the new pages and the archiving have
						// already been committed.
						return null;
					}
				}
			}
			context.commit();
			CatalogLookup.getInstance(context).clearCache();
		}
		return aImports;
	}
}
