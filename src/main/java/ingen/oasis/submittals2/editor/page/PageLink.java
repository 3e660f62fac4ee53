package ingen.oasis.submittals2.editor.page;

import ingen.oasis.submittals2.editor.Link;

import istad.chs.submittals.IDVPage;

import java.awt.event.MouseEvent;

/**
 * Link to another page of the set being edited.
 */
public class PageLink extends Link
{
    PageEditor ed;
    IDVPage p;

    /**
     * nPage is only the number shown; the link opens p.
     */
    public PageLink(PageEditor ed, IDVPage p, int nPage)
    {
        this.ed = ed;
        this.p = p;
        setText("  Page " + nPage);
    }

    /**
     * When closeWindow returns false nothing opens and the current editor stays.
     */
    public void hit(MouseEvent e)
    {
        // The current editor closes first (asking to save), then the page opens in a new one.
        if (ed.closeWindow())
            PageEditor.activate(ed, ed.context, ed.sub, ed.pages, p, ed.pecb);
    }
}
