package ingen.oasis.submittals2.editor.page;

import ingen.oasis.submittals2.editor.Link;

import istad.chs.submittals.CHSC_SUBMITTALSTAMPS;

import java.awt.event.MouseEvent;

/**
 * Quick clip: a click makes the stamp the next item placed on the canvas.
 */
public class ClipLink extends Link
{
    PageEditor ed;
    CHSC_SUBMITTALSTAMPS stamp;

    public ClipLink(PageEditor ed, CHSC_SUBMITTALSTAMPS stamp)
    {
        this.ed = ed;
        this.stamp = stamp;
        // The leading spaces indent the stamp name in the list.
        setText("  " + stamp.getStamp());
        setToolTipText(stamp.getStampData());
    }

    public void hit(MouseEvent e)
    {
        // The canvas must already hold a model. The stamp is placed by the next placement on the
        // canvas, not by this click.
        ed.getCanvas().getModel().setStamp(stamp);
    }
}
