package stubs.host;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Host stand-in: what Android's runtime sets up before an app starts. There, a thread's uncaught
 * exception reaches the runtime's default handler, which logs it (FATAL EXCEPTION) and ends the
 * app's process; the app's own handler (MyCrashHandler) records it first and hands it on. Here the
 * JVM runs the tests too, so the handler logs the crash and leaves the JVM running. Registered as a
 * surefire listener in pom.xml, so it is in place before any application is created.
 */
public class HostRuntime extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace();
        });
    }
}
