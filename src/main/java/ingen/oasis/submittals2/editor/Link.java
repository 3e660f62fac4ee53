/*
 * Provides a label styled as a hyperlink. A single click calls the hit hook, which is empty here
 * so subclasses supply the action, and then starts a background thread that flashes the text
 * color.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.core.MainFontAdjust;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

public class Link extends JLabel implements MouseListener, Runnable {
    static Color colorDefault = new Color(0, 0, 153);
    static Color colorFlash = new Color(153, 0, 153);
    /**
     * Five flashes, each made of two 200 ms sleeps, keep the label flashing for about 2 seconds.
     */
    static int FLASH_TIMES = 5;
    static int FLASH_SLEEP = 200;

    @Override
    public void mouseClicked(MouseEvent e) {
        // Double clicks are ignored; only a click count of exactly 1 triggers the link.
        if (e.getClickCount() == 1)
            hitFancy(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    public Link() {
        setFont(new Font("Tahoma", Font.BOLD, 11));
        setForeground(colorDefault);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        addMouseListener(this);
        MainFontAdjust.adjustFont(this);
    }

    protected void hitFancy(MouseEvent e) {
        hit(e);
        Thread th = new Thread(this);
        th.start();
    }

    @Override
    public void run() {
        try {
            for (int nIndex = 0; nIndex < FLASH_TIMES; nIndex++) {
                setForeground(colorFlash);
                Thread.sleep(FLASH_SLEEP);
                setForeground(colorDefault);
                Thread.sleep(FLASH_SLEEP);
            }
        } catch (Exception ex) {
            // If the sleep is interrupted, the default color is restored so the label is not left
            // in the flash color.
            setForeground(colorDefault);
        }
    }

    protected void hit(MouseEvent e) {

    }
}
