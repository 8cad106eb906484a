package testsupport;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import stubserver.BookServer;

/**
 * Runs the app under Robolectric against one in-process stub book server on a free loopback port.
 * The server's and this runner's classes stay outside the sandbox, so tests and the app share one server.
 */
public class ServerRunner extends RobolectricTestRunner {
    /**
     * Static, so exactly one server starts when the runner class loads, before any test runs, and
     * it serves every test.
     */
    public static final BookServer SERVER = start();

    private static BookServer start() {
        try {
            // Port 0 lets the system pick a free port.
            BookServer server = BookServer.start(0);
            System.setProperty("xssc.server", server.baseUrl());
            return server;
        } catch (java.io.IOException e) {
            // Without a server no test can run, so loading the runner fails.
            throw new IllegalStateException(e);
        }
    }

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // These packages load outside the sandbox, so the tests and the app see the same SERVER
        // instance.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("testsupport")
                .build();
    }
}
