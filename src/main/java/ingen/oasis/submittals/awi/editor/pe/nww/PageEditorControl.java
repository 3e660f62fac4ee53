/*
 * Web widget for the page editor that writes an HTML canvas, whose id comes from the "name"
 * attribute of its configuration node. initControl must run before write, because it sets rootNode
 * and registers the control with the registry. setValues and bind store the user context, the data
 * object and the row for the getters. The string, native, caption and format setters ignore their
 * input.
 */
package ingen.oasis.submittals.awi.editor.pe.nww;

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

public class PageEditorControl
    extends Component
    implements IControlNWW 
{
    /**
     * These fields stay null or zero until initControl, setValues and bind are called.
     */
    IControlRegistry cr;
    IXMLNode    rootNode;
    OCSS_StyleSet    set;
    UserContext context;
    IControlData cd;
    int      nRow;
    
    public PageEditorControl()
    {
        
    }
    
    @Override
    public void write(PageContext pc, Writer writer) throws IOException 
    {
        // The name is read from the node that initControl stored, so calling write before
        // initControl throws NullPointerException.
        String strMyName = rootNode.getAttributeValue( "name" );
        
        writer.append( "<div class='tabledata' style='position: relative'>\n" );
        // The canvas is always 600 by 600 pixels, and tabindex plus autofocus let it take keyboard
        // focus.
        writer.append( "<canvas id='" + strMyName + "'  tabindex='0' width='600' height='600' autofocus>\n" );
        writer.append( "</canvas>\n" );
        writer.append( "</div>\n");
    }

    @Override
    public void post(PageContext pc) 
    {

    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) 
    {
        this.cr = cr;
        this.set = set;
        this.rootNode = set.getComponent();
    
        // Registration happens after the fields are set, so the registry receives a control that
        // already has its configuration.
        cr.addComponent( this );
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception 
    {
        this.context = context;
    }

    @Override
    public String getStringValue() 
    {
        // Always returns a fixed string rather than data, and setStringValue discards whatever it
        // is given.
        return "PageEditorControl";
    }

    @Override
    public void setStringValue(String value) 
    {
        
    }

    @Override
    public Object getNativeValue() 
    {
        return "PageEditorControl";
    }

    @Override
    public void setNativeValue(Object value) 
    {
        
    }

    @Override
    public void setHorizontalAlignment(String alignment) 
    {
        
    }

    @Override
    public void setEditable(boolean editable) 
    {
        
    }

    @Override
    public void setDataAttribute(String attribute) 
    {
        
    }

    @Override
    public void setDataFormat(String format) 
    {
        
    }

    @Override
    public void setCaption(String caption) 
    {
        
    }

    @Override
    public void setCaptionColor(String color) 
    {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception 
    {
        // Stored only for getControlData and getRow; getValues and setValues do nothing with them.
        this.cd = cd;
        this.nRow = nRow;
    }

    @Override
    public void getValues() throws Exception 
    {
        
    }

    @Override
    public void setValues() throws Exception 
    {
        
    }

    @Override
    public IControlData getControlData() 
    {
        return cd;
    }

    @Override
    public int getRow() 
    {
        return nRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() 
    {
        return cr;
    }

    @Override
    public IControl getAWWParent() 
    {
        return null;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() 
    {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() 
    {
        // Reads the style set on each call instead of using the cached rootNode.
        return set.getComponent();
    }
}
