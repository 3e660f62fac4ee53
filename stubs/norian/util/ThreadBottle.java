// Stand-in for the maker's norian.util library.
package norian.util;

import java.util.LinkedList;

/** A named pool of worker threads running the Runnables added to it, in order. */
public class ThreadBottle {
    final String strName;
    final int nThreads;
    final LinkedList<Runnable> queue = new LinkedList<>();
    boolean bAutoStop;
    boolean bRunning;
    int nAlive;
    int nBusy;

    public ThreadBottle(String strName, int nThreads) {
        this.strName = strName;
        this.nThreads = Math.max(1, nThreads);
    }

    /** With auto-stop the workers end once the queue is empty. */
    public synchronized void setAutoStop(boolean b) {
        bAutoStop = b;
        notifyAll();
    }

    public synchronized void add(Runnable r) {
        queue.add(r);
        notifyAll();
    }

    public synchronized void start() {
        if (bRunning) {
            return;
        }
        bRunning = true;
        for (int i = 0; i < nThreads; i++) {
            nAlive++;
            new Thread(this::work, strName + "-" + (i + 1)).start();
        }
    }

    public synchronized boolean isRunning() {
        return bRunning;
    }

    public synchronized boolean haveThreads() {
        return nAlive > 0;
    }

    public synchronized void dropAllPendingWork() {
        queue.clear();
        notifyAll();
    }

    /** Blocks until the queue is empty and no work runs (at once when the pool is not started). */
    public synchronized void waitAllDone() {
        while ((bRunning && !queue.isEmpty()) || nBusy > 0) {
            try {
                wait();
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    void work() {
        while (true) {
            Runnable r;
            synchronized (this) {
                while (queue.isEmpty()) {
                    if (bAutoStop) {
                        if (--nAlive == 0) {
                            bRunning = false;
                        }
                        notifyAll();
                        return;
                    }
                    try {
                        wait();
                    } catch (InterruptedException ex) {
                        nAlive--;
                        if (nAlive == 0) {
                            bRunning = false;
                        }
                        notifyAll();
                        return;
                    }
                }
                r = queue.removeFirst();
                nBusy++;
            }
            try {
                r.run();
            } catch (Throwable t) {
                Debug.getInstance().log(t);
            } finally {
                synchronized (this) {
                    nBusy--;
                    notifyAll();
                }
            }
        }
    }
}
