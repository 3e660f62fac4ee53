/*
 * Shows a modal dialog for editing a VisualObject's highlight colors, border color and border
 * size, with a live preview. `activate` finds the owning frame or dialog and builds the window. It
 * binds Enter to Ok and Escape to Cancel, then loads the object through `setValues` before showing
 * it. The Color button and the size combo change the shared fields `colorBorder` and
 * `nBorderSize`, and each change calls `updateBorder` to repaint the preview. Ok writes the edits
 * back through `getValues`, Cancel closes without writing, and Set As Default stores the current
 * values in Preferences.
 */
package ingen.oasis.submittals2.editor.canvas;

import istad.math.Intenger;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HighlightProperties_line extends javax.swing.JDialog 
{
	/**
	 * Object being edited; it is set by `setValues` and read by `getValues`, so `setValues` must
	 * run before Ok is pressed.
	 */
	VisualObject vo;

	/**
	 * Working border color, changed by the color chooser and written back on Ok.
	 */
	Color colorBorder;
	/**
	 * Working border thickness in pixels; zero or less means no border in the preview.
	 */
	int nBorderSize;

	public HighlightProperties_line(JDialog dParent) 
	{
		super(dParent);
		initComponents();
	}

	public HighlightProperties_line(JFrame fParent) 
	{
		super(fParent);
		initComponents();
	}  

	/**
	 * A JFrame owner is preferred over a JDialog owner. If `cmp` sits in neither, no dialog is
	 * built and the call returns silently.
	 */
	public static void activate(Component cmp, VisualObject vo)
	{
		HighlightProperties_line dlg = null;

		if (GUI.locateJFrame(cmp) != null)
		{
			dlg = new HighlightProperties_line(GUI.locateJFrame(cmp));
		}
		else if (GUI.locateJDialog(cmp) != null)
		{
			dlg = new HighlightProperties_line(GUI.locateJDialog(cmp));
		}

		if (dlg != null)
		{
			try
			{
				// Makes Enter press Ok; `GUI.addESCListener` on the next line binds Escape to
				// Cancel.
				dlg.getRootPane().setDefaultButton(dlg.cmdOk);
				GUI.addESCListener(dlg, dlg.cmdCancel);
				
				dlg.setValues(vo);
				// The dialog is modal, so `setVisible(true)` blocks until Ok or Cancel disposes
				// it.
				GUI.centerWindowOnWindow(dlg, cmp);
				dlg.setVisible(true);
			}
			catch (Exception ex)
			{
				dlg = null;
				Message.msg(cmp, "Error activating form", ex);
			}
		}
	}      



	/**
	 * Copies the object's colors into the preview label and its border into the working fields,
	 * then draws the preview once.
	 */
	void setValues(VisualObject vo)
	{
		this.vo = vo;

		lblExample.setBackground(vo.getBackgroundColor());
		lblExample.setForeground(vo.getForegroundColor());

		nBorderSize = vo.getBorderSize();
		colorBorder = vo.getBorderColor();
	
		updateBorder();
	}

	/**
	 * Rebuilds the preview border from the working fields. For example, a size of 3 gives a
	 * 3-pixel line border in `colorBorder`, while 0 removes the border.
	 */
	void updateBorder()
	{
		if (nBorderSize <= 0)
		{
			pnlExample.setBorder(null);
		}
		else
		{
			pnlExample.setBorder(BorderFactory.createLineBorder(colorBorder, nBorderSize));
		}
		lblExample.setBackground(colorBorder);

		// The new border changes the panel's insets, so layout is redone before the repaint;
		// otherwise the preview keeps its old size.
		pnlPreview.invalidate();
		pnlPreview.validate();
		pnlPreview.repaint();
	}

	/**
	 * Writes the preview label's colors and the working border fields back to the object.
	 */
	void getValues()
	{
		vo.setBackgroundColor(lblExample.getBackground());
		vo.setForegroundColor(lblExample.getForeground());

		vo.setBorderColor(colorBorder);
		vo.setBorderSize(nBorderSize);
		
		lblExample.setBackground(colorBorder);
	}


	/**
	 * Stores each color as separate integer components under "submittal.line." keys; only the
	 * background keeps its alpha. `Preferences.save` then persists them.
	 */
	void saveDefaults()
	{
		Preferences.set("submittal.line.ColorR", lblExample.getBackground().getRed());
		Preferences.set("submittal.line.ColorG", lblExample.getBackground().getGreen());
		Preferences.set("submittal.line.ColorB", lblExample.getBackground().getBlue());
		Preferences.set("submittal.line.ColorA", lblExample.getBackground().getAlpha());

		Preferences.set("submittal.line.FontColorR", lblExample.getForeground().getRed());
		Preferences.set("submittal.line.FontColorG", lblExample.getForeground().getGreen());
		Preferences.set("submittal.line.FontColorB", lblExample.getForeground().getBlue());

		Preferences.set("submittal.line.BorderColorR", colorBorder.getRed());
		Preferences.set("submittal.line.BorderColorG", colorBorder.getGreen());
		Preferences.set("submittal.line.BorderColorB", colorBorder.getBlue());
		Preferences.set("submittal.line.Border", nBorderSize);

		Preferences.save();
	}

	private void initComponents() //GEN-BEGIN:initComponents
	{
		bgVertical = new ButtonGroup();
		bgHorizontal = new ButtonGroup();
		jPanel1 = new JPanel();
		cmdOk = new JButton();
		cmdCancel = new JButton();
		cmdDefault = new JButton();
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		pnlPreview = new JPanel();
		pnlExample = new JPanel();
		lblExample = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jPanel5 = new JPanel();
		jPanel10 = new JPanel();
		jLabel9 = new JLabel();
		cmdBorderColor = new JButton();
		cmbBorderSize = new JComboBox<>();

		// The window is disposed on close rather than hidden, so each `activate` call builds a
		// fresh dialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Highlight Properties");
		// Modality is what makes `activate` block in `setVisible` until the user closes the
		// window.
		setModal(true);
		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowOpened(java.awt.event.WindowEvent evt) {
				opened(evt);
			}
		});

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		cmdOk.setText("Ok");
		cmdOk.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdOkActionPerformed(evt);
			}
		});

		jPanel1.add(cmdOk);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});

		jPanel1.add(cmdCancel);

		cmdDefault.setText("Set As Default");
		cmdDefault.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdDefaultActionPerformed(evt);
			}
		});

		jPanel1.add(cmdDefault);

		// Ok, Cancel and Set As Default sit along the bottom; the preview and the border controls
		// fill the center.
		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		pnlPreview.setBorder(BorderFactory.createTitledBorder("Preview"));
		pnlPreview.setLayout(new BorderLayout());

		// This 3-pixel black border is only the initial look; `setValues` replaces it from the
		// edited object.
		pnlExample.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), 3));
		pnlExample.setLayout(new GridLayout(1, 0));

		lblExample.setText("    ");
		// A JLabel paints its background only when opaque, so the preview colors would not show
		// without this.
		lblExample.setOpaque(true);
		pnlExample.add(lblExample);

		pnlPreview.add(pnlExample, java.awt.BorderLayout.CENTER);

		// Four blank labels pad the preview on every side so its border has room to show.
		jLabel5.setText(" ");
		jLabel5.setPreferredSize(new java.awt.Dimension(20, 50));
		pnlPreview.add(jLabel5, java.awt.BorderLayout.WEST);

		jLabel6.setText(" ");
		jLabel6.setPreferredSize(new java.awt.Dimension(20, 14));
		pnlPreview.add(jLabel6, java.awt.BorderLayout.EAST);

		jLabel7.setText(" ");
		jLabel7.setPreferredSize(new java.awt.Dimension(20, 14));
		pnlPreview.add(jLabel7, java.awt.BorderLayout.PAGE_START);

		jLabel8.setText(" ");
		jLabel8.setPreferredSize(new java.awt.Dimension(20, 14));
		pnlPreview.add(jLabel8, java.awt.BorderLayout.SOUTH);

		jPanel3.add(pnlPreview);

		jPanel5.setBorder(BorderFactory.createTitledBorder("Highlight"));
		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		jLabel9.setText("Border:  ");
		jPanel10.add(jLabel9);

		cmdBorderColor.setText("Color");
		cmdBorderColor.setMargin(new java.awt.Insets(0, 4, 0, 4));
		cmdBorderColor.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdBorderColorActionPerformed(evt);
			}
		});

		jPanel10.add(cmdBorderColor);

		// The combo is editable, so the user may type a size outside 0 to 4; `borderSize` parses
		// whatever text is entered.
		cmbBorderSize.setEditable(true);
		cmbBorderSize.setModel(new DefaultComboBoxModel<>(new String[] { "0", "1", "2", "3", "4" }));
		cmbBorderSize.setPreferredSize(new java.awt.Dimension(40, 20));
		cmbBorderSize.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				borderSize(evt);
			}
		});

		jPanel10.add(cmbBorderSize);

		jPanel5.add(jPanel10);

		jPanel3.add(jPanel5);

		jPanel2.add(jPanel3);

		getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

		pack();
	}//GEN-END:initComponents

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
	{//GEN-HEADEREND:event_cmdCancelActionPerformed
		dispose();
	}//GEN-LAST:event_cmdCancelActionPerformed

	private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOkActionPerformed
	{//GEN-HEADEREND:event_cmdOkActionPerformed
		// Writes back before disposing; Cancel skips this step, so the object stays unchanged.
		getValues();
		dispose();
	}//GEN-LAST:event_cmdOkActionPerformed

	private void cmdBorderColorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdBorderColorActionPerformed
	{//GEN-HEADEREND:event_cmdBorderColorActionPerformed
		// the chooser returns null when cancelled; keep the current color then
		Color colorChosen = JColorChooser.showDialog(this, "Border", colorBorder);
		if (colorChosen != null)
		{
			colorBorder = colorChosen;
			updateBorder();
		}
	}//GEN-LAST:event_cmdBorderColorActionPerformed

	private void borderSize(java.awt.event.ActionEvent evt)//GEN-FIRST:event_borderSize
	{//GEN-HEADEREND:event_borderSize
		// With an editable combo the selected item is the typed text, which is why it is cast to
		// String before parsing.
		nBorderSize = Intenger.parse((String)cmbBorderSize.getSelectedItem());
		updateBorder();
	}//GEN-LAST:event_borderSize

	private void opened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_opened
	{//GEN-HEADEREND:event_opened

	}//GEN-LAST:event_opened

	private void cmdDefaultActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdDefaultActionPerformed
	{//GEN-HEADEREND:event_cmdDefaultActionPerformed
		// Saves the current preview values as defaults without closing the dialog or changing the
		// object.
		saveDefaults();
	}//GEN-LAST:event_cmdDefaultActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup bgHorizontal;
	private javax.swing.ButtonGroup bgVertical;
	private javax.swing.JComboBox cmbBorderSize;
	private javax.swing.JButton cmdBorderColor;
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdDefault;
	private javax.swing.JButton cmdOk;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel10;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel5;
	/**
	 * Opaque swatch inside `pnlExample` that shows the colors being edited.
	 */
	private javax.swing.JLabel lblExample;
	/**
	 * Panel whose line border previews the border size and color.
	 */
	private javax.swing.JPanel pnlExample;
	private javax.swing.JPanel pnlPreview;
	// End of variables declaration//GEN-END:variables

}
