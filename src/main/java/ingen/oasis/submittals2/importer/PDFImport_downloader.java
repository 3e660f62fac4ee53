/*
 * Runs one background thread that takes queued rows off a stack and downloads each in turn,
 * showing status and the busy label on the owning dialog. add pushes a row and calls start, which
 * makes a new worker only when none is alive; stop ends the worker at its next check.
 */
package ingen.oasis.submittals2.importer;

import istad.util.Debug;

import java.util.Stack;

public class PDFImport_downloader implements Runnable
{
	PDFImport_dialog frm;
	Stack<PDFImport_row> stack=new Stack<PDFImport_row>();
	Thread th;
	boolean bStop=false;
	
	PDFImport_downloader(PDFImport_dialog frm)
	{
		this.frm=frm;
	}
	
	public synchronized void start()
	{
		bStop=false;
		if (th==null || !th.isAlive())
		{
			th=new Thread(this, "PDFImport_downloader");
			th.start();
		}
	}
	
	public void stop()
	{
		bStop=true;
	}
	
	public void add(PDFImport_row row)
	{
		stack.add(row);
		start();
	}
	
	// the worker ends under the lock, so a row added meanwhile starts a new one
	synchronized boolean more()
	{
		if (bStop || stack.empty()) th=null;
		return th!=null;
	}
	
	/***************************************
	* Downloads the PDF file and performs preprocessing
	**************************************/
	public void run()
	{
		this.frm.setDownloading(true);
		while (more())
		{
			// A stack pops the row added most recently, so rows queued later are downloaded first.
			PDFImport_row row=stack.pop();
			frm.setStatus("Downloading: "+row.ii.getURL());
			try
			{
				row.download();
			} catch (Exception ex)
			{
				Debug.log(ex);
			}
			frm.setStatus("");
		}
		this.frm.setDownloading(false);
	}
}
