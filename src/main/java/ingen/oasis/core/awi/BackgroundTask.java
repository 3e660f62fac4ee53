package ingen.oasis.core.awi;

import istad.chs.UserContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import norian.util.Debug;

/**
 * Runs queued jobs one at a time on a daemon thread, each on a new connection of the user that
 * queued it (the queuing request's connection may be gone by then).
 */
public class BackgroundTask {
    private static final BackgroundTask one = new BackgroundTask();

    /**
     * A single thread, so jobs run in the order queued and never overlap. Daemon, so queued jobs
     * do not keep the JVM from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BackgroundTask");
        t.setDaemon(true);
        return t;
    });

    public static BackgroundTask getInstance() {
        return one;
    }

    public void addTask(UserContext context, IWaitForMeProcess process) {
        executor.execute(() -> {
            // Commits only when run returns. An exception skips the commit and is logged, and the
            // next job still runs.
            try (UserContext contextT = context.cloneNewConnection()) {
                process.run(contextT);
                contextT.commit();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        });
    }
}
