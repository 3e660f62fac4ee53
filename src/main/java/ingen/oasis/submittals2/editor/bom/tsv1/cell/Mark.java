package ingen.oasis.submittals2.editor.bom.tsv1.cell;

import ingen.oasis.submittals2.editor.bom.tsv1.LabelCell;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

/**
 * Marks a row (column "Mark"): a click toggles the mark; move and delete act on all marked rows.
 */
public class Mark extends LabelCell
{
  public Mark()
  {
    justifyCenter();
    setText(" ");
    getField().setBorder(BorderFactory.createLineBorder(Color.gray));
    getField().addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        if (rowGUI != null)
        {
          // Toggle first, then refresh the label. updateData then sees the new mark.
          rowGUI.setMarked(!rowGUI.isMarked());
          setValues();
          rowGUI.updateData(Mark.this);
        }
      }
    });
  }
  
  public void setValues()
  {
    if (rowGUI != null)
      setText(rowGUI.isMarked() ? "X" : " ");
  }
}
