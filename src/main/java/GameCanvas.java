/*
 * Runs the game's one scene. The constructor loads marker images and reads five ornaments'
 * positions from one data table, then leaves the character table in the shared records array. A
 * sex-choice screen shows until FIRE calls start, which builds the player, the quest, ten
 * townsfolk and eight enemies. keyPressed, update and paint are synchronized on the instance, so
 * key handling, frame steps and drawing never interleave. update advances fighters and effects;
 * keyPressed walks, flips, talks or attacks; paint draws the scene back to front, with any open
 * dialogue on top.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
{

    // bytes of one record: 15 shorts
    static int recordSize = 30;
    /**
     * Read as big-endian shorts at 2 + type * recordSize + index * 2, so two bytes come before the
     * first record. It holds the ornament table only while the constructor runs, then the role
     * table.
     */
    static byte records[];
    static ResourceTable resourcePack;
    static boolean isMale = true;
    static String equipNames[] = {
        "布衣", "皮甲", "锁子甲", "精灵战甲", "秘银铠甲", "龙鳞甲", "铁剑", "精钢刀", "罗刹刀", "布袍",
        "丝绸法袍", "星辰法袍", "皮帽", "铁盔", "秘法头冠", "精灵头饰", "木杖", "水晶球", "神圣珠", "皮靴",
        "疾风靴", "铜戒指", "银戒指", "力量戒指", "智慧项链", "守护护符", "魔法护符", "新手项链", "勇气徽章", "精灵披风",
        "生命腰带", "火龙之眼"
    };
    // image names by ornament id
    static String ornamentNames[] = {
        null, null, null, null, null, null, null, null, null, null,
        "shu", "qiang", "huo", "qi", "shi"
    };
    static Image cachedImageF;
    static Image cachedImageG;
    static Image cachedImageH;
    static Image cachedImageI;
    static Image cachedImageJ;
    // the fighting characters by slot: the player in slot 2, the enemies in 3 to 10
    static CharacterSprite battleSlots[] = new CharacterSprite[11];
    static QuestData currentQuest;
    static Image questionMarkImage;
    static Image exclamationMarkImage;
    static Image sparkleImage;
    static Image lootImage;
    static Font digitFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    static int screenWidth;
    static int screenHeight;
    /**
     * Keyed by resource name and filled by getCachedImage on a name's first request.
     */
    private static Hashtable images = new Hashtable();
    private CharacterSprite player;
    private CharacterSprite townsfolk[] = new CharacterSprite[10];
    private Ornament ornaments[] = new Ornament[5];
    private Vector effects = new Vector();
    private String dialogue;

    public GameCanvas()
    {
        resourcePack = new ResourceTable("/arpg.pak");
        questionMarkImage = loadImage("/wen.png");
        exclamationMarkImage = loadImage("/tan.png");
        sparkleImage = loadImage("/shan.png");
        lootImage = loadImage("/bao.png");
        // records must point at the ornament table before the loop, because readShort reads only
        // from records.
        records = resourcePack.getBytes("/ornament.bin");
        for(int i = 0; i < ornaments.length; i++)
        {
            ornaments[i] = new Ornament(i + 10, i);
            // the place: the record's 12th and 13th values
            ornaments[i].offsetX = readShort(2 + (i + 10) * recordSize + 22);
            // For ornament 0 (id 10) this reads offsetX at 2 + 300 + 22 = 324 and offsetY at 326.
            ornaments[i].offsetY = readShort(2 + (i + 10) * recordSize + 24);
        }

        // Swapping tables here leaves the role table in place for the characters that start
        // builds.
        records = resourcePack.getBytes("/role.bin");
    }

    // the hero's sex is chosen: the player, the quest and the townsfolk and enemies
    private void start()
    {
        // The player is also battle slot 2, so fire's enemy != player check keeps it from hitting
        // itself.
        battleSlots[2] = player = new CharacterSprite(0, 2);
        player.level = 1;
        currentQuest = new QuestData(1);
        for(int i = 0; i < townsfolk.length; i++)
        {
            townsfolk[i] = new CharacterSprite(i + 2, i);
        }

        // Types 12 to 19 land in slots 3 to 10: type 12 goes to slot 3 and type 19 fills slot 10,
        // the last index. Slots 0 and 1 stay null and are skipped by the null checks in update,
        // paint and fire.
        for(int type = 12; type < 20; type++)
        {
            battleSlots[type - 9] = new CharacterSprite(type, type - 9);
        }
    }

    public static int readInt(byte b[])
    {
        // Masking each byte with 0xff stops sign extension from setting high bits. For example,
        // bytes 0, 0, 1, 0x80 give 256 + 128 = 384.
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
    }

    private static int readShort(int pos)
    {
        // Gives an unsigned value from 0 to 65535.
        return (records[pos] & 0xff) << 8 | records[pos + 1] & 0xff;
    }

    public static Image loadImage(String name)
    {
        try
        {
            // On IOException it prints the name and returns null, so callers get null rather than
            // an exception.
            return Image.createImage(name);
        }
        catch(IOException e)
        {
            System.out.println(e + "  LOAD image " + name);
            return null;
        }
    }

    // every caller passes a null table: the image comes from the jar
    public static Image getCachedImage(ResourceTable table, String name)
    {
        // The table argument takes no part in the lookup.
        Image image = (Image)images.get(name);
        if(image == null)
        {
            image = loadImage(name);
            images.put(name, image);
        }
        return image;
    }

    public static void drawDigits(Graphics g, String digits, Font font, int x, int y)
    {
        // The clip is reset to the full screen so that a narrower clip left on g cannot cut the
        // digits.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        g.setColor(0xff0000);
        g.drawString(digits, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public synchronized void update()
    {
        // Before start there is nothing to animate.
        if(player == null)
        {
            return;
        }
        for(int i = 0; i < battleSlots.length; i++)
        {
            if(battleSlots[i] != null)
            {
                battleSlots[i].advanceFrame();
            }
        }

        // walking and attacking go back to standing when their animation ends
        if(player.animDone && player.animState != 0)
        {
            player.setAnimation(0);
        }
        // The loop walks backwards so that removeElementAt(i) does not skip the element after a
        // removed one.
        for(int i = effects.size() - 1; i >= 0; i--)
        {
            FrameEffect effect = (FrameEffect)effects.elementAt(i);
            effect.update();
            if(effect.finished)
            {
                effects.removeElementAt(i);
            }
        }
    }

    public synchronized void keyPressed(int keyCode, int action)
    {
        // the right soft key
        if(keyCode == -7)
        {
            // Checked before any other state, so the right soft key quits from every screen.
            ARPGMIDlet.quit();
        } else
        if(player == null)
        {
            if(action == Canvas.FIRE)
            {
                start();
            } else
            if(action == Canvas.LEFT || action == Canvas.RIGHT)
            {
                // LEFT picks male and RIGHT picks female, matching paint's labels at one third and
                // two thirds of the width.
                isMale = action == Canvas.LEFT;
            }
        } else
        if(dialogue != null)
        {
            // While a dialogue is open, only FIRE does anything: it closes the dialogue.
            if(action == Canvas.FIRE)
            {
                dialogue = null;
            }
        } else
        if(action == Canvas.FIRE)
        {
            fire();
        } else
        {
            // Direction codes are 1 down, 2 up, 3 right and 4 left; any other action leaves the
            // player unchanged.
            int direction = action == Canvas.DOWN ? 1 : action == Canvas.UP ? 2 : action == Canvas.RIGHT ? 3 : action == Canvas.LEFT ? 4 : 0;
            if(direction == 0)
            {
                return;
            }
            // A positive facing means facing left, so pressing right flips a left-facing player
            // and pressing left flips a right-facing one.
            if(direction == 3 && player.facing > 0 || direction == 4 && player.facing < 0)
            {
                player.flip();
            }
            // For example, with screenWidth 176 and baseX 20, the walk area is 136 wide.
            player.setStance(direction);
            // the walk area starts at the player's place and keeps as far from the right edge as from the left
            player.move(direction, player.baseX, player.baseY, screenWidth - 2 * player.baseX, screenHeight - player.baseY, 0);
            // Only switches to the walk animation when the player is not already in it, so
            // repeated presses do not call setAnimation again.
            if(player.animState != 1)
            {
                player.setAnimation(1);
            }
        }
    }

    // FIRE talks to the townsperson in front of the player, else attacks
    private void fire()
    {
        // Townsfolk are checked first, and the first one in front opens a dialogue and returns, so
        // talking never also attacks. The line shown is dialogues[type - 2] when that step flag is
        // set, otherwise dialogues[10]. For example, type 2 with its flag set shows dialogues[0].
        for(int i = 0; i < townsfolk.length; i++)
        {
            int type = townsfolk[i].type;
            if(inFront(townsfolk[i]))
            {
                dialogue = currentQuest.dialogues[currentQuest.stepFlags[type - 2] ? type - 2 : 10];
                return;
            }
        }

        player.setAnimation(2);
        // One attack hits each visible enemy in front of the player.
        for(int i = 0; i < battleSlots.length; i++)
        {
            CharacterSprite enemy = battleSlots[i];
            if(enemy != null && enemy != player && !enemy.hidden && inFront(enemy))
            {
                // Damage is at least 1. Attack 12 against defence 2 does 10; against defence 50 it
                // does 1.
                enemy.damage = Math.max(player.attack - enemy.defense, 1);
                enemy.hp -= enemy.damage;
                enemy.floatTimer = 20;
                // A defeated enemy's hp is clamped to 0 and the enemy is hidden, which keeps it
                // out of later hits. A loot effect then starts 16 pixels above its feet.
                if(enemy.hp <= 0)
                {
                    enemy.hp = 0;
                    enemy.hidden = true;
                    effects.addElement(new FrameEffect(enemy.baseX, enemy.baseY + enemy.spriteH - 16, 0, 0, 0));
                }
            }
        }

    }

    // the player's front, its range ahead of it, is on the character and they stand on one line
    private boolean inFront(CharacterSprite c)
    {
        // The test point lies range pixels ahead, opposite the sign of facing. For example, baseX
        // 20, posX 4, facing -1 and range 27 give 51. The feet lines must also differ by less than
        // 10 pixels.
        int front = player.baseX + player.posX - player.facing * player.range;
        int feet = player.baseY + player.posY + player.spriteH;
        return c.containsX(front - c.baseX) && Math.abs(feet - c.baseY - c.spriteH) < 10;
    }

    public synchronized void paint(Graphics g)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x406030);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Font font = Font.getDefaultFont();
        g.setFont(font);
        g.setColor(0xffffff);
        // Before start, only the sex-choice screen is drawn.
        if(player == null)
        {
            g.drawString("请选择性别", screenWidth / 2, screenHeight / 3, Graphics.TOP | Graphics.HCENTER);
            g.drawString("男", screenWidth / 3, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("女", screenWidth * 2 / 3, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            // A 24-pixel box centred on the chosen label.
            g.drawRect((isMale ? screenWidth / 3 : screenWidth * 2 / 3) - 12, screenHeight / 2 - 4, 24, font.getHeight() + 8);
            return;
        }
        for(int i = 0; i < ornaments.length; i++)
        {
            ornaments[i].draw(g, 0, 0);
        }

        for(int i = 0; i < townsfolk.length; i++)
        {
            townsfolk[i].draw(g, townsfolk[i].baseX, townsfolk[i].baseY);
        }

        for(int i = 0; i < battleSlots.length; i++)
        {
            if(battleSlots[i] != null)
            {
                battleSlots[i].draw(g, battleSlots[i].baseX, battleSlots[i].baseY);
            }
        }

        for(int i = 0; i < effects.size(); i++)
        {
            ((FrameEffect)effects.elementAt(i)).render(g, 0, 0);
        }

        if(dialogue != null)
        {
            drawDialogue(g, font);
        }
    }

    // the dialogue wrapped to the screen's width, in a box at the bottom
    private void drawDialogue(Graphics g, Font font)
    {
        // Text wraps per character at screenWidth - 12. A character that would overflow starts a
        // new line, and '\n' breaks the line and is dropped.
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int width = 0;
        for(int i = 0; i < dialogue.length(); i++)
        {
            char c = dialogue.charAt(i);
            int w = font.charWidth(c);
            if(c == '\n' || width + w > screenWidth - 12)
            {
                lines.addElement(line.toString());
                line.setLength(0);
                width = 0;
            }
            if(c != '\n')
            {
                line.append(c);
                width += w;
            }
        }

        // The last line is added even when it is empty, for example after a trailing '\n'.
        lines.addElement(line.toString());
        // For example, 3 lines with a font height of 16 on a 208-pixel screen give top = 208 - 48
        // - 10 = 150.
        int top = screenHeight - lines.size() * font.getHeight() - 10;
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        g.setColor(0x202040);
        g.fillRect(2, top, screenWidth - 4, screenHeight - top - 2);
        g.setColor(0xffffff);
        // drawRect covers one pixel more than its width and height, so the sizes are one less than
        // the fill to keep the outline on the filled area.
        g.drawRect(2, top, screenWidth - 5, screenHeight - top - 3);
        for(int i = 0; i < lines.size(); i++)
        {
            g.drawString((String)lines.elementAt(i), 6, top + 4 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }

    }
}
