package stubs.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Host stand-in: what Android's runtime sets up before an app starts. There, a thread's uncaught
 * exception reaches the runtime's default handler, which logs it (FATAL EXCEPTION) and ends the
 * app's process; the app's own handler (MyCrashHandler) records it first and hands it on. Here the
 * JVM runs the tests too, so the handler logs the crash and leaves the JVM running. It is put in
 * place again before each test, as each start of the app is a new process with its own runtime
 * (otherwise the handlers of earlier starts would hand on to each other). Registered as a
 * surefire listener in pom.xml, so it is in place before any application is created.
 */
public class HostRuntime extends RunListener {
    private static final Thread.UncaughtExceptionHandler RUNTIME = (thread, e) -> {
        System.err.println("FATAL EXCEPTION: " + thread.getName());
        e.printStackTrace();
    };

    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME);
    }

    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME);
    }
}
