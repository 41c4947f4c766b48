package stubs.host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Host stand-in: the start command (mvn test -Pstart, see the README). It does what the phone
 * does when the user taps the app's icon: restores the app's storage from the last start
 * (target/app-data), creates the application named in the manifest, launches the launcher
 * activity (or -Dscreen=<activity class> with -Dextras=key=value;key=value, as another app or
 * the system would start it), lets the app run on its own timers for -Dseconds (default 8), taps
 * the views named in -Dtap=id,id (as the user's finger, each followed by 2 s), then prints the
 * activity in front and the texts on its screen (with its dialog), writes a screenshot to
 * target/screens/, and keeps the app's storage for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() throws Exception {
        String pkg = "com.norneto.sandeyiliao";
        File saved = new File("target/app-data");
        Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(pkg + "-dataDir");
        copy(saved.toPath(), data);
        AppHost host = new AppHost();

        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = host.app.getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            intent = new Intent().setClassName(pkg, screen);
            for (String pair : System.getProperty("extras", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        host.start(intent);
        host.run(Long.parseLong(System.getProperty("seconds", "8")) * 1000);
        for (String id : System.getProperty("tap", "").split(",")) {
            if (id.isEmpty()) continue;
            host.tap(id.trim());
            host.run(2000);
        }

        System.out.println("[host] in front: " + host.front().getClass().getName());
        for (String text : host.texts()) System.out.println("[host]   " + text);
        File png = host.screenshot(new File("target/screens/" + host.front().getClass().getSimpleName() + ".png"));
        System.out.println("[host] screenshot: " + png.getAbsolutePath());
        copy(data, saved.toPath());
    }

    private static void copy(Path from, Path to) throws Exception {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(dest);
                else Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
