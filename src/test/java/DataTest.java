/*
 * Checks data loading through the Game harness. Each test starts a fresh game and reads private
 * state by reflection. The tests cover: the pack's role table matching the shared records array
 * and the characters' stats; quest 5's reward naming the chosen sex's weapon; and sprite animation
 * steps, loading from a stream and mirrored drawing.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.app.classloader.MIDletClassLoader;

public class DataTest {
    @Test
    public void packExpandsTheDataTableAndReadsEntries() throws Exception {
        Game game = new Game(true);
        Object pack = game.get("GameCanvas", "resourcePack");
        byte[] table = (byte[]) game.call(pack, "getBytes", "/role.bin");
        int index = (Integer) game.call(pack, "indexOf", "/role.bin");
        // The length stored for role.bin is shorter than the bytes getBytes returns.
        assertTrue(((short[]) game.get(pack, "lengths"))[index] < table.length);
        assertArrayEquals(table, (byte[]) game.get("GameCanvas", "records"));
        // Two leading bytes plus 21 records of 30 bytes, for types 0 to 20.
        assertEquals(2 + 21 * 30, table.length);
        Object enemy = ((Object[]) game.get("GameCanvas", "battleSlots"))[3];
        // Slot 3 holds type 12. Its maxHp is the record's value 2 and its defense is value 4; the
        // player's attack is type 0's value 9.
        assertEquals(game.record(12, 2), game.getInt(enemy, "maxHp"));
        assertEquals(game.record(12, 4), game.getInt(enemy, "defense"));
        assertEquals(game.record(0, 9), game.getInt(game.player(), "attack"));
        // A missing name gives index -1.
        assertEquals(-1, game.call(pack, "indexOf", "/missing.bin"));
        // the MIDlet's class loader reads the test pack from the test classes
        ((MIDletClassLoader) game.loader).addURL(DataTest.class.getProtectionDomain().getCodeSource().getLocation());
        Object text = game.create("ResourceTable", "/test.pak");
        assertEquals("精灵城的任务：\n和大家见见面吧。", game.call(text, "get", "/hello.txt"));
    }

    @Test
    public void questsNameTheRewardsOfTheHerosSex() throws Exception {
        Game game = new Game(true);
        String[] names = (String[]) game.get("GameCanvas", "equipNames");
        // quest 5 rewards equipNames[23] and the sex's weapon: 7 male, 17 female
        for (boolean male : new boolean[] {true, false}) {
            game.set("GameCanvas", "isMale", male);
            for (int i = 1; i <= 10; i++) {
                // Quests 1 to 10 are each built under the chosen sex before quest 5's lines are
                // read.
                game.create("QuestData", i);
            }
            String reward = ((String[]) game.get(game.create("QuestData", 5), "dialogues"))[0];
            assertTrue(reward, reward.contains(names[23]) && reward.contains(names[male ? 6 : 16]));
            // The other sex's weapon must not appear.
            assertFalse(reward, reward.contains(names[male ? 16 : 6]));
        }
    }

    @Test
    public void advanceFrameHoldsEachStepForItsDurationAndDrawMirrorsByFacing() throws Exception {
        Game game = new Game(true);
        Object hero = game.create("CharacterSprite", 0, 0);
        game.call(hero, "setAnimation", 1);
        byte[] walk = ((byte[][]) game.get(game.get(hero, "animData"), "cells"))[1];
        for (int step = 0; step < 2; step++) {
            // walk[step * 2 + 1] is the step's duration in ticks, and subFrame stays at the step
            // for that many advances. For example, a duration of 3 holds step 0 for three calls,
            // and the fourth call moves to step 1.
            for (int tick = 0; tick < walk[step * 2 + 1]; tick++) {
                game.call(hero, "advanceFrame");
                assertEquals(step, game.getInt(hero, "subFrame"));
            }
            assertFalse((Boolean) game.get(hero, "animDone"));
            game.call(hero, "advanceFrame");
        }
        // After both steps, subFrame wraps to 0 and animDone is set.
        assertEquals(0, game.getInt(hero, "subFrame"));
        assertTrue((Boolean) game.get(hero, "animDone"));
        game.call(hero, "advanceFrame");
        game.call(hero, "setAnimation", 2);
        // Changing animation resets frameTime and clears animDone.
        assertEquals(0, game.getInt(hero, "frameTime"));
        assertFalse((Boolean) game.get(hero, "animDone"));
        // a stream that hands over one byte a read gives the same animation
        Object slow = game.create("SpriteAnimation");
        game.call(slow, "load", new java.io.DataInputStream(new java.io.FilterInputStream(DataTest.class.getResourceAsStream("/m.dat")) {
            public int read(byte[] b, int off, int len) throws java.io.IOException {
                // Caps each bulk read at one byte, so the parts match only if load gathers short
                // reads.
                return super.read(b, off, Math.min(len, 1));
            }
        }));
        for (String part : new String[] {"frames", "frameDx", "frameDy", "cells"}) {
            // Wrapping each part in an Object array lets deepEquals compare plain and nested
            // arrays alike.
            assertTrue(part, java.util.Arrays.deepEquals(new Object[] {game.get(slow, part)}, new Object[] {game.get(game.get(hero, "animData"), part)}));
        }
        // the attack frame reaches 27 pixels ahead: left facing 1, right facing -1
        for (int facing : new int[] {1, -1}) {
            javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(100, 100);
            game.call(game.get(hero, "animData"), "draw", image.getGraphics(), game.get(hero, "sprite"), 50, 80, 2, facing);
            // The point 25 pixels ahead shows the sprite's colour; the point behind does not.
            assertEquals(game.colour("/man.png"), Game.colour(image, 50 - 25 * facing, 60));
            assertNotEquals(game.colour("/man.png"), Game.colour(image, 50 + 25 * facing, 60));
        }
    }
}
