/*
 * Runs a submittal print job as a Runnable. Before run(), the caller sets options through
 * setPrintOptions and setPrintPages and picks one mode with setPDF, setSendMessage or
 * setSendMessageAsLink. run() reads the selected rows and contacts from Print, builds cut-sheet
 * pages and one Print_assembly per contact (or a single one with no contact), then saves
 * attachments, sends messages or opens the PDFs as the mode requires. Progress goes to Print as
 * nCount over nTotalCount, and at the end the user may be asked to move the quote to its
 * on-submittal status.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.TransactionSetRow;
import ingen.oasis.submittals2.printrenderer.CutSheet;
import ingen.oasis.submittals2.printrenderer.Document_data;
import ingen.oasis.submittals2.printrenderer.PageFile;
import ingen.oasis.submittals2.printrenderer.SubmittalBOM;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_STATUS;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.email.IMessage;

public class Print_thread implements Runnable {
	
	/**
	 * Print window that owns this job; it is the source of context, selections and progress
	 * display, and the parent for dialogs.
	 */
	Print       prt;
	UserContext context;
	TransactionSet ts;
	List<TransactionSetRow> aSelected;
	List<Print_Contact> aContacts;
	Document_data data;
	File fileBase = null;

	/**
	 * Placeholder total until run() computes the real step count; nCount only grows through
	 * incStatus.
	 */
	int nTotalCount = 100;
	int nCount = 0;
	
    int      nCopies;
    boolean  bShowQuantities;
    boolean  bHideDescriptions;
    boolean  bHideNotes;
    boolean  bShowLeadTimes;
    boolean  bFrontAndBack;
    int      nCapSize;
    boolean  bSaveAsAttachment;

    boolean bCoverLetter;
    boolean bTransmittal;
    boolean bTypeCoverPage;
    boolean bSubmittalLetter;
    boolean bPages;
    boolean bUseCustomerLogo;
    
	/**
	 * Options and mode are not set here; the setters must be called before run().
	 */
	public Print_thread(Print p) {
		prt = p;
		context = p.context;
		ts      = p.ts;
	}

	/**
	 * At most one of these three flags is true, because each mode setter sets exactly one and
	 * clears the other two.
	 */
	boolean bPDF = false;
	boolean bSendMessage = false;
	boolean bSendMessageAsLink = false;
	
	public void setPDF() {
		// Asks the user for a save location named after the project; run() treats a null result as
		// a cancel.
		fileBase = ingen.oasis.core.util.File.getFile(prt, "Save Submittal", ts.getSubmittal().getProject(), ".pdf");
		bPDF = true;
		bSendMessage = false;
		bSendMessageAsLink = false;
	}

	public void setSendMessage() {
		bPDF = false;
		bSendMessage = true;
		bSendMessageAsLink = false;
	}

	public void setSendMessageAsLink() {
		
		bPDF = false;
		bSendMessage = false;
		bSendMessageAsLink = true;
	}

	/**
	 * Reports, then advances the progress count; setStatus reports without advancing it.
	 */
	void incStatus(String message)  {
		prt.setStatus(message, nCount++, nTotalCount);		
	}

	void setStatus(String message)  {
		prt.setStatus(message, nCount, nTotalCount);		
	}
	
	@Override
	public void run() {

		// In PDF mode a missing file means the save dialog was canceled, so nothing is built.
		if (bPDF && fileBase == null) {
			setStatus("User canceled");
			return;
		}

		setStatus("Initializing");
		
		try {  

			data = new Document_data(context, bUseCustomerLogo);
            data.setSubmittal(ts);
            aSelected  = prt.modelSelection.getSelected();
            aContacts = prt.modelContacts.getSelected();
            
            // Progress total per contact is one step per selected row when pages are on, one per
            // letter, one extra, and one more for saving attachments. Example: 4 rows, cover
            // letter and transmittal on, attachments on gives 4+1+1+1+1 = 8; with 3 contacts that
            // is 24, plus the final 1 makes 25.
            int nPages = 0;
            if (bPages) {
            		nPages = aSelected.size();
            }
            if (bCoverLetter) {
            		nPages = nPages+1;
			}
			if (bTransmittal) {
				nPages = nPages+1;
			}
            if (bSubmittalLetter) {
            		nPages = nPages+1;
			}
            nPages = nPages + 1;

            if (bSaveAsAttachment) {
                nPages = nPages + 1;
    	    }
            
            // With no contacts the job runs once, so the per-contact total is used as is.
            if (aContacts.isEmpty()) {
            		this.nTotalCount = nPages;
            } else {
            	this.nTotalCount = nPages * aContacts.size();
            }
    	    this.nTotalCount++;
    	    
            ArrayList<Print_assembly> aAssm = new ArrayList<Print_assembly>();
    	    if (!aContacts.isEmpty()) { 
	            for (Print_Contact c : aContacts) {
		            // The distributor is set before buildPages so the cut sheets can use that
		            // customer's logo; the same data object goes to every assembly.
		            data.setCustomer(c.getDistributor(context));
		            // rebuild pages for distributor logo
					ArrayList<PageFile> aPages = buildPages();
		            // build pdf
					Print_assembly assm = new Print_assembly(this, fileBase, data, aPages);
					assm.setContact(c);
				    assm.process();
					aAssm.add(assm);
	            }
    	    } else {
	            // build pdf
    	    	    ArrayList<PageFile> aPages = buildPages();
				Print_assembly assm = new Print_assembly(this, fileBase, data, aPages);
				assm.process();
				aAssm.add(assm);    	    	
    	    }
    	    	 
	        // save attachment
			if (bPDF && bSaveAsAttachment) {
	        	for (Print_assembly assm : aAssm) {
	        		assm.saveAttachment();
	        		context.commit();
	        	}
			}
				
		    // All parts for all contacts are collected and handed to SendMessage in one call;
		    // nothing is sent if the list is empty.
		    if (bSendMessage || bSendMessageAsLink) {
		    	ArrayList<IMessage> aM = new ArrayList<IMessage>();
	        	for (Print_assembly assm : aAssm) {
	        		ArrayList<IMessage> al = assm.newMessage(bSendMessageAsLink);
	        		aM.addAll(al);
	        	}
	        	if (!aM.isEmpty()) {
	        		setStatus("Starting send message");
				    SendMessage.getInstance().sendMessage(prt, true, context, null, data.getSubmittal(), "Submittal-Print", aM);
		        }
		    }	        

		    // Each contact's submitted date is updated after that assembly's PDF files are opened.
		    if (bPDF) {
		    	setStatus("Show PDF files");
	        	for (Print_assembly assm : aAssm) {
	        		assm.showPDF();
		        	if (assm.getContact() != null) {
		        		assm.getContact().updateSubmittedOn(context, data.getSubmittal());
		        	}
	        	}
	        }
		    
		    // ask to update status
			if (data.getQuote() != null) {
			    // The prompt appears only when an on-submittal status exists, differs from the
			    // quote's current status, and the current status is unknown or not counted as a
			    // win.
			    CHSC_QUOTE_STATUS status = CHSC_QUOTE_STATUS.getOnSubmittal();
			    if (status != null) {
			    	CHSC_QUOTE quote = data.getQuote();
				    if (status.getQuoteStatusID() != quote.getStatus()) {
				    		String strNow = "";
				    		CHSC_QUOTE_STATUS statusNow = CHSC_QUOTE_STATUS.getByCode(quote.getStatus());
				    		if (statusNow == null || !statusNow.isCalculateAsWin()) {
				    			if (statusNow != null) {
				    				strNow = " from " + statusNow.getName() + " ";
				    			}
								String strRC = Question.question(prt, "Change quote status?", "Ok to change quote status " + strNow + " to " + status.getName() + "?", "Yes", "No");
								if (strRC != null && strRC.equals("Yes")) {
									quote.setStatus(status.getQuoteStatusID());
									quote.save(context.getAnyConnection());
	       				    		context.commit();
								}
				    		}
				    }
			    }
			}
       		// The window closes only when every step succeeded; any exception is shown in a dialog
       		// and leaves the window open.
       		context.commit();
       		prt.closeWindow();
    	} catch (Exception ex) {
    		Message.msg(prt, "Error printing submittal", ex);
		}
		// Clears the status after both success and error, but not after the early cancel return.
		setStatus(null);	
	}
	
	/**
	 * nCapSize becomes the Flattener size cap, and bSaveAsAttachment takes effect only in PDF
	 * mode.
	 */
	public void setPrintOptions(int     nCopies,
		    boolean bShowQuantities,
		    boolean bHideDescriptions,
		    boolean bHideNotes,
		    boolean bShowLeadTimes,
		    boolean bFrontAndBack,
		    int     nCapSize,
		    boolean bSaveAsAttachment,
		    boolean bUseCustomerLogo) {

		this.nCopies           = nCopies;
		this.bShowQuantities   = bShowQuantities;
		this.bHideDescriptions = bHideDescriptions;
		this.bHideNotes        = bHideNotes;
		this.bShowLeadTimes    = bShowLeadTimes;
		this.bFrontAndBack     = bFrontAndBack;
		this.nCapSize          = nCapSize;
		this.bSaveAsAttachment = bSaveAsAttachment;
		this.bUseCustomerLogo  = bUseCustomerLogo;
		
	}
		

	/**
	 * bTypeCoverPage is passed to CutSheet; the other flags choose which letters and cut sheets go
	 * into each PDF.
	 */
	public void setPrintPages(boolean bCoverLetter, 
			                  boolean bTransmittal, 
			                  boolean bSubmittalLetter,
			                  boolean bPages,
			                  boolean bTypeCoverPage) {
		
		this.bCoverLetter = bCoverLetter;
		this.bTransmittal = bTransmittal;
		this.bTypeCoverPage = bTypeCoverPage;
		this.bSubmittalLetter = bSubmittalLetter;
		this.bPages = bPages;
	}


	/**
	 * Builds a fresh page list on each call from the current data, so per-contact customer
	 * settings apply. Every selected row counts one progress step, blank rows included.
	 */
	public ArrayList<PageFile> buildPages() throws Exception {
        CutSheet cs = new CutSheet(context, true, true, bUseCustomerLogo, bTypeCoverPage);
        cs.setData(data);
		ArrayList<PageFile> aPages = new ArrayList<PageFile>();
        if (bPages) {
		    for (TransactionSetRow row : aSelected) {
		    	incStatus("Processing: " + row.getType() + "   " + row.getPartNumber());
		    	if (!row.isBlank()) {
		            // Part and CQ rows yield a cut sheet only when they have pages, and option
		            // rows get an option page; other row kinds add nothing.
		            if (row.isPart() || row.isCQ()) {
		                if (row.hasPages()) {
		                	// Page names are "type - part - line", e.g. "A - 123 - 7", or "123 -
		                	// 7" when the type is blank.
		                	String strPage = "";
                			if (!StringExtras.isBlankNULL(row.getType())) {
                				strPage = row.getType() + " - " + row.getPartNumber() + " - " + row.getLineUID();
	                		} else {
	                			strPage = row.getPartNumber() + " - " + row.getLineUID();
	                		}
		                	PageFile pf = new PageFile(cs.getFile(prt, context, row, bFrontAndBack, true), strPage);
		                	aPages.add(pf);
		                }
		            } else if (row.isOption()) {
		            		// Option pages use a BOM built with zero copies and all display flags
		            		// off.
		            		SubmittalBOM bom = new SubmittalBOM(data, 0, false, false, false, false);
		    	    		aPages.add(bom.getOptionPageFile(prt, context, row, bFrontAndBack));
		    	    }
		    	}
		    }
        }
        
        return aPages;
	}


}
