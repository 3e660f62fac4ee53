/*
 * Describes one specifier by its role and the IDs of its distributor and contact. Each record is
 * loaded from its factory on the first request and cached in a field. The has-methods trigger that
 * load and test the result for null, and the name getters read through getContact.
 */
package ingen.oasis.submittals2.printrenderer;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

import norian.util.NString;

/**
 * A specifier role with its lazily loaded distributor and contact.
 *
 */
public class SpecifierData {
   String strRole;
   String strDistributorID;
   String strContactDBID;
   int nContactID;
   CHSC_DISTRIBUTORS dist;
   CHSC_CONTACTS cnt;
   public SpecifierData(String strRole, String strDistributorID,String strContactDBID, int nContactID) {
      this.strRole=strRole;
      this.strDistributorID=strDistributorID;
      this.strContactDBID=strContactDBID;
      this.nContactID=nContactID;
   }
   public boolean hasCustomer(UserContext context) throws SQLException {
      return getCustomer(context) !=null;
   }
   public CHSC_DISTRIBUTORS getCustomer(UserContext context) throws SQLException {
      // No lookup is made for a blank distributor ID. A null result is not cached, so later calls
      // query again.
      if (dist==null && !NString.isBlank(strDistributorID)) {
         dist=CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context,strDistributorID);
      }
      return dist;
   }
   public CHSC_CONTACTS getContact(UserContext context) throws SQLException {
      // A contact ID of zero or below means no contact, and null is returned without a lookup.
      if (cnt==null && nContactID>0) {
         cnt=CHSC_CONTACTS_Factory.getInstance().getContact(context,strContactDBID,nContactID);
      }
      return cnt;
   }
   public String getRole() {
      return strRole;
   }

   public boolean hasContact(UserContext context) throws SQLException {
      return getContact(context) !=null;
   }
   /**
    * Call hasContact first, because this dereferences getContact's result directly and that result
    * is null when there is no contact.
    */
   public String getFirstName(UserContext context) throws SQLException{
      return getContact(context).getFirstName();
   }
   public String getLastName(UserContext context) throws SQLException{
      return getContact(context).getLastName();
   }
   
}
