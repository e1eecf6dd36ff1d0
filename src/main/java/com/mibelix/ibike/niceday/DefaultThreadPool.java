package com.mibelix.ibike.niceday;

/**
 * The older screens' name for the request pool: hands on to network.DefaultThreadPool.
 */
public class DefaultThreadPool {

    private static final DefaultThreadPool INSTANCE = new DefaultThreadPool();

    private DefaultThreadPool() {
    }

    public static DefaultThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable request) {
        com.mibelix.ibike.network.DefaultThreadPool.getInstance().execute(request);
    }
}
