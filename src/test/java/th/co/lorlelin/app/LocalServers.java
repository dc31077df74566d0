package th.co.lorlelin.app;

import java.io.IOException;
import java.net.BindException;

import shop.ShopServer;

/**
 * Starts the replacement servers of stubs/servers once for the whole run, on the ports that the
 * settings give (the same settings point the app's native config at them).
 */
public final class LocalServers {

    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        try {
            ShopServer.start(Integer.getInteger("shop.port", 18480));
        } catch (BindException alreadyServing) {
            // Another class loader of this run (or the start command) serves it already.
        }
        started = true;
    }
}
