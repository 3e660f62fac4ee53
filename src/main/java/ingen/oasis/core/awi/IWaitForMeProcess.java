package ingen.oasis.core.awi;

import istad.chs.UserContext;

/**
 * A job queued on the BackgroundTask; run on a context of its own.
 */
public interface IWaitForMeProcess {
    /**
     * The context is committed after run returns; an exception skips the commit.
     */
    void run(UserContext context);
}
