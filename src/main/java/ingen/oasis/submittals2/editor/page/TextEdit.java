/*
 * An in-place text editor that adds itself to the canvas over the highlight's scaled bounds and
 * takes the focus. A canvas holds at most one of these: the constructor ends any open one, keeping
 * its text, or taking it over when it edits the same object. end writes the text back (or not),
 * removes the editor and asks the canvas to redraw. The bDone flag makes end run once, whichever
 * of keys or focus loss comes first.
 */
package ingen.oasis.submittals2.editor.page;

import ingen.oasis.submittals2.editor.canvas.Canvas;
import ingen.oasis.submittals2.editor.canvas.VisualObject;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * Edits a highlight's text in place, over the highlight on the canvas. Enter starts a new line;
 * Tab, Ctrl+Enter or leaving the field keeps the text, Escape drops the change.
 */
public class TextEdit extends JTextArea implements FocusListener, KeyListener
{
    PageEditor pe;
    VisualObject vo;
    Canvas canvas;
    /**
     * Set by the first end, so later end calls do nothing.
     */
    boolean bDone = false;

    public TextEdit(PageEditor pe, VisualObject vo)
    {
        this.pe = pe;
        this.vo = vo;
        canvas = pe.getCanvas();
        String strText = vo.getTextValue() == null ? "" : vo.getTextValue();

        // Keys typed before the focus reached an open editor start a new one: carry its text on.
        for (Component c : canvas.getComponents())
            if (c instanceof TextEdit)
            {
                TextEdit te = (TextEdit) c;
                if (te.vo == vo)
                {
                    strText = te.getText();
                    // Ended without keeping, since its text is already taken over here.
                    te.end(false);
                } else
                    te.end(true);
            }
        setText(strText);

        // The highlight's bounds and font size are in page units and are scaled by the canvas
        // density; for example, a 10 pt font at density 1.5 becomes 15 pt.
        double d = canvas.getDensity();
        if (vo.getFont() != null)
            setFont(vo.getFont().deriveFont(Font.PLAIN, (float) (vo.getFont().getSize() * d)));
        setBorder(BorderFactory.createLineBorder(canvas.getSelectionColor()));
        // The height is at least two text lines plus 4 px. With a highlight 10 high at density 2
        // (20 px) and a 16 px font line, the height is max(20, 36) = 36.
        int nHeight = Math.max((int) (vo.getHeight() * d), getFontMetrics(getFont()).getHeight() * 2 + 4);
        // The position is offset by the canvas content origin, and the width is at least 120 px so
        // that narrow highlights stay editable.
        setBounds((int) (vo.getX() * d) + canvas.getContentX(), (int) (vo.getY() * d) + canvas.getContentY(),
                Math.max((int) (vo.getWidth() * d), 120), nHeight);

        addFocusListener(this);
        addKeyListener(this);
        canvas.add(this);
        canvas.repaint();
        requestFocusInWindow();
    }

    /**
     * Closes the editor, keeping the text when bKeep.
     */
    void end(boolean bKeep)
    {
        // Escape calls end(false) and then moves the focus to the canvas, which fires focusLost
        // and end(true). The bDone check stops that second call from saving the text that was just
        // dropped.
        if (!bDone)
        {
            bDone = true;
            if (bKeep)
                vo.setTextValue(getText());
            canvas.remove(this);
            canvas.redrawEdits();
        }
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
        // Temporary losses, such as switching to another window, leave the editor open.
        if (!e.isTemporary())
            end(true);
    }

    public void keyPressed(KeyEvent e)
    {
        // A plain Enter is not consumed, so the text area inserts a line break.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            end(false);
            canvas.requestFocusInWindow();
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_TAB || (e.getKeyCode() == KeyEvent.VK_ENTER && e.isControlDown()))
        {
            end(true);
            canvas.requestFocusInWindow();
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }
}
