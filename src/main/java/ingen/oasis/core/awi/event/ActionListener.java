package ingen.oasis.core.awi.event;

/** Takes the commands of an awi page; a null event when the page opens. */
public interface ActionListener {
    /**
     * Must accept a null event, sent when the page opens.
     */
    void actionPerformed(ActionEvent e);
}
