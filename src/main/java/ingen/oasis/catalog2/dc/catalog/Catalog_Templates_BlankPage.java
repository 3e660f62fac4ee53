/*
 * Catalog template entry shown as an icon label reading "Blank Page". Clicking the label selects
 * this entry in the catalog's selection model. Dragging the label hands over the whole entry
 * through the inner Dragger. getPages gives a fresh one-item list holding a BlankPage for the
 * caller's context.
 */
package ingen.oasis.catalog2.dc.catalog;

import ingen.oasis.catalog2.dc.Catalog;
import ingen.oasis.core.MainFontAdjust;
import ingen.oasis.submittals2.util.BlankPage;

import istad.chs.UserContext;
import istad.chs.submittals.ImageDataView;

import java.util.ArrayList;

import javax.swing.JPanel;

import norian.swing.dnd.Dragger;

/**
 * A draggable template entry that supplies a single blank page for a submittal row.
 */
public class Catalog_Templates_BlankPage extends JPanel {
	Catalog catalog;
	
	/** Always returns exactly one blank page. */
	public ArrayList<ImageDataView> getPages(UserContext context) throws Exception {
		ArrayList<ImageDataView> pages = new ArrayList<ImageDataView>();
		pages.add(new BlankPage(context, BlankPage.BLANK));
		return pages;
	}
	
	public Catalog_Templates_BlankPage(Catalog catalog) {
		this.catalog = catalog;
		// This creates lblCatalogNumber, so it must run before the font adjustment and the
		// Dragger, which both use that label and would otherwise get null.
		initComponents();
		
		MainFontAdjust.adjustSize(lblCatalogNumber);
		
		// The Dragger attaches itself to lblCatalogNumber.
		new Catalog_Templates_BlankPage_Dragger();
	}
	
	public class Catalog_Templates_BlankPage_Dragger extends Dragger {
		public Catalog_Templates_BlankPage_Dragger() {
			super(lblCatalogNumber);
		}
		public Object getSelected() {
			// The drag carries the outer panel, not the label, so the drop side receives this
			// template entry itself.
			return Catalog_Templates_BlankPage.this;
		}
		public void dropSuccess(Object o, boolean bMove) {
			// no-op
		}
	}
	
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		lblCatalogNumber = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

		lblCatalogNumber.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/catalog2/dc/catalog/SubmittalBlankPage.png")));
		lblCatalogNumber.setText("Blank Page");
		lblCatalogNumber.setPreferredSize(new java.awt.Dimension(150, 16));
		lblCatalogNumber.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				// catalog is read when the click happens; it was assigned before initComponents.
				catalog.getSelectionModel().setSelected(Catalog_Templates_BlankPage.this);
			}
		});
		jPanel1.add(lblCatalogNumber);

		add(jPanel1, java.awt.BorderLayout.PAGE_START);
	}

	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblCatalogNumber;
}
