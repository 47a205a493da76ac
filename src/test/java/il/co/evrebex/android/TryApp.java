/*
 * Runs an interactive session, not a test. main runs the nested Session class through JUnitCore so
 * that Robolectric sets up the app, prints any failure traces, and exits with 0 on success or 1
 * otherwise. Session launches the splash screen and prints the screen's texts. It then reads one
 * command per line from standard input, runs it on the AppHost and prints the screen again, until
 * quit or the end of input.
 */
package il.co.evrebex.android;

import android.content.Intent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app from its launcher under Robolectric, with the stand-in server up (scripts/start.sh).
 * Prints the screen's texts, then reads: dump | click ID [N] | tap TEXT | type ID TEXT | swipe ID DIRECTION | back | shot FILE | quit.
 */
public class TryApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Session.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics and a fixed 360x640 dp xhdpi screen give shots and layout real pixel sizes.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = new AppHost();
            host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
            show(host, host.settle(2000, 20000) != null);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                // Splitting into at most three parts keeps spaces in the last argument of type;
                // tap splits again into two parts for the same reason.
                String[] p = line.trim().split("\\s+", 3);
                try {
                    switch (p[0]) {
                        case "quit": return;
                        case "dump": StringBuilder sb = new StringBuilder(); host.dump(host.front(), 0, sb); System.out.print(sb); break;
                        case "click": host.click(p[1], p.length > 2 ? Integer.parseInt(p[2]) : -1); break;
                        case "tap": host.tap(line.trim().split("\\s+", 2)[1]); break;
                        case "swipe": host.swipe(p[1], p.length > 2 ? p[2] : ""); break;
                        case "type": host.type(p[1], p.length > 2 ? p[2] : ""); break;
                        case "back": host.back(); break;
                        case "shot": System.out.println("wrote " + host.shot(p.length > 1 ? p[1] : "target/try/shot.png")); break;
                        // An empty line only redraws the screen.
                        case "": break;
                        default: System.out.println("unknown command: " + line);
                    }
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                show(host, host.settle(1500, 15000) != null);
            }
        }

        private static void show(AppHost host, boolean open) {
            // open is false when settle found no activity, so there are no texts to print.
            if (!open) { System.out.println("(no screen open)"); return; }
            System.out.println("== " + host.current().getClass().getSimpleName() + (host.windows().size() > 1 ? ", window in front:" : ""));
            for (String t : host.texts()) System.out.println("  " + t);
            // The prompt is flushed without a newline so that it shows before the next line is
            // read.
            System.out.print("> ");
            System.out.flush();
        }
    }
}
