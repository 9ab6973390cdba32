package com.syderix.manage.host;

import android.graphics.BitmapFactory;

import com.syderix.manage.retrofit.RetrofitManager;
import com.syderix.manage.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The start (README: mvn -q test-compile exec:exec@start): runs the app under Robolectric with
 * Device as its phone and user, prints the screen, then reads commands line by line from
 * standard input (a terminal or a piped file) until EOF or quit, printing the screen after each.
 * Its name does not end with Test, so mvn test leaves it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String HELP = String.join("\n",
            "commands:",
            "  show              print the screen again",
            "  tap ID [N]        tap the view with this id (the Nth one, from 0, in a list)",
            "  type ID TEXT...   put TEXT into the text field ID",
            "  enter ID          press Enter in the text field ID",
            "  back              the back key (it also leaves another app, and refuses a permission prompt;",
            "                    in WeChat Pay: the payer closes it, unpaid)",
            "  wait [MS]         let background work finish; with MS, let MS of app time pass first",
            "  allow | deny      answer the permission prompt (or the all-files-access settings page)",
            "  scan CODE         answer the camera scanner with CODE, or show CODE to the screen's camera",
            "  pick PATH         answer the picker or the camera with this file",
            "  wxlogin CODE      answer the WeChat login in front, with this authorisation code",
            "  open MOBILE       the WeChat friend with this phone account opens the last web page shared",
            "  png FILE          save a picture of the screen",
            "  launch            open the app from the launcher, once it has closed",
            "  quit              stop (so does the end of the input)");

    static {
        // Drawing (png) needs Robolectric's native graphics, which exist only for some machines;
        // elsewhere the start runs in the default (legacy) mode and png says it cannot draw.
        if (System.getProperty("robolectric.graphicsMode") == null && nativeGraphicsHere()) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
    }

    @Test
    public void run() throws Exception {
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        boolean echo = System.console() == null;

        // The backend stand-in, and the setting that points the app at it
        BackendServer server = BackendServer.start();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, server.baseUrl());

        Device device = new Device();
        if (device.canDraw()) {
            fillJniConstants();
        }
        out.println("数云追码 under Robolectric, its backend stand-in at " + server.baseUrl() + "; type help for the commands.");
        try {
            device.start();
        } catch (RuntimeException | Error e) {
            crash(out, e);
        }
        out.print(device.screen());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                out.println("> " + line);
            }
            String[] words = line.split("\\s+", 3);
            String command = words[0].toLowerCase(Locale.ROOT);
            if (command.equals("quit") || command.equals("exit")) {
                break;
            }
            try {
                if (!run(device, server, command, words, line, out)) {
                    continue;
                }
            } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException e) {
                out.println("error: " + e.getMessage());
                continue;
            } catch (RuntimeException | Error e) {
                crash(out, e);
            }
            out.print(device.screen());
        }
    }

    /** Runs one command; false when there is no screen to print after it. */
    private static boolean run(Device device, BackendServer server, String command, String[] words, String line, PrintStream out) throws Exception {
        switch (command) {
            case "help":
                out.println(HELP);
                return false;
            case "show":
                device.settle();
                return true;
            case "tap":
                device.tap(arg(words, 1, "tap ID [N]"), words.length > 2 ? number(words[2]) : 0);
                return true;
            case "type": {
                String id = arg(words, 1, "type ID TEXT...");
                device.type(id, words.length > 2 ? words[2] : "");
                return true;
            }
            case "enter":
                device.enter(arg(words, 1, "enter ID"));
                return true;
            case "back":
                device.back();
                return true;
            case "wait":
                if (words.length > 1) {
                    device.waitFor(number(words[1]));
                } else {
                    device.settle();
                }
                return true;
            case "allow":
                device.allow();
                return true;
            case "deny":
                device.deny();
                return true;
            case "scan":
                device.scan(rest(line, "scan CODE"));
                return true;
            case "pick":
                device.pick(rest(line, "pick PATH"));
                return true;
            case "wxlogin":
                device.wxLogin(rest(line, "wxlogin CODE"));
                return true;
            case "open":
                out.println("the share page says: " + device.open(rest(line, "open MOBILE"), server));
                return false;
            case "launch":
                if (device.activity() != null) {
                    throw new IllegalStateException("the app is open already");
                }
                device.start();
                return true;
            case "png": {
                String file = rest(line, "png FILE");
                device.png(file);
                out.println("saved " + new File(file).getAbsolutePath());
                return false;
            }
            default:
                out.println("error: unknown command " + command + " (help lists them)");
                return false;
        }
    }

    private static String arg(String[] words, int index, String usage) {
        if (words.length <= index) {
            throw new IllegalArgumentException("usage: " + usage);
        }
        return words[index];
    }

    /** Everything after the command word, spaces included. */
    private static String rest(String line, String usage) {
        String[] parts = line.split("\\s+", 2);
        if (parts.length < 2) {
            throw new IllegalArgumentException("usage: " + usage);
        }
        return parts[1];
    }

    private static int number(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + word);
        }
    }

    /** The app threw: show where, and go on with what is left, as a tester would. */
    private static void crash(PrintStream out, Throwable e) {
        out.println("app crashed: " + e);
        Throwable cause = e;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
            out.println("  caused by: " + cause);
        }
        int shown = 0;
        for (StackTraceElement frame : cause.getStackTrace()) {
            if (frame.getClassName().startsWith("com.syderix.manage.") && !frame.getClassName().startsWith("com.syderix.manage.host.")) {
                out.println("    at " + frame);
                if (++shown == 8) {
                    break;
                }
            }
        }
        for (int i = 0; shown == 0 && i < Math.min(5, cause.getStackTrace().length); i++) {
            // not in the app's own code: where it happened in the libraries
            out.println("    at " + cause.getStackTrace()[i]);
        }
    }

    /**
     * Native graphics fill libnativehelper's JNI constants on their first use with no lock between threads, so
     * two of the app's image threads doing that at once abort the whole start ("JniConstants: Class not
     * found"). Reading a file descriptor here, on the main thread, fills them first.
     */
    private static void fillJniConstants() throws IOException {
        File empty = File.createTempFile("start", ".png");
        try (FileInputStream in = new FileInputStream(empty)) {
            BitmapFactory.decodeFileDescriptor(in.getFD());
        } finally {
            empty.delete();
        }
    }

    /** Whether Robolectric ships its native graphics library for this machine. */
    private static boolean nativeGraphicsHere() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
        String dir;
        String library;
        if (os.contains("linux")) {
            dir = "linux";
            library = "librobolectric-nativeruntime.so";
        } else if (os.contains("mac")) {
            dir = "mac";
            library = "librobolectric-nativeruntime.dylib";
        } else if (os.contains("win")) {
            dir = "windows";
            library = "robolectric-nativeruntime.dll";
        } else {
            return false;
        }
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            arch = "x86_64";
        } else if (arch.equals("aarch64") || arch.equals("arm64")) {
            arch = "aarch64";
        } else {
            return false;
        }
        return Start.class.getClassLoader().getResource("native/" + dir + "/" + arch + "/" + library) != null;
    }
}
