/*
 * Holds the records a printed submittal draws on: the user context, the transaction set, the
 * submittal, its originating quote, the customer and two specifier distributors, the customer
 * contact and the submitter. setSubmittal(TransactionSet) loads all of these from their factories
 * in one pass. The other setters only store what they are given and load nothing. Getters return
 * whatever was last loaded or set, which may be null. The submitter starts as the context's user
 * and is replaced when a transaction set is loaded.
 */
package ingen.oasis.submittals2.printrenderer;

import ingen.oasis.submittals2.TransactionSet;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.submittals.CHSC_SUBMITTAL_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

public class Document_data {
   private UserContext context;
   private TransactionSet set;
   /**
    * Used only when no transaction set is held; getSubmittal() prefers the set's submittal.
    */
   CHSC_SUBMITTAL subDiscovered;
   private CHSC_QUOTE quote;
   private CHSC_DISTRIBUTORS dist;
   private CHSC_DISTRIBUTORS dist1;
   private CHSC_DISTRIBUTORS dist2;
   private CHSC_CONTACTS contact;
   private CHSC_USERS userSubmitter;
   private boolean bUseCustomerLogo=false;
   
   public Document_data(UserContext context, boolean bUseCustomerLogo) {
      this.context=context;
      // Default submitter until setSubmittal(TransactionSet) looks up the real one.
      this.userSubmitter=context.getUser();
      this.bUseCustomerLogo=bUseCustomerLogo;
   }
   public UserContext getContext() {
      return context;
   }
   public boolean isUseCustomerLogo() {
      return bUseCustomerLogo;
   }
   public CHSC_USERS getSubmitter() {
      return userSubmitter;
   }
   
   /**
    * Loads the related records. The customer, contact and specifier lookups use this submittal's
    * own IDs, not those of any ancestor found in the parent walk.
    */
   public void setSubmittal(TransactionSet set) throws SQLException {
      this.set=set;
      CHSC_SUBMITTAL submittal=set.getSubmittal();
      // Discover the parent, which may indicate which Quote this is from.
      // Parent type 3 is a submittal, parent type 1 is a quote.
      CHSC_SUBMITTAL submittalChain=submittal;
      // The walk stops at a null lookup, at a parent that is not a submittal, or at a submittal
      // listed as its own parent. For example, the chain A→B→quote Q ends at B, whose parent type
      // 1 selects Q.
      while (submittalChain!=null && submittalChain.getParentType()==3 && submittalChain.getParentID()!=submittalChain.getSubmittalID()) {
         submittalChain=CHSC_SUBMITTAL_Factory.getInstance().getSubmittal(context, submittalChain.getParentDBID(), submittalChain.getParentID());
      }
      // quote is assigned only here, so if the chain does not end at a quote it keeps its earlier
      // value, which is null on a fresh object.
      if (submittalChain!=null && submittalChain.getParentType()==1) {
         quote=CHSC_QUOTE_Factory.getInstance().getQuote(context, submittalChain.getParentDBID(), submittalChain.getParentID());
      }
      dist=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getCustomerDistributorID());
      contact=CHSC_CONTACTS_Factory.getInstance().getContact(context, submittal.getCustomerContactDBID(),submittal.getCustomerContactID());
      dist1=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getSpecifier1DistributorID());
      dist2=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, submittal.getSpecifier2DistributorID());
      userSubmitter=CHSC_USERS.getUser(context, submittal.getSubmittedBy());
      // Falls back to the context's user when no user matches the submittal's submitter ID.
      if (userSubmitter==null) userSubmitter=context.getUser();
   }


   public TransactionSet getTransactionSet() {
      return set;
   }
   /**
    * Stores the set without loading the quote, customer, contact, specifiers or submitter, unlike
    * setSubmittal(TransactionSet).
    */
   public void setTransactionSet(TransactionSet set) {
      this.set=set;
   }
   public CHSC_SUBMITTAL getSubmittal() {
      // A held transaction set takes precedence, so setSubmittal(CHSC_SUBMITTAL) has no visible
      // effect while one is present.
      if (set!=null) return set.getSubmittal();
      return subDiscovered;
   }
   public void setSubmittal(CHSC_SUBMITTAL submittal) {
      subDiscovered=submittal;
   }
   public void setCustomer(CHSC_DISTRIBUTORS customer) {
      dist=customer;
   }
   public CHSC_DISTRIBUTORS getCustomer() {
      return dist;
   }
   public void setContact(CHSC_CONTACTS contact) {
      this.contact=contact;
   }
   public CHSC_CONTACTS getContact() {
      return contact;
   }
   public CHSC_DISTRIBUTORS getSpecifier1() {
      return dist1;
   }
   public CHSC_DISTRIBUTORS getSpecifier2() {
      return dist2;
   }
   public CHSC_QUOTE getQuote() {
      return quote;
   }
}
