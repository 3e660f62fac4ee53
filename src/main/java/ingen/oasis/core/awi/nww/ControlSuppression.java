package ingen.oasis.core.awi.nww;

import istad.chs.UserContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The controls of a layout left out for a user, by name (none when no names are given). */
public class ControlSuppression {
    final Set<String> suppressed = new HashSet<>();

    public ControlSuppression(UserContext context, String[] astrSuppressed) {
        // Null names leave the set empty, so every control is shown; a name given twice counts
        // once.
        if (astrSuppressed != null) {
            suppressed.addAll(Arrays.asList(astrSuppressed));
        }
    }

    public boolean isSuppressed(String strName) {
        return suppressed.contains(strName);
    }
}
