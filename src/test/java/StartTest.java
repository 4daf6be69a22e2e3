/*
 * Checks what start and the constructor set up, and what the first frames do. The tests cover the
 * battle slots, townsfolk and quest stage; the hero's art by sex; enemy art and stats by the
 * player's level through the five shared image caches; and ornament frame widths and cycling.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startBuildsTheSceneAndFramesDrawIt() throws Exception {
        Game game = new Game(true);
        Object[] slots = (Object[]) game.get("GameCanvas", "battleSlots");
        assertSame(game.player(), slots[2]);
        assertEquals(1, game.getInt(slots[2], "level"));
        // Each enemy sits in slot type - 9.
        for (int type = 12; type < 20; type++) {
            assertEquals(type, game.getInt(slots[type - 9], "type"));
        }
        Object[] townsfolk = (Object[]) game.get(game.logic(), "townsfolk");
        for (int i = 0; i < 10; i++) {
            assertEquals(i + 2, game.getInt(townsfolk[i], "type"));
        }
        assertEquals(1, ((Number) game.get(game.get("GameCanvas", "currentQuest"), "stage")).intValue());
        // drawing the marked townsperson steps its marker
        int marker = game.getInt(townsfolk[0], "effectTimer");
        // Waits for frame steps to change the marker timer.
        game.waitFor(() -> game.getInt(townsfolk[0], "effectTimer") != marker);
    }

    @Test
    public void sexChoiceGivesTheHeroItsArt() throws Exception {
        Game male = new Game(true);
        // Each placeholder image has its own colour, so comparing colours identifies the art. The
        // male sprite is 16 wide and the female sprite is 20.
        assertEquals(male.colour("/man.png"), Game.colour(male.get(male.player(), "sprite")));
        assertEquals(16, male.getInt(male.player(), "spriteW"));
        Game female = new Game(false);
        assertEquals(female.colour("/women.png"), Game.colour(female.get(female.player(), "sprite")));
        assertEquals(20, female.getInt(female.player(), "spriteW"));
    }

    @Test
    public void enemyKindsTakeArtAndStatsByThePlayersLevel() throws Exception {
        Game game = new Game(true);
        Object[][] cases = {
            // kind, player's level, art, hp added, attack added
            {12, 1, "/e0.png", 0, 0}, {13, 9, "/e1.png", 0, 0}, {13, 10, "/e1_1.png", 0, 10},
            {14, 1, "/e2.png", 0, 0}, {18, 27, "/e2_1.png", 0, 0}, {18, 28, "/e2_2.png", 0, 30},
            {15, 13, "/e3.png", 0, 0}, {15, 14, "/e3_1.png", 0, 30},
            {16, 18, "/e0_1.png", 0, 30}, {16, 19, "/e0_2.png", 0, 30},
            {17, 28, "/e4.png", 0, 0}, {17, 29, "/e4_1.png", 70, 14}, // doubled
            {19, 32, "/e5.png", 0, 0}, {19, 34, "/e5_1.png", 30, 10}, {19, 35, "/e5_2.png", 100, 40},
            {20, 35, "/e6.png", 0, 0}, {20, 38, "/e6_1.png", 30, 10}, {20, 41, "/e6_2.png", 100, 40},
            {20, 43, "/e6_1.png", 100, 40},
        };
        Object player = game.player();
        for (Object[] c : cases) {
            int kind = (Integer) c[0];
            // The level is set before each enemy is built, so that the constructor reads it.
            game.set(player, "level", c[1]);
            // Clearing the five caches makes each case load its art afresh instead of reusing the
            // previous case's art.
            for (String cache : new String[] {"F", "G", "H", "I", "J"}) {
                game.set("GameCanvas", "cachedImage" + cache, null);
            }
            // the second of a kind finds its art cached
            for (int slot = 3; slot < 5; slot++) {
                Object enemy = game.create("CharacterSprite", kind, slot);
                String at = kind + " at level " + c[1] + " in slot " + slot;
                assertEquals(at, game.colour((String) c[2]), Game.colour(game.get(enemy, "sprite")));
                // hp is the record's value 2 plus the bonus; for example, kind 17 at level 29 adds
                // 70.
                assertEquals(at, game.record(kind, 2) + (Integer) c[3], game.getInt(enemy, "hp"));
                assertEquals(at, game.record(kind, 9) + (Integer) c[4], game.getInt(enemy, "attack"));
            }
        }
    }

    @Test
    public void ornamentsStayOrCycleThroughTheirFrames() throws Exception {
        Game game = new Game(true);
        Object[] ornaments = (Object[]) game.get(game.logic(), "ornaments");
        // the image's width split by the record's frame count: 24/1, 4/1, 48/4, 42/3, 40/1
        int[] frameWidths = {24, 4, 12, 14, 40};
        for (int i = 0; i < 5; i++) {
            assertEquals(frameWidths[i], game.getInt(ornaments[i], "frameWidth"));
        }
        game.waitFor(() -> game.getInt(ornaments[2], "cycle") > 1 && game.getInt(ornaments[3], "cycle") > 1);
        // Single-frame ornaments never leave cycle 0.
        for (int still : new int[] {0, 1, 4}) {
            assertEquals(0, game.getInt(ornaments[still], "cycle"));
        }
    }
}
