package ingen.oasis.manufacturers;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Modal dialog: search manufacturers by name or display ID and choose some of them. */
public class ManufacturerFind {

    /** The chosen manufacturers; null when cancelled or refused. */
    public static CHSC_MANUFACTURERS[] activate(Component cmp) {
        try {
            UserContext context = UserLogin.getContext(cmp, 64, 2);
            return new ManufacturerFind().show(cmp, context);
        } catch (Exception ex) {
            Message.msg(cmp, "Manufacturer Find", ex);
            return null;
        }
    }

    private CHSC_MANUFACTURERS[] show(Component cmp, UserContext context) {
        Window owner = cmp == null ? null : (cmp instanceof Window ? (Window) cmp : SwingUtilities.getWindowAncestor(cmp));
        JDialog dlg = new JDialog(owner, "Find Manufacturers", JDialog.DEFAULT_MODALITY_TYPE);
        JTextField tfName = new JTextField(20);
        tfName.setName("name");
        JCheckBox chActiveOnly = new JCheckBox("Active only", true);
        chActiveOnly.setName("activeOnly");
        JButton cmdFind = new JButton("Find");
        JList<CHSC_MANUFACTURERS> list = new JList<>();
        list.setName("list");
        list.setVisibleRowCount(15);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean bSelected, boolean bFocus) {
                CHSC_MANUFACTURERS m = (CHSC_MANUFACTURERS) value;
                return super.getListCellRendererComponent(l, m.getManufacturerName() + " (" + m.getDisplayID() + ")", index, bSelected, bFocus);
            }
        });
        JButton cmdOK = new JButton("OK");
        JButton cmdCancel = new JButton("Cancel");
        CHSC_MANUFACTURERS[][] result = new CHSC_MANUFACTURERS[1][];

        Runnable find = () -> {
            try (UserContext ctx = context.startTransaction()) {
                String strName = tfName.getText().trim();
                String strPattern = strName.isEmpty() ? null : "%" + strName.replace('*', '%') + "%";
                list.setListData(CHSC_MANUFACTURERS_Factory.getInstance().getManufacturers(ctx, null, strPattern, chActiveOnly.isSelected()));
            } catch (Exception ex) {
                Message.msg(dlg, "Manufacturer Find", ex);
            }
        };
        tfName.addActionListener(e -> find.run());
        cmdFind.addActionListener(e -> find.run());
        cmdOK.addActionListener(e -> {
            List<CHSC_MANUFACTURERS> sel = list.getSelectedValuesList();
            result[0] = sel.toArray(new CHSC_MANUFACTURERS[0]);
            dlg.dispose();
        });
        cmdCancel.addActionListener(e -> dlg.dispose());

        JPanel pnlFind = new JPanel();
        pnlFind.add(new JLabel("Name:"));
        pnlFind.add(tfName);
        pnlFind.add(chActiveOnly);
        pnlFind.add(cmdFind);
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(cmdOK);
        pnlButtons.add(cmdCancel);
        dlg.getContentPane().add(pnlFind, BorderLayout.NORTH);
        dlg.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dlg.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.pack();
        dlg.setLocationRelativeTo(owner);
        dlg.setVisible(true);
        return result[0];
    }
}
