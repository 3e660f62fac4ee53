package ingen.oasis.swing.attachments;

import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

/** A form control listing a row's attachments; files added are saved with the row. */
public interface IAttachmentPanel extends IControl {
    void setup(UserContext context, Object parent, DBObject dbo, boolean bReadOnly);

    /**
     * True while added files wait to be saved.
     */
    boolean isDirty();

    /**
     * Writes the files added since setup.
     */
    void save() throws SQLException;
}
