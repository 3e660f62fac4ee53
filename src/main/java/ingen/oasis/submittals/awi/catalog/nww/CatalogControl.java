/*
 * Renders a named, empty div for a catalog widget and queues a page-load script that fills that
 * div on the client. The order of calls matters. initControl stores the registry and style set,
 * takes the root config node from the style set, and registers the control. After that, write and
 * setValues read the name, SubmittalDBID and SubmittalID attributes from that node. The value
 * setters and the formatting setters do nothing, and bind only records the data and row it is
 * given.
 */
package ingen.oasis.submittals.awi.catalog.nww;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class CatalogControl extends Component implements IControlNWW
{
	IControlRegistry cr;
	IXMLNode rootNode;
	OCSS_StyleSet set;
	UserContext context;
	IControlData cd;
	int nRow;
		
	/**
	 * Writes only an opening and a closing div, using the config's name attribute as the id. The
	 * content comes from the script queued in setValues, and that script receives the same name,
	 * so the two stay matched.
	 */
	public void write(PageContext pc, Writer writer) throws IOException 
	{
		String strMyName = rootNode.getAttributeValue("name");
		
		writer.append("<div id='"+strMyName+"' style='overflow-x: hidden;'>\n");
		writer.append("</div>\n");	
	}
	
	public void post(PageContext pc) { }

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set)
	{
		this.cr = cr;
		this.set = set;
		this.rootNode = set.getComponent();
		
		cr.addComponent(this);
	}
	
	
	/**
	 * Adds a LoadCatalogControl on-load script that carries the name and both submittal
	 * attributes. rootNode is null until initControl has run, so calling this first throws a
	 * NullPointerException.
	 */
	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception
	{
		this.context = context;

		pg.addOnLoad(new LoadCatalogControl(rootNode.getAttributeValue("name"), rootNode.getAttributeValue("SubmittalDBID"), rootNode.getAttributeValue("SubmittalID")));
	}
	
	
	/**
	 * Both value getters return the fixed string CatalogControl, and the matching setters ignore
	 * their input.
	 */
	@Override public String getStringValue()	{ return "CatalogControl"; }
	@Override public void setStringValue(String value) { }
	
	@Override public Object getNativeValue() { return "CatalogControl"; }
	@Override public void setNativeValue(Object value) { }

	public void bind(IControlData cd, int nRow) throws Exception { this.cd = cd; this.nRow = nRow; }
	public void getValues() throws Exception	{ }
	public void setValues() throws Exception { }
	public IControlData getControlData() { return cd;	}
	public int getRow() { return nRow; }

	@Override
	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() { return cr; }
	@Override
	public IControl getAWWParent() { return null; }
	@Override
	public ArrayList<IControl> getAWWChildren() { return null; }
	@Override
	public IXMLNode getAWWConfig() { return set.getComponent(); }
	
	@Override public void setHorizontalAlignment(String alignment) { }
	@Override public void setEditable(boolean editable) { }
	@Override public void setDataAttribute(String attribute) { }
	@Override public void setDataFormat(String format) { }
	@Override public void setCaption(String caption) { }
	@Override public void setCaptionColor(String color) { }
}
