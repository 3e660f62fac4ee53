/*
 * Modal dialog that edits one visual object's highlight settings. activate finds the frame or
 * dialog that owns a component, loads the object's values with setValues and shows the dialog,
 * which blocks there because it is modal. Every control change runs updateExample, which rebuilds
 * the preview label from the controls and the three working colours. Ok copies all values into the
 * object through getValues and disposes, Cancel only disposes, and Set As Default stores the
 * current values in preferences under the PREF prefix.
 */
package ingen.oasis.submittals2.editor.canvas;

import istad.math.Intenger;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;

/**
 * Modal dialog that edits a highlight box: fill colour and opacity, text, font and its colour,
 * justification, border and the frozen flag. The object changes only when Ok is pressed.
 */
public class HighlightProperties extends JDialog
{
    /**
     * Prefix of every preference key written by saveDefaults; each key is this prefix plus a
     * setting name such as ColorR.
     */
    static final String PREF = "istad.chs.submittals.CHSC_HIGHLIGHT.";
    /**
     * Order matters: each index equals the Font style constant it names (PLAIN 0, BOLD 1, ITALIC
     * 2, BOLD|ITALIC 3), which setValues and getChosenFont rely on.
     */
    static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };

    /**
     * The object being edited; set by setValues and changed only by getValues.
     */
    VisualObject vo;
    /**
     * Working colours kept outside the controls; the background's alpha is replaced by the slider
     * value in getFill.
     */
    Color colorBackground, colorForeground, colorBorder;

    JButton cmdOk = new JButton("Ok");
    JButton cmdCancel = new JButton("Cancel");
    JButton cmdDefault = new JButton("Set As Default");
    JLabel lblExample = new JLabel("Sample", JLabel.CENTER);
    JPanel pnlExample = new JPanel(new BorderLayout());
    /**
     * Opacity of the fill, from 0 (transparent) to 255 (opaque).
     */
    JSlider sliderAlpha = new JSlider(0, 255);
    /**
     * Lists the font families installed on this machine; setValues adds the object's family at the
     * top when it is missing.
     */
    JComboBox<String> cmbFont = new JComboBox<>(
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    JComboBox<String> cmbStyle = new JComboBox<>(STYLES);
    JComboBox<String> cmbSize = new JComboBox<>(
            new String[] { "6", "7", "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72" });
    JComboBox<String> cmbBorderSize = new JComboBox<>(new String[] { "0", "1", "2", "3", "4" });
    /**
     * Button index 0, 1, 2 stands for justification -1, 0, 1 (left or top, center, right or
     * bottom).
     */
    JRadioButton[] rbH = { new JRadioButton("Left"), new JRadioButton("Center"), new JRadioButton("Right") };
    JRadioButton[] rbV = { new JRadioButton("Top"), new JRadioButton("Center"), new JRadioButton("Bottom") };
    JTextArea taText = new JTextArea(4, 30);
    JCheckBox cbFrozen = new JCheckBox("Frozen");

    public HighlightProperties(JDialog dParent)
    {
        // true makes the dialog modal, so setVisible in activate blocks until the dialog is
        // disposed.
        super(dParent, true);
        initComponents();
    }

    public HighlightProperties(JFrame fParent)
    {
        super(fParent, true);
        initComponents();
    }

    public static void activate(Component cmp, VisualObject vo)
    {
        HighlightProperties dlg = null;
        // A frame owner is tried first; with neither a frame nor a dialog above the component, no
        // dialog is built and nothing is shown.
        if (GUI.locateJFrame(cmp) != null)
            dlg = new HighlightProperties(GUI.locateJFrame(cmp));
        else if (GUI.locateJDialog(cmp) != null)
            dlg = new HighlightProperties(GUI.locateJDialog(cmp));

        if (dlg != null)
        {
            try
            {
                // Enter presses Ok.
                dlg.getRootPane().setDefaultButton(dlg.cmdOk);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.setValues(vo);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // Blocks here until Ok or Cancel disposes the dialog.
                dlg.setVisible(true);
            } catch (Exception ex)
            {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    void setValues(VisualObject vo)
    {
        this.vo = vo;
        // A missing fill defaults to yellow with alpha 100, so a new highlight is translucent.
        colorBackground = vo.getBackgroundColor() == null ? new Color(255, 255, 0, 100) : vo.getBackgroundColor();
        colorForeground = vo.getForegroundColor() == null ? Color.black : vo.getForegroundColor();
        colorBorder = vo.getBorderColor() == null ? Color.black : vo.getBorderColor();
        sliderAlpha.setValue(colorBackground.getAlpha());

        Font font = vo.getFont() == null ? new Font("sansserif", Font.PLAIN, 10) : vo.getFont();
        // A family not installed here is inserted first, so it can be selected and survives a
        // round trip through Ok.
        if (((DefaultComboBoxModel<String>) cmbFont.getModel()).getIndexOf(font.getFamily()) < 0)
            cmbFont.insertItemAt(font.getFamily(), 0);
        cmbFont.setSelectedItem(font.getFamily());
        // Masking with 3 keeps only the bold and italic bits, giving a valid index 0 to 3 into
        // STYLES.
        cmbStyle.setSelectedIndex(font.getStyle() & 3);
        // On an editable combo a size not in the list is still shown as the selected text.
        cmbSize.setSelectedItem("" + font.getSize());
        cmbBorderSize.setSelectedItem("" + vo.getBorderSize());
        // Clamps the justification to -1..1 and shifts by one; for example 5 selects Right and -3
        // selects Left.
        rbH[Math.max(-1, Math.min(1, vo.getHJustification())) + 1].setSelected(true);
        rbV[Math.max(-1, Math.min(1, vo.getVJustification())) + 1].setSelected(true);
        taText.setText(vo.getTextValue() == null ? "" : vo.getTextValue());
        cbFrozen.setSelected(vo.isFrozen());
        // Setters above may already have fired updateExample with half-loaded values; this call
        // makes the preview match once all values are in.
        updateExample();
    }

    Color getFill()
    {
        // Keeps the chosen fill's red, green and blue and takes alpha from the slider; yellow with
        // the slider at 100 gives (255, 255, 0, 100).
        return new Color(colorBackground.getRed(), colorBackground.getGreen(), colorBackground.getBlue(),
                sliderAlpha.getValue());
    }

    Font getChosenFont()
    {
        // A parsed size of 0 or less falls back to 10.
        int nSize = Intenger.parse((String) cmbSize.getSelectedItem());
        // The style index is passed straight as the Font style because STYLES follows the constant
        // order.
        return new Font((String) cmbFont.getSelectedItem(), cmbStyle.getSelectedIndex(), nSize > 0 ? nSize : 10);
    }

    int getBorderSize()
    {
        return Intenger.parse((String) cmbBorderSize.getSelectedItem());
    }

    /**
     * Returns the selected button's index minus one, so -1, 0 or 1, and 0 (center) when none is
     * selected.
     */
    static int selected(JRadioButton[] rb)
    {
        for (int n = 0; n < rb.length; n++)
            if (rb[n].isSelected())
                return n - 1;
        return 0;
    }

    void updateExample()
    {
        lblExample.setBackground(getFill());
        lblExample.setForeground(colorForeground);
        lblExample.setFont(getChosenFont());
        // selected gives -1..1, so adding one indexes the three alignments.
        lblExample.setHorizontalAlignment(new int[] { JLabel.LEFT, JLabel.CENTER, JLabel.RIGHT }[selected(rbH) + 1]);
        lblExample.setVerticalAlignment(new int[] { JLabel.TOP, JLabel.CENTER, JLabel.BOTTOM }[selected(rbV) + 1]);
        int nBorder = getBorderSize();
        // A border size of 0 or less removes the preview border; a larger one draws a line that
        // many pixels thick.
        pnlExample.setBorder(nBorder <= 0 ? null : BorderFactory.createLineBorder(colorBorder, nBorder));
        pnlExample.revalidate();
        pnlExample.repaint();
    }

    /**
     * Copies every setting into the object; only the Ok button calls it.
     */
    void getValues()
    {
        vo.setBackgroundColor(getFill());
        vo.setForegroundColor(colorForeground);
        vo.setBorderColor(colorBorder);
        vo.setBorderSize(getBorderSize());
        vo.setFont(getChosenFont());
        vo.setHJustification(selected(rbH));
        vo.setVJustification(selected(rbV));
        vo.setTextValue(taText.getText());
        vo.setFrozen(cbFrozen.isSelected());
    }

    /**
     * Stores the dialog's values as the defaults for new highlights.
     */
    void saveDefaults()
    {
        // Fill and font come from the same helpers getValues uses, so the stored defaults match
        // what Ok would apply.
        Color c = getFill();
        Font font = getChosenFont();
        Preferences.set(PREF + "ColorR", c.getRed());
        Preferences.set(PREF + "ColorG", c.getGreen());
        Preferences.set(PREF + "ColorB", c.getBlue());
        Preferences.set(PREF + "ColorA", c.getAlpha());
        Preferences.set(PREF + "Font", font.getFamily());
        Preferences.set(PREF + "FontStyle", font.getStyle());
        Preferences.set(PREF + "FontSize", font.getSize());
        Preferences.set(PREF + "FontColorR", colorForeground.getRed());
        Preferences.set(PREF + "FontColorG", colorForeground.getGreen());
        Preferences.set(PREF + "FontColorB", colorForeground.getBlue());
        Preferences.set(PREF + "HJustification", selected(rbH));
        Preferences.set(PREF + "VJustification", selected(rbV));
        Preferences.set(PREF + "BorderColorR", colorBorder.getRed());
        Preferences.set(PREF + "BorderColorG", colorBorder.getGreen());
        Preferences.set(PREF + "BorderColorB", colorBorder.getBlue());
        Preferences.set(PREF + "Border", getBorderSize());
        // Frozen is stored as the text true or false, unlike the numeric settings above.
        Preferences.set(PREF + "Frozen", String.valueOf(cbFrozen.isSelected()));
        Preferences.save();
    }

    Color choose(String strTitle, Color c)
    {
        // showDialog returns null when the chooser is cancelled, and the previous colour is kept
        // then.
        Color colorChosen = JColorChooser.showDialog(this, strTitle, c);
        return colorChosen == null ? c : colorChosen;
    }

    /**
     * Builds one left-aligned line holding a caption label followed by the given controls.
     */
    JPanel row(String strCaption, Component... cmps)
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        p.add(new JLabel(strCaption));
        for (Component c : cmps)
            p.add(c);
        return p;
    }

    private void initComponents()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Highlight Properties");

        JButton cmdFill = new JButton("Color");
        JButton cmdFont = new JButton("Color");
        JButton cmdBorder = new JButton("Color");
        // Each colour button replaces only its working colour and refreshes the preview; the
        // object is not touched before Ok.
        cmdFill.addActionListener(e -> { colorBackground = choose("Fill", colorBackground); updateExample(); });
        cmdFont.addActionListener(e -> { colorForeground = choose("Text", colorForeground); updateExample(); });
        cmdBorder.addActionListener(e -> { colorBorder = choose("Border", colorBorder); updateExample(); });
        sliderAlpha.addChangeListener(e -> updateExample());
        sliderAlpha.setPreferredSize(new Dimension(120, 20));
        // Editable so sizes outside the lists can be typed; getChosenFont and getBorderSize parse
        // the text.
        cmbSize.setEditable(true);
        cmbBorderSize.setEditable(true);
        for (JComboBox<String> cmb : java.util.List.of(cmbFont, cmbStyle, cmbSize, cmbBorderSize))
            cmb.addActionListener(e -> updateExample());
        // Each group makes its three buttons mutually exclusive.
        ButtonGroup bgHorizontal = new ButtonGroup();
        ButtonGroup bgVertical = new ButtonGroup();
        for (int n = 0; n < 3; n++)
        {
            bgHorizontal.add(rbH[n]);
            bgVertical.add(rbV[n]);
            rbH[n].addActionListener(e -> updateExample());
            rbV[n].addActionListener(e -> updateExample());
        }

        lblExample.setOpaque(true);
        lblExample.setPreferredSize(new Dimension(160, 50));
        pnlExample.add(lblExample);
        JPanel pnlPreview = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 14));
        pnlPreview.setBorder(BorderFactory.createTitledBorder("Preview"));
        pnlPreview.add(pnlExample);

        JPanel pnlFields = new JPanel();
        pnlFields.setLayout(new BoxLayout(pnlFields, BoxLayout.Y_AXIS));
        pnlFields.setBorder(BorderFactory.createTitledBorder("Highlight"));
        pnlFields.add(row("Fill:", cmdFill, new JLabel("  Opacity"), sliderAlpha));
        pnlFields.add(row("Font:", cmbFont, cmbStyle, cmbSize, cmdFont));
        pnlFields.add(row("Horizontal:", rbH[0], rbH[1], rbH[2]));
        pnlFields.add(row("Vertical:", rbV[0], rbV[1], rbV[2]));
        pnlFields.add(row("Border:", cmdBorder, cmbBorderSize));
        pnlFields.add(row("Text:", new JScrollPane(taText)));
        pnlFields.add(row("", cbFrozen));

        JPanel pnlCenter = new JPanel(new BorderLayout());
        pnlCenter.add(pnlPreview, BorderLayout.NORTH);
        pnlCenter.add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlCenter, BorderLayout.CENTER);

        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Ok writes the values, then disposes, which returns control to activate.
        cmdOk.addActionListener(e -> { getValues(); dispose(); });
        cmdCancel.addActionListener(e -> dispose());
        // Set As Default leaves the dialog open and the object unchanged.
        cmdDefault.addActionListener(e -> saveDefaults());
        pnlButtons.add(cmdOk);
        pnlButtons.add(cmdCancel);
        pnlButtons.add(cmdDefault);
        getContentPane().add(pnlButtons, BorderLayout.PAGE_END);
        pack();
    }
}
