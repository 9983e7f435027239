package com.android.lockscreen2345.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestExecutor {
	private static ExecutorService sExecutor = null;

    /**
     * Synchronized so that only one pool is created; a pool that has been shut down is replaced.
     */
    private static synchronized void ensureExecutor() {
        if(sExecutor == null || sExecutor.isShutdown()){
            sExecutor = null;
            // At most two requests run at once, and the rest wait in the queue.
            sExecutor = Executors.newFixedThreadPool(2);
        }
    }

    public static void execute(Runnable runnable){
        ensureExecutor();
        sExecutor.execute(runnable);
    }
}
