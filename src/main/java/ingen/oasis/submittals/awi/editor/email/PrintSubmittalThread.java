/*
 * Prints one submittal in the background and reports through the PrintSubmittalHandler singleton
 * under its thread ID. run clones a connection, marks the entry Running, runs doPrint, then stores
 * the response JSON and marks it Complete. Any exception instead marks it Error and appends the
 * stack trace as its message. doPrint hands rendering to PrintUtil, appends the user's signature
 * to plain-text message bodies, caches the produced messages for pickup, and fills the response
 * with print and status data.
 */
package ingen.oasis.submittals.awi.editor.email;

import ingen.oasis.core.awi.nww.api.SendMessageAttachmentCache;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.submittals.awi.editor.email.print.PrintUtil;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.submittals.CHSC_SUBMITTAL;

import java.util.ArrayList;

import norian.email.IMessage;
import norian.email.json.model.EmailMessageJsonArray;
import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class PrintSubmittalThread implements Runnable {

	UserContext context;
	
	public static final int STATUS_NONE = 0;
	public static final int STATUS_NO_SERVER = -1;
	public static final int STATUS_UPDATES = 1;
	
	JObject jGeneralData = new JObject();
	JObject jTransmittalData = new JObject();
	JArray jSelectedPages = new JArray();
	JArray jAddressedTo = new JArray();
	JObject jSendMessageData = new JObject();
	
	/**
	 * Filled by PrintUtil and doPrint, then handed by reference to the handler as the PrintedData
	 * result.
	 */
	JObject jResponse = new JObject();
	
	APIContext ctx = null;
	CHSC_SUBMITTAL submittal = null;
	
	String strThreadID;
	
	/**
	 * Only the user context is kept from ctx. The thread must already be registered in the handler
	 * under strThreadID before run, since every status update looks that ID up.
	 */
	public PrintSubmittalThread(
			APIContext ctx,
			CHSC_SUBMITTAL submittal, 
			JObject jGeneralData,
			JObject jTransmittalData,
			JArray jSelectedPages,
			JArray jAddressedTo,
			JObject jSendMessageData,
			String strThreadID ){
		this.context = ctx.getUserContext();
		this.submittal = submittal;		
		this.jGeneralData = jGeneralData;
		this.jTransmittalData = jTransmittalData;
		this.jSelectedPages = jSelectedPages;
		this.jAddressedTo = jAddressedTo;
		this.jSendMessageData = jSendMessageData;
		this.strThreadID = strThreadID;
	}
	
	@Override
	public void run() {		
		// Works on its own cloned connection, which try-with-resources closes whether printing
		// succeeds or throws.
		try (UserContext contextT = context.cloneNewConnection();){
			PrintSubmittalHandler.getInstance().updateStatus(getThreadID(), "Running");						
			EmailMessageJsonArray messageJsonArray = new EmailMessageJsonArray();
			doPrint(contextT, messageJsonArray);
			// The result is stored before "Complete" is set, so a poller that sees Complete
			// already finds PrintedData.
			PrintSubmittalHandler.getInstance().setResult(getThreadID(), jResponse);
			PrintSubmittalHandler.getInstance().updateStatus(getThreadID(), "Complete");	
		} catch (Exception ex) {			
			PrintSubmittalHandler.getInstance().updateStatus(getThreadID(), "Error");
			PrintSubmittalHandler.getInstance().updateMessage(getThreadID(), Debug.getInstance().getStackTrace(ex));
			Debug.getInstance().log(ex);
		}
	}
	
	public String getThreadID() {
		return strThreadID;
	}
	
	boolean doPrint( UserContext contextT, EmailMessageJsonArray messageJsonArray ) throws Exception {
		// Scopes the print work to a transaction context that is closed when the block exits,
		// including when print throws.
		try( UserContext ctx = contextT.startTransaction();) {
			String strNewStatusMessage = "";
			boolean hasNewStatus = false;
			PrintUtil pr = new PrintUtil(ctx, submittal, jGeneralData, jTransmittalData, jSelectedPages, jAddressedTo, jSendMessageData);
			boolean bPrinted = pr.print(jResponse);		
			ArrayList<IMessage> alMessages = pr.getAllMessages();
			//append the signature if one exists
			CHSC_USERPREFERENCES signature = CHSC_USERPREFERENCES.getPreference(contextT.getAnyConnection(), contextT.getUserID(), "istad_swing_Message_Signature");
			if(signature != null && !NString.blank(signature.getVarValue())) {
				String strMessageBody = "";
				for(IMessage message : alMessages) {
					// Only String content gets the signature, after four newlines: "Hello" becomes
					// "Hello\n\n\n\n" plus the signature. Other content types are left as they
					// are.
					if(message.getContent(false) instanceof String) {
						strMessageBody = (String)message.getContent(false) + "\n\n\n\n" + signature.getVarValue();
						message.setContent(message.getContentType(), strMessageBody);
					}
				}
			}
			//set the messages for pickup
			if(!alMessages.isEmpty()) {
				// Messages are cached under the user ID for later pickup. When there are none,
				// messageJsonArray stays as it was constructed.
				SendMessageAttachmentCache.getInstance().setAttachments( ctx.getUserID(), alMessages );		
				// The "SendMessageAsLink" string from the general data decides the format of the
				// message JSON.
				messageJsonArray.setJson( alMessages, NString.convertStringToBoolean(jGeneralData.getStringForKey("SendMessageAsLink")) );
			}
			strNewStatusMessage = pr.getNewStatusMessage();
			// HasNewStatus is true only when PrintUtil reports a non-blank status message.
			if(!NString.blank(strNewStatusMessage)) {
				hasNewStatus = true;
			}
			jResponse.set("NewStatusMessage",strNewStatusMessage);
			jResponse.set("HasNewStatus",hasNewStatus);
			jResponse.set("messages", messageJsonArray.getJson());
			jResponse.set("Printed", bPrinted);			
			return bPrinted;
		}
	}
	
}
