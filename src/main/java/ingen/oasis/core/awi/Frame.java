package ingen.oasis.core.awi;

/** The window around an awi page; its task bar (the quick searches) shows until a page hides it. */
public class Frame {
    /**
     * Shown by default; a page must call showTaskBar(false) to hide it.
     */
    boolean bTaskBar = true;

    public void showTaskBar(boolean b) {
        bTaskBar = b;
    }

    public boolean isTaskBarShown() {
        return bTaskBar;
    }
}
