/*
 * Holds the harness that every test class shares. start boots MicroEmulator headless and waits
 * until the menu shows. After that, tests act on the game in two ways: through MicroEmulator's
 * DisplayAccess, which sends commands and keys as a user would, and through reflection, which
 * reads and writes fields and calls methods by name. Every wait goes through await, which polls
 * with a 15-second limit. frame, freeze, awaitLevel and awaitEvents decide when the game moves on,
 * so that tests can set fields between its steps. The statics game and g are shared by all tests
 * in a JVM.
 */
package fire;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet fire.Fire inside MicroEmulator, as the phone does, once per test JVM (the
 * build forks one for each test class). The game's classes live in MicroEmulator's MIDlet class
 * loader, so its objects are reached here by reflection, by field and method name.
 */
public abstract class Phone {
    /** The running GameCanvas, once the menu shows. */
    static Object game;
    /**
     * This is an off-screen 176 by 144 Graphics that tests pass to draw methods, so drawing does
     * not need the display.
     */
    static Graphics g;

    @BeforeClass
    public static void start() throws Exception {
        // @BeforeClass runs for each subclass, so a second class in the same JVM reuses the
        // running MIDlet rather than booting another.
        if (game != null) {
            return;
        }
        Headless.main(new String[] {"--device", "org/microemu/device/default/fire.xml", "fire.Fire"});
        // The menu counts as up only once the MIDlet exists, its gameCanvas is set, the state is 1
        // and no thread is still running LoadingScreen code.
        await("the menu", () -> MIDletBridge.getCurrentMIDlet() != null
                && get(MIDletBridge.getCurrentMIDlet(), "gameCanvas") != null
                && num(get(MIDletBridge.getCurrentMIDlet(), "gameCanvas"), "state") == 1
                && !running("fire.Fire$LoadingScreen"));
        // the loader's last call, setCurrent, shows the canvas on the event thread
        awaitEvents();
        game = get(MIDletBridge.getCurrentMIDlet(), "gameCanvas");
        // g is taken from the image once and reused by every test in the JVM.
        g = Image.createImage(176, 144).getGraphics();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void command(String name) throws Exception {
        // The command is found through the canvas field that holds it, such as "cmdPlay", and is
        // handed to the display as if a user had chosen it.
        display().commandAction((Command) get(game, name), (Displayable) game);
    }

    /** The labels of the canvas's commands, sorted. */
    static List<String> commands() throws Exception {
        // getCommands is reached by reflection with setAccessible.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        List<String> labels = new ArrayList<>();
        for (Object c : (Vector<?>) m.invoke(game)) {
            labels.add(((Command) c).getLabel());
        }
        // Sorting lets tests compare the labels with a fixed list, whatever order they were added
        // in.
        Collections.sort(labels);
        return labels;
    }

    /** The key code the device gives a game action such as Canvas.UP. */
    static int keyOf(int gameAction) {
        // The device file decides which key code each game action gets, so the arrow tests ask for
        // the code here rather than fixing one.
        return ((Canvas) game).getKeyCode(gameAction);
    }

    /** Back to the menu from play or the scores, Play, then waits for level 1 to run with its commands. */
    static void play() throws Exception {
        // Play is only offered on the menu, so from play or from the scores the test goes back to
        // the menu first.
        if (num(game, "state") != 1) {
            command("cmdMenu");
        }
        command("cmdPlay");
        awaitLevel();
    }

    /**
     * Waits for the loader thread to have entered play and ended, then for the repaints that its
     * commands asked for to be drawn.
     */
    static void awaitLevel() throws Exception {
        // State 2 alone is not enough, because the LoadThread may still be running; both
        // conditions must hold before the level counts as ready.
        await("play", () -> num(game, "state") == 2 && !running("fire.LoadThread"));
        ((Canvas) game).serviceRepaints();
    }

    /** Pauses play and waits for the paused frame to pass, so the test alone moves the game on. */
    static void freeze() throws Exception {
        command("cmdPause");
        awaitPausedFrame();
    }

    /** Waits for the RepaintThread's one paused frame, then for any repaint still asked for. */
    static void awaitPausedFrame() throws Exception {
        Object loop = get(game, "loop");
        // pausedTicks counts passes made while paused, so any value above 0 means a paused frame
        // has already gone by.
        await("the paused frame", () -> num(loop, "pausedTicks") > 0);
        ((Canvas) game).serviceRepaints();
    }

    /** Plays one frame as the RepaintThread does: a repaint, drawn on MicroEmulator's event thread. */
    static void frame() {
        ((Canvas) game).repaint();
        ((Canvas) game).serviceRepaints();
    }

    /** Waits for MicroEmulator's event thread to have handled the events, such as keys, queued before. */
    static void awaitEvents() throws Exception {
        AtomicBoolean handled = new AtomicBoolean();
        // callSerially queues the flag behind every event already waiting, so once the flag is
        // set, those events have been handled.
        display().getDisplay().callSerially(() -> handled.set(true));
        await("the events", handled::get);
    }

    /** Whether some thread runs code of that class, such as a loader's run(). */
    static boolean running(String className) {
        // A frame of the class anywhere in any thread's stack counts, including nested classes
        // named with $.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(e -> e.getClassName().equals(className));
    }

    /** One of the canvas's Vectors, such as "enemies". */
    @SuppressWarnings("unchecked")
    static Vector<Object> list(String name) throws Exception {
        return (Vector<Object>) get(game, name);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void await(String what, Check check) throws Exception {
        // The check runs before the first sleep, so a condition that already holds returns at
        // once; after that it runs every 20 ms until 15 seconds have passed, and any exception
        // from the check goes straight to the test.
        for (long end = System.currentTimeMillis() + 15000; !check.ok(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField sees a single class, so the loop walks up the superclasses to find
        // fields that a base class declares.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static int num(Object o, String name) throws Exception {
        // Reading through Number lets int and long fields such as score come back the same way, as
        // an int.
        return ((Number) get(o, name)).intValue();
    }

    static boolean is(Object o, String name) throws Exception {
        return (Boolean) get(o, name);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    /** Calls the method of that name and argument count, declared in o's class or above. */
    static Object call(Object o, String name, Object... args) throws Exception {
        // A method matches by name and argument count only; of two overloads with the same count,
        // whichever getDeclaredMethods returns first is used.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Builds a game object through the MIDlet's class loader. */
    static Object make(String className, Object... args) throws Exception {
        // The class must come from the game's class loader: a fire class loaded by the test's own
        // loader would be a different class from the one the MIDlet uses.
        Class<?> c = game.getClass().getClassLoader().loadClass("fire." + className);
        // As with call, the constructor is chosen by argument count alone.
        for (Constructor<?> k : c.getDeclaredConstructors()) {
            if (k.getParameterCount() == args.length) {
                k.setAccessible(true);
                return k.newInstance(args);
            }
        }
        throw new NoSuchMethodException(className);
    }

    static String kind(Object o) {
        // The simple name, such as "Cannon", is what tests compare enemy kinds against.
        return o.getClass().getSimpleName();
    }
}
