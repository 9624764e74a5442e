// Stand-in for the app framework's ThreadPool: runs background jobs on a shared pool.
package ctrip.android.basebusiness.sotp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Daemon threads, so pending background jobs do not keep the process alive.
            Thread thread = new Thread(runnable, "ThreadPool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
