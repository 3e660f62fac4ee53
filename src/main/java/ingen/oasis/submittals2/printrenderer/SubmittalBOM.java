/*
 * Builds submittal print documents from XML templates chosen by the submittal's create territory:
 * cover letter, option page, bill of materials and submittal letter. Most come in two forms: one
 * returns the filled template, the other prints it into a new temporary PDF and wraps that file in
 * a PageFile with a display name. getDocument does the shared work. It loads the template, applies
 * the common data through setData, sets the copy count and fills a BOM table with one row per
 * non-blank row that has a first page. Rows come from setSelected or, if none were given, from the
 * transaction set held by the Document_data.
 */
package ingen.oasis.submittals2.printrenderer;

import ingen.oasis.submittals2.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.documents.DocumentFactory;
import istad.chs.submittals.CHSC_PAGE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.print.templates.DynamicTable;
import istad.util.StringExtras;

import java.awt.Component;
import java.io.File;
import java.util.List;

import norian.io.TempFile;
import norian.util.NString;

/**
 * Prints a Bill of Materials for the submittal. Includes, if
 * available, the manufacturer descriptive information about the items selected
 * in one document.
 * 
 */
public class SubmittalBOM extends Document {


   /**
    * Column indexes into the BOM DynamicTable. COLS is the column count and must stay one past the
    * highest index. The header names set in getDocument are the names the table is built with.
    */
   public final static int COL_Manufacturer=0;
   public final static int COL_Type=1;
   public final static int COL_PartNumber=2;
   public final static int COL_Description=3;
   public final static int COL_LineNote=4;
   public final static int COL_LeadTime=5;
   public final static int COL_Quantity=6;
   public final static int COL_MFG=7;
   public final static int COL_LINE_TYPE=8;
   public final static int COL_LINK=9;
   public final static int COL_QUOTELINE=10;
   public final static int COLS=11;
   
   int nCount;
   boolean bShowQuantity;
   boolean bHideDescription;
   boolean bHideNotes;
   boolean bShowLeadTimes;
   /**
    * Starting value of the page counter advanced per row in getDocument.
    */
   int nFirstCutSheetPage=0;

   List<TransactionSetRow> aSelected=null;

   /**
    * Constructs the container for the submittal. 
    * @param data
    * @param nCount
    * @param bShowQuantity
    * @param bHideDescription
    * @param bHideNotes
    * @param bShowLeadTimes
    */
   public SubmittalBOM(Document_data data, int nCount, boolean bShowQuantity, boolean bHideDescription, boolean bHideNotes, boolean bShowLeadTimes) throws Exception {
      super(data);
      this.nCount=nCount;
      this.bShowQuantity=bShowQuantity;
      this.bHideDescription=bHideDescription;
      this.bHideNotes=bHideNotes;
      this.bShowLeadTimes=bShowLeadTimes;
   }

   public istad.print.templates.Document getCoverLetter(UserContext context) throws Exception {
      final String strDocument="SubmittalCoverLetter.xml";
      return getDocument(context,strDocument);
   }
   /**
    * Each call creates a new temporary PDF, and the returned PageFile refers to that file.
    */
   public PageFile getCoverLetterFile(Component cmp, UserContext context, boolean bFrontAndBack) throws Exception {
      File file=TempFile.createTempFile("SubmittalCoverLetter", ".pdf");
      final String strDocument="SubmittalCoverLetter.xml";
      istad.print.templates.Document doc=getDocument(context,strDocument);
      print(cmp,file,doc,bFrontAndBack);
      return new PageFile(file,"Cover Letter");
   }
   public PageFile getOptionPageFile(Component cmp, UserContext context, TransactionSetRow row, boolean bFrontAndBack) throws Exception {
      File file=TempFile.createTempFile("SubmittalOptionPage", ".pdf");
      final String strDocument="SubmittalOptionPage.xml";
      istad.print.templates.Document doc=getDocument(context,strDocument);
      // Fills the option template's fields from the row rather than from the row's page.
      doc.setData("Option",row.getPartNumber());
      doc.setData("Description",row.getDescription());
      doc.setData("Notes",row.getNotes());
      
      print(cmp,file,doc,bFrontAndBack);
      String strPage;
      // Display name example: type "A" and part "X100" give "A - X100", and a blank type gives
      // just "X100".
      if (!StringExtras.isBlankNULL(row.getType())){
         strPage=row.getType()+" - "+row.getPartNumber();
      }
      else {
         strPage=row.getPartNumber();
      }
      return new PageFile(file,strPage);
   }
   public istad.print.templates.Document getSubmittalBOM(UserContext context) throws Exception {
      final String strDocument="SubmittalBOM.xml";
      return getDocument(context,strDocument);
   }
   /**
    * Prints the Bill of Material to a new temporary PDF file.
    * @param cmp
    * @param context
    * @param bFrontAndBack
    * @throws Exception
    */
   public PageFile getSubmittalBOM(Component cmp, UserContext context, boolean bFrontAndBack) throws Exception {
      File file=TempFile.createTempFile("SubmittalBOM", ".pdf");
      final String strDocument="SubmittalBOM.xml";
      istad.print.templates.Document doc=getDocument(context,strDocument);
      print(cmp,file,doc,bFrontAndBack);
      return new PageFile(file,"Bill of Material");
   }
   public istad.print.templates.Document getSubmittalLetter(UserContext context) throws Exception {
      final String strDocument="SubmittalLetter.xml";
      return getDocument(context,strDocument);
   }
   public PageFile getSubmittalLetterFile(Component cmp, UserContext context, boolean bFrontAndBack) throws Exception {
      File file=TempFile.createTempFile("SubmittalLetter", ".pdf");
      final String strDocument="SubmittalLetter.xml";
      istad.print.templates.Document doc=getDocument(context,strDocument);
      print(cmp,file,doc,bFrontAndBack);
      return new PageFile(file,"Bill of Material");
   }
   
