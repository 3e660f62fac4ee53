package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import norian.io.FileName;

/**
 * An image model whose images are a row's photo (getBaseImage), else a stock picture
 * (getDefaultImage), scaled to fit a square of the size asked for.
 */
public abstract class PhotoImage_model extends AImageModel {

    protected abstract ImageIcon getBaseImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception;

    protected abstract ImageIcon getDefaultImage(int nType, int nSize);

    /** The row's photo at the size, null when it has none. */
    public ImageIcon getAsImage(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
        ImageIcon ii = getBaseImage(context, nType, strDBID, nID, nSize);
        return ii == null ? null : scale(ii, nSize);
    }

    /** The row's photo (else the stock picture) at the size as a PNG in the image folder; null when there is neither. */
    public File getAsFile(UserContext context, int nType, String strDBID, int nID, int nSize) throws Exception {
        ImageIcon ii = getAsImage(context, nType, strDBID, nID, nSize);
        if (ii == null) {
            ii = getDefaultImage(nType, nSize);
        }
        // A width of 0 or less also covers an image that failed to load.
        if (ii == null || ii.getIconWidth() <= 0) {
            return null;
        }
        // One file per type, database, ID and size, e.g. Photo_2_MAIN_15_64.png. It is rewritten
        // on each call, so a changed photo replaces the old file.
        File file = new File(getImageFolder(), FileName.zapBadCharacters("Photo_" + nType + "_" + strDBID + "_" + nID + "_" + nSize + ".png"));
        // Drawn onto an ARGB image so transparency survives in the PNG.
        BufferedImage bi = new BufferedImage(ii.getIconWidth(), ii.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(ii.getImage(), 0, 0, null);
        g.dispose();
        ImageIO.write(bi, "PNG", file);
        return file;
    }

    static ImageIcon scale(ImageIcon ii, int nSize) {
        // Scales the longer side to nSize, keeping proportions: 200x100 at 64 gives 64x32, and
        // neither side drops below 1. Smaller images are enlarged. A size of 0 or less, or an
        // unloaded image, is returned as is.
        int nSide = Math.max(ii.getIconWidth(), ii.getIconHeight());
        if (nSize <= 0 || nSide <= 0 || nSide == nSize) {
            return ii;
        }
        double s = nSize / (double) nSide;
        return new ImageIcon(ii.getImage().getScaledInstance(Math.max(1, (int) (ii.getIconWidth() * s)),
                Math.max(1, (int) (ii.getIconHeight() * s)), Image.SCALE_SMOOTH));
    }
}
