/*
 * A menu item that registers itself as its own listener and opens its stored URL when clicked. Its
 * label and URL come from a phone record's kind and number, or from a label/URL array.
 */
package ingen.oasis.submittals2.editor.feature;

import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;
import istad.util.Internet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class WWWMenuItem extends JMenuItem implements ActionListener
  {
  String strURL;

  public WWWMenuItem(CHSC_MANUFACTURER_PHONE p)
    {
    addActionListener(this);

    setText(p.getKind());
    strURL=p.getPhoneNumber();
    }
  
  public WWWMenuItem(String astr[])
  	{
  	addActionListener(this);
  	
  	setText(astr[0]);
  	strURL=astr[1];
  	}
      

  public void actionPerformed(ActionEvent e)
    {
    Internet.surfURL(strURL);
    }

  }
