/*
 * Hosts the bill-of-materials table as a form control. bind takes the submittal, builds a
 * TableBOM_model from it and hands that model to the IntegratedTable. The shared CellRenderer then
 * reads the model back through getModel while painting page cells. Most IControl methods here do
 * nothing; commit and getValues only stop any cell edit in progress.
 */
package ingen.oasis.submittals2.editor.table;

import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;
import istad.sql.IntegratedTable;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.JPanel;

public class TableBOM extends JPanel implements IControl
{
	// control parameters
	ControlFactory cf;
    CHSC_SUBMITTAL submittal;

    String strFilterManufacturerID=null;

    IntegratedTable table;

    TableBOM_model model;
    
    public TableBOM()
    {
    	table = new IntegratedTable();
        setLayout(new BorderLayout());
        // One renderer serves every page column. It is registered under CellRenderer.class because
        // the model reports that class for page columns, and its minimum height sets the row
        // height.
        CellRenderer cr = new CellRenderer(this);
        add(table, BorderLayout.CENTER);
        table.getTable().setDefaultRenderer(CellRenderer.class,cr);
        table.getTable().setRowHeight(cr.getMinimumSize().height);
        table.setTypeAndFind(false);
    }

    public TableBOM_model getModel()
    {
        return model;
    }

    public void rebind() throws SQLException
    {
        // Requires submittal to be set, as bind does first. Each call replaces the model, and the
        // renderer reads the new one through getModel on its next paint.
        model = new TableBOM_model(submittal.getContext(), submittal, strFilterManufacturerID);
        table.setModel(model);
    }




	@Override
	public void adjust()
	{
	}

	@Override
	public void bind(DBObject rsdata)
	{
		try
		{
			submittal = (CHSC_SUBMITTAL)rsdata;
			rebind();
		}
		catch (SQLException ex)
		{
			Debug.log(ex);
		}
	}

	@Override
	public void commit()
	{
		// Ending the edit hands the value being typed to the model through setValueAt.
		table.stopEditing();
	}

	@Override
	public Object doFind(String strFind, int nP, Object oFindButton)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getValue()
	{
		return "BOM";
	}

	@Override
	public void getValues()
	{
		table.stopEditing();
	}

	@Override
	public boolean isDataValid()
	{
		return true;
	}

	@Override
	public void setCaption(String value)
	{
	}

	@Override
	public void setControlFactory(ControlFactory cf)
	{
		this.cf = cf;
	}

	@Override
	public void setEditable(int n)
	{
	}

	@Override
	public void setParameters(String value)
	{
	}

	@Override
	public void setValues()
	{
	}

	@Override
	public void setup(String strCaption, String strFieldName)
	{
	}




}
