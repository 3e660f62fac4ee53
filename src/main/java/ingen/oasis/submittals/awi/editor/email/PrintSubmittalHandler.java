/*
 * Queues print threads on a shared ThreadBottle and tracks each one's progress as a JSON object
 * keyed by thread ID, all behind one lazily created instance. Callers get the instance, add each
 * thread with its submittal JSON, then start the bottle. Workers write status, messages, counters
 * and results through the synchronized setters, and pollers read them back. Clearing swaps in an
 * empty map, which isCancelled reads as cancellation. In batch mode, status and message updates
 * are also echoed to standard output, prefixed with the object's "ID".
 */
package ingen.oasis.submittals.awi.editor.email;

import java.util.HashMap;
import java.util.Iterator;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.NString;
import norian.util.ThreadBottle;

public class PrintSubmittalHandler {
		
	static PrintSubmittalHandler one = null;
	
	static ThreadBottle tb = null;	
	/**
	 * Maps each thread ID to the submittal JSON given to addThread. The setters change that same
	 * object in place, so their put calls store the same reference again.
	 */
	static HashMap<String, JObject> hmThreadStatus = null;
	
	static boolean bBatch = false;
	
	/**
	 * Synchronized on the class, so only the first caller creates the instance, the map and the
	 * bottle; later calls return it without resetting any state.
	 */
	public static synchronized PrintSubmittalHandler getInstance() {
		if(one == null) {
			one = new PrintSubmittalHandler();			
			hmThreadStatus = new HashMap<String, JObject>();
			tb = new ThreadBottle("PrintSubmittalHandler", 3);
			tb.setAutoStop(true);
		}
		return one;			
	}
	
	public synchronized void setBatch(boolean batch) {
		bBatch = batch;
	}
		
	/**
	 * Registration must come before the thread runs, because updateStatus dereferences the map
	 * entry and throws NullPointerException for an unknown ID.
	 */
	public synchronized void addThread(PrintSubmittalThread th, JObject jSubmittal) {
		tb.add(th);
		hmThreadStatus.put(th.getThreadID(), jSubmittal);
	}
	
	/**
	 * Starts only when not already running, so callers can add more threads and call this again
	 * without a second start.
	 */
	public void startBottle() {
		if(!tb.isRunning()) {
			tb.start();
		}
	}
	
	public void waitAllDone() {
		tb.waitAllDone();
	}
	
	/**
	 * A worker that reports under its old ID after this finds no entry, so its update fails.
	 */
	public synchronized void clearBottle() {
		if(tb.isRunning()) {
			tb.dropAllPendingWork();
		}
		hmThreadStatus = new HashMap<String, JObject>();
	}
	
	/**
	 * An empty map counts as cancelled, so this is also true before any thread has been added.
	 */
	public synchronized boolean isCancelled() {
		return hmThreadStatus.isEmpty();
	}
	
	public synchronized void updateStatus(String strThreadID, String strStatus) {
		JObject jThread = hmThreadStatus.get(strThreadID);
		jThread.set("Status",strStatus);
		hmThreadStatus.put(strThreadID, jThread);
		if (bBatch) {
			System.out.println(jThread.getStringForKey("ID") + ": " + strStatus);
		}
	}
	
	public synchronized String getStatus(String strThreadID) {
		JObject jThread = hmThreadStatus.get(strThreadID);
		return jThread.getStringForKey("Status");
	}	
	
	public synchronized void updateMessage(String strThreadID, String strMessage) {
		JObject jThread = hmThreadStatus.get(strThreadID);
		
		// Messages accumulate: an old "a" plus a new "b" becomes "a\nb", and a blank old message
		// is simply replaced.
		String strOldMessage = jThread.getStringForKey("Message");
		if(!NString.blank(strOldMessage)) {
			strOldMessage = strOldMessage + "\n" + strMessage;
		} else {
			strOldMessage = strMessage;
		}
				
		jThread.set("Message",strOldMessage);
		hmThreadStatus.put(strThreadID, jThread);
		if (bBatch) {
			System.out.println(jThread.getStringForKey("ID") + ": " + strMessage);
		}
	}
	
	public synchronized String getMessage(String strThreadID) {
		JObject jThread = hmThreadStatus.get(strThreadID);
		return jThread.getStringForKey("Message");
	}
	
	public synchronized JObject getObject( String strThreadID ) {
		return hmThreadStatus.get(strThreadID);
	}
	
	/**
	 * HashMap iteration order is unspecified, so with several "Running" entries any one may come
	 * back; it returns null when none is running.
	 */
	public synchronized JObject getCurrentRunningObject() {
		Iterator<JObject> it = hmThreadStatus.values().iterator();
		JObject jThread;
		while( it.hasNext() ) {
			jThread = it.next();
			if( NString.equals(jThread.getStringForKey("Status"), "Running") ) {
				return jThread;
			}
		}
		return null;
	}
	
	public boolean isRunning() {			
		return tb.haveThreads() && tb.isRunning();		
	}
	
	/**
	 * The lookup goes through getSubmittal, which matches the JSON's own "ThreadID" field rather
	 * than the map key, so the stored object must carry that field.
	 */
	public synchronized boolean isPrintRunning(String strThreadID) {
		if(isRunning()) {
			JObject jSub = getSubmittal(strThreadID);
			return NString.equals(jSub.getStringForKey("Status"), "Running");
		}
		return false;
	}
	
	public synchronized JArray getAllSubmittals() {
		JArray jSubmittals = new JArray();
		for(JObject jThread : hmThreadStatus.values()) {
			jSubmittals.add(jThread);
		}
		return jSubmittals;
	}
	
	/**
	 * A linear scan over every stored object, returning the first whose "ThreadID" equals the
	 * argument, or null.
	 */
	public synchronized JObject getSubmittal(String strThreadID) {
		for(JObject jThread : hmThreadStatus.values()) {
			if( NString.equals( jThread.getStringForKey("ThreadID"), strThreadID) ) {
				return jThread;
			}		
		}
		return null;
	}
	
	/**
	 * Together with setCurrent, this gives pollers a progress pair such as Current 3 of Total 10.
	 */
	public synchronized void setTotal(String strThreadID, int nTotal) {
		JObject jThread = getSubmittal(strThreadID);
		jThread.set("Total",nTotal);
		hmThreadStatus.put(strThreadID, jThread);	
	}

	public synchronized void setCurrent(String strThreadID, int nCurrent) {
		JObject jThread = getSubmittal(strThreadID);
		jThread.set("Current",nCurrent);
		hmThreadStatus.put(strThreadID, jThread);		
	}	
	
	public synchronized void setResult(String strThreadID, JObject jResponse) {
		JObject jThread = getSubmittal(strThreadID);
		jThread.set("PrintedData", jResponse);
		hmThreadStatus.put(strThreadID, jThread);		
	}
}
