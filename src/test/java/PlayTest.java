/*
 * Drives the game with key presses through the Game harness and waits for the resulting state. The
 * tests cover walking within the area, damage and the loot effect's lifetime, talking to
 * townsfolk, and the soft key stopping the frame loop.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PlayTest {
    @Test
    public void arrowsWalkTheHeroInsideTheArea() throws Exception {
        Game game = new Game(true);
        Object hero = game.player();
        // it starts at the walk area's top left corner: left and up do nothing
        game.key(Game.LEFT);
        game.key(Game.UP);
        // One RIGHT press moves 4 pixels and sets facing to -1 and the walk animation.
        game.key(Game.RIGHT, () -> game.getInt(hero, "posX") == 4);
        assertEquals(0, game.getInt(hero, "posY"));
        assertEquals(-1, game.getInt(hero, "facing"));
        assertEquals(1, game.getInt(hero, "animState"));
        // One DOWN press moves 2 pixels, and stance 1 is down.
        game.key(Game.DOWN, () -> game.getInt(hero, "posY") == 2);
        assertEquals(1, ((Number) game.get(hero, "stance")).intValue());
        // The walk animation ends and update puts the hero back to standing.
        game.waitFor(() -> game.getInt(hero, "animState") == 0);
    }

    @Test
    public void fireHitsTheEnemyInFrontAndItsLootDropsThenGoes() throws Exception {
        Game game = new Game(true);
        Object hero = game.player();
        for (int i = 0; i < 17; i++) {
            game.key(Game.DOWN);
        }
        // Seventeen DOWN presses give 34 pixels and one RIGHT press gives 4, which puts the hero
        // on the first enemy's line.
        game.key(Game.RIGHT, () -> game.getInt(hero, "posY") == 34 && game.getInt(hero, "posX") == 4);
        Object[] slots = (Object[]) game.get("GameCanvas", "battleSlots");
        Object enemy = slots[3];
        // attack 12 against defence 2, then against 50: still 1
        game.key(Game.FIRE, () -> game.getInt(enemy, "hp") == 10 && game.getInt(enemy, "floatTimer") > 0);
        assertEquals(10, game.getInt(enemy, "damage"));
        assertEquals(2, game.getInt(hero, "animState"));
        // The enemy in slot 4 is not hit, so its hp still equals its record's value.
        assertEquals(game.record(13, 2), game.getInt(slots[4], "hp"));
        game.set(enemy, "defense", 50);
        game.key(Game.FIRE, () -> game.getInt(enemy, "hp") == 9);
        game.set(enemy, "defense", 2);
        // hp 9 minus damage 10 goes below 0, so it is clamped to 0 and the enemy is hidden.
        game.key(Game.FIRE, () -> (Boolean) game.get(enemy, "hidden"));
        assertEquals(0, game.getInt(enemy, "hp"));
        Vector<?> effects = (Vector<?>) game.get(game.logic(), "effects");
        assertEquals(1, effects.size());
        Object loot = ((Object[]) game.get(effects.get(0), "particles"))[0];
        // Ageing the loot particle to its life ends the effect, and update then drops it from the
        // list.
        game.set(loot, "age", game.getInt(loot, "life"));
        game.waitFor(effects::isEmpty);
    }

    @Test
    public void fireAtATownspersonShowsItsQuestLineOrTheNoQuestLine() throws Exception {
        Game game = new Game(true);
        String[] lines = (String[]) game.get(game.get("GameCanvas", "currentQuest"), "dialogues");
        // the hero starts facing the marked townsperson
        game.key(Game.FIRE, () -> game.get(game.logic(), "dialogue") != null);
        assertEquals(lines[0], game.get(game.logic(), "dialogue"));
        // Talking must not start the attack animation.
        assertNotEquals(2, game.getInt(game.player(), "animState"));
        game.key(Game.FIRE, () -> game.get(game.logic(), "dialogue") == null);
        game.key(Game.RIGHT);
        game.key(Game.FIRE, () -> game.get(game.logic(), "dialogue") != null);
        // After moving, the townsperson in front has no step flag set, so the no-quest line shows.
        assertEquals(lines[10], game.get(game.logic(), "dialogue"));
    }

    @Test
    public void softKeyQuitsAndTheFrameLoopStops() throws Exception {
        Game game = new Game(true);
        game.key(Game.SOFT2, () -> game.get("ARPGMIDlet", "instance") == null);
        Thread.sleep(100);
        int frameTime = game.getInt(game.player(), "frameTime");
        Thread.sleep(300);
        // frameTime does not change after quitting, which shows the frame steps have stopped.
        assertEquals(frameTime, game.getInt(game.player(), "frameTime"));
    }
}
