/*
 * Binds one search kind to a Find_Controls, so that any action from a taskbar widget starts that
 * search through doSearch.
 */
package ingen.oasis.catalog2.feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Find_ActionListener implements ActionListener
{
  Find_Controls ctrls;
  int nSearch;

  public Find_ActionListener( Find_Controls ctrls, int nSearch )
  {
    this.ctrls = ctrls;
    this.nSearch = nSearch;
  }

  @Override
  public void actionPerformed( ActionEvent ae )
  {
    ctrls.doSearch( nSearch );
  }

}