   public void setSelected(List<TransactionSetRow> rows) {
      aSelected=rows;
   }
   /**
    * Every public document builder goes through here, so the common data, copy count and BOM table
    * are present in all templates.
    */
   public istad.print.templates.Document getDocument(UserContext context, String strDocument) throws Exception {
      CHSC_SUBMITTAL submittal=getSubmittal();
      // The template set is chosen by the submittal's create territory ID, as returned by
      // getSubmittal().
      String strMFID=submittal.getCreateTerritoryID();
      istad.print.templates.Document doc=DocumentFactory.getDocument(context,strMFID,strDocument);
      // Set the common data into the document. 
      setData(context,doc);

      doc.setData("Copies",""+nCount);

      DynamicTable dt=new DynamicTable(COLS);
      dt.setHeader(COL_Manufacturer, "Manufacturer");
      dt.setHeader(COL_Type, "Type");
      dt.setHeader(COL_PartNumber, "PartNumber");
      dt.setHeader(COL_Description, "Description");
      dt.setHeader(COL_LineNote, "LineNote");
      dt.setHeader(COL_LeadTime, "LeadTime");
      dt.setHeader(COL_Quantity, "Quantity");
      dt.setHeader(COL_MFG, "MFG");
      dt.setHeader(COL_LINE_TYPE, "__LINETYPE__");
      dt.setHeader(COL_LINK, "PageNumber");
      dt.setHeader(COL_QUOTELINE, "QuoteLine");

      // The column titles are set only when their option is on; otherwise the template's title
      // fields are left unset.
      if (bShowLeadTimes) doc.setData("LeadTimeT", "Est. Lead");
      
      if (bShowQuantity) doc.setData("QuantityT", "Qty");

      // Iterate through the rows, for each row generate one table row with the values.
      if (aSelected==null) aSelected=getData().getTransactionSet().getRows();
      int nPageNumber = nFirstCutSheetPage;
      for (TransactionSetRow row : aSelected) {
         // Rows that are blank or have no first page add no table row; non-blank rows without a
         // page still advance the page counter.
         if (!row.isBlank()) {
            CHSC_PAGE idv= row.getPage(0);
            if (idv !=null) {
               dt.addRow();
               String str=idv.getManufacturerID();
               CHSC_MANUFACTURERS mfg=CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, str);
               // When no manufacturer record is found, the raw manufacturer ID is shown as the
               // name.
               if (mfg !=null) str=mfg.getManufacturerName();
               dt.set("Manufacturer", str);
               dt.set(COL_Type, idv.getType());
               dt.set(COL_PartNumber,idv.getPartNumber());
               // The hide options write empty strings, so the column is present but blank.
               if (bHideDescription) {
                  dt.set(COL_Description,"");
               }
               else {
                  dt.set(COL_Description,idv.getDescription());
               }
               if (bHideNotes) {
                  dt.set(COL_LineNote,"");
               }
               else {
                  dt.set(COL_LineNote,idv.getNotes());
               }
               if (bShowLeadTimes) dt.set(COL_LeadTime,idv.getLeadTime());
               dt.set(COL_MFG, idv.getManufacturerID());
               // Link example: type "A", part "X100" and line UID "7" give "spage:A - X100 - 7".
               // Without a type it is "spage:X100 - 7", and rows without an image get "".
               if (idv.hasImage()) {
                  if (NString.blank(row.getType())) {
                     dt.set(COL_LINK,"spage:"+row.getPartNumber()+" - "+row.getLineUID());
                  }
                  else {
                     dt.set(COL_LINK,"spage:"+row.getType()+" - "+row.getPartNumber()+" - "+row.getLineUID());
                  }
               }
               else dt.set(COL_LINK,"");
               // Mark this component according to its status in the BOM: note, option or product line.
               switch(idv.getActionCode()) {
                  // Action code -3 is a note with no quantity, -2 is a note whose quantity cell
                  // reads "Note", and -1 is an option with no quantity. Any other code is a
                  // product line showing its numeric quantity when quantities are on.
                  case -3:
                     dt.set(COL_LINE_TYPE,"N");
                     break;
                  case -2:
                     if (bShowQuantity) dt.set(COL_Quantity,"Note");
                     dt.set(COL_LINE_TYPE,"N");
                     break;
                  case -1:
                     // This is an Option. Tabulate them as different.
                     dt.set(COL_LINE_TYPE,"O");
                     break;
                  default:
                     // Everything else
                     dt.set(COL_LINE_TYPE,"P");
                     if (bShowQuantity) dt.set(COL_Quantity,""+idv.getQuantity());
                     break;
               }
               // QuoteLine is filled only when setSubmittal(TransactionSet) found an originating
               // quote; the line is matched by the parent line UID of the row's first page.
               if (getData().getQuote()!=null) {
                  dt.set("QuoteLine",getData().getQuote().getLineByUID(row.getPage(0).getParentLineUID()));
               }
            }
            nPageNumber+=row.getPages().size();

         }
      }
      // The template reads the finished table under the name "BOM".
      doc.setData("BOM",dt);
      return doc;
   }
}
