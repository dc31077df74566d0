package th.co.lorlelin.app;

import java.io.IOException;
import java.net.BindException;

import game.GameServer;
import shop.ShopServer;
import unnamed.ApiHelper;
import unnamed.AppConfig2;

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
        try {
            GameServer.start(Integer.getInteger("game.port", 18481));
        } catch (BindException alreadyServing) {
            // As above.
        }
        started = true;
    }

    /**
     * A second shop server whose version settings (shop.appVersion, shop.minAppVersion) are VERSION,
     * and the app's API pointed at it as the app points it at its host. Stop it when done.
     */
    public static ShopServer startWithVersion(String version) throws IOException {
        System.setProperty("shop.appVersion", version);
        System.setProperty("shop.minAppVersion", version);
        try {
            ShopServer server = ShopServer.start(0);
            ApiHelper.getInstance().init(AppConfig2.getHttpUrl() + "127.0.0.1:" + server.port() + AppConfig2.getApiUrl());
            return server;
        } finally {
            System.clearProperty("shop.appVersion");
            System.clearProperty("shop.minAppVersion");
        }
    }
}
