import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** The game running in MicroEmulator's Headless launcher: keys in, its state read by reflection. */
class Game {
    /**
     * These are the raw key codes the emulator turns into game actions. SOFT2 is the -7 that
     * quits.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT2 = -7;
    final ClassLoader loader;

    /** Starts the MIDlet and picks the hero's sex on its first screen. */
    Game(boolean male) throws Exception {
        Headless.main(new String[] {"ARPGMIDlet"});
        // The MIDlet's classes come from the emulator's loader. All reflection goes through it,
        // because the test's own copies would be different classes.
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // gameLogic is set only once the MIDlet has started.
        waitFor(() -> logic() != null);
        if (!male) {
            // RIGHT picks female. FIRE waits until the choice is stored, so start() sees it.
            key(RIGHT);
            waitFor(() -> !(Boolean) get("GameCanvas", "isMale"));
        }
        key(FIRE);
        waitFor(() -> get(logic(), "player") != null);
    }

    void key(int code) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
    }

    /** Presses the key and waits for what it does. */
    void key(int code, Callable<Boolean> done) throws Exception {
        key(code);
        waitFor(done);
    }

    Object logic() throws Exception {
        return get("ARPGMIDlet", "gameLogic");
    }

    Object player() throws Exception {
        return get(logic(), "player");
    }

    Object create(String className, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            // Integer arguments match int parameters. Any other argument must match its parameter
            // type exactly.
            types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
        }
        return loader.loadClass(className).getConstructor(types).newInstance(args);
    }

    /** A static method when the target is a class name, else the object's method. */
    Object call(Object target, String method, Object... args) throws Exception {
        // Methods are matched by name and argument count only, among the class's own methods, and
        // the first match is called.
        for (java.lang.reflect.Method m : type(target).getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** A static field when the target is a class name, else the object's field. */
    Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof String ? null : target);
    }

    int getInt(Object target, String name) throws Exception {
        // This works only for int fields. byte and short fields are read through Number.
        return (Integer) get(target, name);
    }

    void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof String ? null : target, value);
    }

    /** The value at the index in the type's record of the data table, as the characters read it. */
    int record(int type, int index) throws Exception {
        byte[] table = (byte[]) get("GameCanvas", "records");
        // Same place as readShort uses. Example: type 12, index 2 is byte 2 + 360 + 4 = 366.
        int pos = 2 + type * getInt("GameCanvas", "recordSize") + index * 2;
        return (table[pos] & 0xff) << 8 | table[pos + 1] & 0xff;
    }

    /** The colour of an image: each placeholder has its own. */
    static int colour(Object image) {
        // Reads the top-left pixel.
        return colour(image, 0, 0);
    }

    static int colour(Object image, int x, int y) {
        int[] pixel = new int[1];
        ((javax.microedition.lcdui.Image) image).getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0];
    }

    int colour(String png) throws Exception {
        return colour(call("GameCanvas", "loadImage", png));
    }

    private Class<?> type(Object target) throws Exception {
        return target instanceof String ? loader.loadClass((String) target) : target.getClass();
    }

    private Field field(Object target, String name) throws Exception {
        Field f = type(target).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Waits until the condition holds, read between the game's key handling and frame steps. */
    void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds, polled every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private boolean holds(Callable<Boolean> condition) throws Exception {
        Object logic = logic();
        // The game has not started yet, so keep waiting.
        if (logic == null) {
            return false;
        }
        // This is the same lock the game's synchronized methods hold.
        synchronized (logic) {
            return condition.call();
        }
    }
}
