/*
 * Keeps a single shared clipboard of visual objects. add stores the result of cloneVO rather than
 * the object itself.
 */
package ingen.oasis.submittals2.editor.canvas;

import java.util.ArrayList;

public class ClipBoard 
{
	static ClipBoard clip=new ClipBoard();
	
	ArrayList<VisualObject> items=new ArrayList<VisualObject>();
	
	public static ClipBoard getInstance()
	{
		return clip;
	}
	
	public void clear()
	{
		items.clear();
	}
	
	public void add(VisualObject o)
	{
		items.add(o.cloneVO());
	}

	public ArrayList <VisualObject> getClips()
	{
		return items;
	}
}
