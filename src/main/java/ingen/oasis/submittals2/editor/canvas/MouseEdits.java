package ingen.oasis.submittals2.editor.canvas;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Turns mouse and key input on the canvas into selection, creation, resize and move edits; it
 * attaches its listeners when constructed and removes them in stopEdits.
 */
public class MouseEdits implements MouseListener, MouseMotionListener, KeyListener
{

	static final Cursor csrCROSS = new Cursor(Cursor.CROSSHAIR_CURSOR);
	
	static final Cursor csrNORTH = new Cursor(Cursor.N_RESIZE_CURSOR);
	static final Cursor csrSOUTH = new Cursor(Cursor.S_RESIZE_CURSOR);
	static final Cursor csrWEST = new Cursor(Cursor.W_RESIZE_CURSOR);
	static final Cursor csrEAST = new Cursor(Cursor.E_RESIZE_CURSOR);

	static final Cursor csrNW = new Cursor(Cursor.NW_RESIZE_CURSOR);
	static final Cursor csrNE = new Cursor(Cursor.NE_RESIZE_CURSOR);
	static final Cursor csrSW = new Cursor(Cursor.SW_RESIZE_CURSOR);
	static final Cursor csrSE = new Cursor(Cursor.SE_RESIZE_CURSOR);

	static final Cursor csrMOVE = new Cursor(Cursor.MOVE_CURSOR);
	
	static final Cursor csrHAND = new Cursor(Cursor.HAND_CURSOR);
	
	static final Cursor csrTEXT = new Cursor(Cursor.TEXT_CURSOR);
	
	static final Cursor csrWAIT = new Cursor(Cursor.WAIT_CURSOR);
	static final Cursor csrDEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	
	Canvas canvas;

	/**
	 * Registers this object as mouse, motion and key listener on the canvas, so one instance
	 * drives one canvas.
	 */
	public MouseEdits(Canvas canvas)
	{
		this.canvas = canvas;
		canvas.setCursor(csrDEFAULT);
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
		canvas.addKeyListener(this);
		
		
	}
	
	public void stopEdits()
	{
		canvas.setCursor(csrDEFAULT);
		canvas.removeMouseListener(this);
		canvas.removeMouseMotionListener(this);
		canvas.removeKeyListener(this);
	}


	public void rebildImage()
	{

	}


