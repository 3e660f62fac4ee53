// Stand-in for the maker's norian.pdf library (rendering by pdfbox).
package norian.pdf.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/** Shows the pages of a PDF file one under the other, in a scroll pane. */
public class Viewer extends JPanel {
    private final JPanel pages = new JPanel();

    public Viewer() {
        super(new BorderLayout());
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.setBackground(Color.GRAY);
        JScrollPane sp = new JScrollPane(pages);
        sp.getVerticalScrollBar().setUnitIncrement(16);
        sp.setPreferredSize(new Dimension(640, 560));
        add(sp, BorderLayout.CENTER);
    }

    /** Renders the pages in the calling thread and shows them on the event thread. */
    public void setValues(File file) throws Exception {
        List<BufferedImage> images = new ArrayList<>();
        try (PDDocument doc = Loader.loadPDF(file)) {
            PDFRenderer r = new PDFRenderer(doc);
            for (int i = 0; i < doc.getNumberOfPages(); i++) images.add(r.renderImage(i, 1f));
        }
        Runnable show = () -> {
            pages.removeAll();
            for (BufferedImage img : images) {
                JLabel page = new JLabel(new ImageIcon(img));
                page.setAlignmentX(CENTER_ALIGNMENT);
                page.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
                pages.add(page);
                pages.add(Box.createVerticalStrut(8));
            }
            revalidate();
            repaint();
        };
        if (SwingUtilities.isEventDispatchThread()) show.run();
        else SwingUtilities.invokeLater(show);
    }
}