	/**
	 * Invoked when the mouse button has been clicked (pressed
	 * and released) on a component.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Focus is requested on click so the canvas receives the arrow keys handled in keyPressed.
		if (!canvas.hasFocus())
		{
			canvas.requestFocus();
		}
	}

	/**
	 * Invoked when the mouse enters a component.
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Invoked when the mouse exits a component.
	 */
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	public void mousePressed(MouseEvent e)
	{
		// Only the left button starts an edit.
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			// A null point means the press fell outside the drawing; the rubber band is still
			// cleared.
			Point p = canvas.fromScreenToDrawing(e.getPoint());
			
			canvas.getSelectionModel().clearSelectionRubber();;

			if (p != null)
			{
				VisualObject voPrimary = canvas.getModel().getItemAt(p.x, p.y);
				if (voPrimary != null)
				{
					// Without Ctrl, a click on an item replaces the selection; with Ctrl, the item
					// is added to it.
					if (!e.isControlDown())
					{
						canvas.getSelectionModel().clearSelection();
					}
					canvas.getSelectionModel().addPrimary(p, voPrimary);
				}
				else
				{
					// On empty space, a new item is created if the model allows one there;
					// otherwise a rubber-band selection starts.
					voPrimary = canvas.getModel().newItemAt(p.x, p.y);
					if (voPrimary != null)
					{
						canvas.getSelectionModel().addPrimaryNewItem(p, voPrimary);
					}
					else
					{
						canvas.getSelectionModel().setSelectionRubberStart(p);
					}
				}
					
				canvas.redrawEdits();
			}
		}
	}

	/**
	 * Invoked when a mouse button has been released 
	 * on a component.
	 */
	public void mouseReleased(MouseEvent e)
	{
		// Every release commits, whichever button was used and whether or not anything moved.
		canvas.getSelectionModel().commit();
		canvas.redrawEdits();
	}

	/**
	 * Invoked when a mouse button is pressed on a 
	 * component and then dragged.  <code>MOUSE_DRAGGED</code> events 
	 * will continue to be delivered to the component
	 * where the drag originated until the mouse button is
	 * released (regardless of whether the mouse position 
	 * is within the bounds of the component).<p>  
	 * Due to platform-dependent Drag&Drop implementations,
	 * <code>MOUSE_DRAGGED</code> events may not be delivered during a 
	 * native Drag&Drop operation.
	 */
	public void mouseDragged(MouseEvent e)
	{
		VisualObject voPrimary = canvas.getSelectionModel().getPrimarySelection();
		if (voPrimary != null)
		{

			Point p = canvas.fromScreenToDrawing(e.getPoint());
			if (p != null)
			{

				int nHitPrimary = canvas.getSelectionModel().getPrimarySelectionWhere();
				Point pHitPrimary = canvas.getSelectionModel().getPrimarySelectionPoint();

				// The delta is measured from the original hit point, not from the previous drag
				// event. For example, a hit at (10,10) dragged to (15,12) gives (5,2) every time.
				int nDeltaX = p.x - pHitPrimary.x;
				int nDeltaY = p.y - pHitPrimary.y;
				
				for (VisualObject vo : canvas.getSelectionModel().getSelected())
				{
					// Every selected object is updated with the primary's hit area, so all of them
					// move or resize together.
					vo.update(nHitPrimary, nDeltaX, nDeltaY);
				}
				canvas.redrawEdits();
			}
		}
		else if (canvas.getSelectionModel().getSelectionRubber() != null)
		{

			Point p = canvas.fromScreenToDrawing(e.getPoint());
			if (p != null)
			{

				canvas.getSelectionModel().setSelectionRubberEnd(p);
				
				Rectangle r = canvas.getSelectionModel().getSelectionRubber();

				// The selection is rebuilt from scratch on each drag, so objects leave it when the
				// rubber band no longer covers them.
				canvas.getSelectionModel().clearSelection();
				
				for (VisualObject o : canvas.getModel().getVisualObjects())
				{
					if (o.intersects(r))
					{
						canvas.getSelectionModel().add(o);
					}
				}
				
				canvas.redrawEdits();
			}
		}
	}

	/**
	 * Invoked when the mouse cursor has been moved onto a component
	 * but no buttons have been pushed.
	 */
	public void mouseMoved(MouseEvent e)
	{
		Point p = canvas.fromScreenToDrawing(e.getPoint());
		
		if (p != null)
		{
			VisualObject vo;
			// While a primary selection exists, which is a new item still being sized, moving the
			// mouse acts like dragging.
			if (canvas.getSelectionModel().getPrimarySelection() != null)
	    	{
				mouseDragged(e);
	    	}
	    	else if ((vo = canvas.getModel().getItemAt(p.x, p.y)) != null)
			{
				// cursor follows the hit area reported by the object
				switch(vo.hit(p.x, p.y))
				{
				case 1:
					canvas.setCursor(csrNORTH);
				    break;
				case 2:
					canvas.setCursor(csrSOUTH);
				    break;
				case 3:
					canvas.setCursor(csrWEST);
				    break;
				case 4:
					canvas.setCursor(csrEAST);
				    break;
				case 5:
					canvas.setCursor(csrNE);
				    break;
				case 6:
					canvas.setCursor(csrNW);
				    break;
				case 7:
					canvas.setCursor(csrSE);
				    break;
				case 8:
					canvas.setCursor(csrSW);
				    break;
				case 9:
					canvas.setCursor(csrMOVE);
				    break;
				default:
					canvas.setCursor(csrDEFAULT);
				    break;
				}					
			}
			else
			{
				// A new item ID of -1 means no creation tool is active, so the default cursor is
				// shown instead of the crosshair.
				if (canvas.getModel().getNewItemID() == -1)
				{
					canvas.setCursor(csrDEFAULT);
				}
				else
				{
					canvas.setCursor(csrCROSS);
				}
			}
		}
		else
		{
			if (canvas.getModel().getNewItemID() == -1)
		    {
		    	canvas.setCursor(csrDEFAULT);
		    }
			else
			{
				canvas.setCursor(csrCROSS);
			}
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	
	public void keyReleased(KeyEvent e)
	{
	}
	
	public void keyPressed(KeyEvent e)
	{
		// arrow keys nudge the selection by one unit (hit area 9 = move)
		switch(e.getKeyCode())
		{
		case KeyEvent.VK_LEFT:
			for (VisualObject o : canvas.getSelectionModel().getSelected())
			{
				// Each nudge is committed at once, so every key press is a complete edit.
				o.update(9, -1, 0);
				o.commit();
			}
	    	canvas.redrawEdits();
	    	e.consume();
			break;
		case KeyEvent.VK_UP:
			for (VisualObject o : canvas.getSelectionModel().getSelected())
			{
				o.update(9, 0, -1);
				o.commit();
			}
	    	canvas.redrawEdits();
	    	e.consume();
			break;
		case KeyEvent.VK_RIGHT:
			for (VisualObject o : canvas.getSelectionModel().getSelected())
			{
				o.update(9, 1, 0);
				o.commit();
			}
	    	canvas.redrawEdits();
	    	e.consume();
			break;
		case KeyEvent.VK_DOWN:
			for (VisualObject o : canvas.getSelectionModel().getSelected())
			{
				o.update(9, 0, 1);
				o.commit();
			}
	    	canvas.redrawEdits();
	    	e.consume();
			break;
		}
	}
	
}
