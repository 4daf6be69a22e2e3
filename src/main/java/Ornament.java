/*
 * Draws a decorative image strip whose layout comes from a shared record table. The constructor
 * seeks to this id's fixed-size record in GameCanvas.records and keeps only the seventh 16-bit
 * field, the frame count. For kinds 10-14 it loads "/" + name + ".png" and splits the image's
 * width evenly into frames. draw() clips to one frame and shifts the strip so that frame shows.
 * Kinds 12 and 13 advance a frame every third draw; kinds 10, 11 and 14 always show frame 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ornament
{

    private Image images[];
    int offsetX;
    int offsetY;
    private int dataPos;
    private int tick;
    private int cycle;
    int frameWidth;
    int frameHeight;
    private int frameCount;
    private int kind;
    private String path;

    public Ornament(int id, int i)
    {
        kind = id;
        // Records follow a 2-byte header and each id owns recordSize bytes. For example, id 3 with
        // a record size of 28 starts at 2 + 84 = 86.
        dataPos = 2 + id * GameCanvas.recordSize;
        // The other fields are read only to move dataPos forward. Fourteen shorts (28 bytes) are
        // consumed in all.
        readShort();
        readShort();
        readShort();
        readShort();
        readShort();
        readShort();
        // The frame count must be nonzero, because both the width division and the frame selection
        // in draw divide by it.
        frameCount = readShort();
        readShort();
        readShort();
        readShort();
        readShort();
        readShort();
        readShort();
        readShort();
        path = (new StringBuffer()).append("/").append(GameCanvas.ornamentNames[id]).toString();
        if(GameCanvas.resourcePack != null)
        {
            GameCanvas.resourcePack.indexOf((new StringBuffer()).append(path).append(".png").toString());
        }
        switch(kind)
        {
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            // Only kinds 10-14 load an image. draw() handles no other kind, so other kinds draw
            // nothing.
            images = new Image[1];
            images[0] = GameCanvas.getCachedImage(null, (new StringBuffer()).append(path).append(".png").toString());
            frameWidth = images[0].getWidth() / frameCount;
            frameHeight = images[0].getHeight();
            // Kind 11 keeps a height of 20 here, but draw() clips it to a height of 163.
            if(kind == 11)
            {
                frameHeight = 20;
            }
            break;
        }
        // Offsets start at zero; code in the same package can set them to move the ornament
        // relative to the base point.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * Reads an unsigned big-endian 16-bit value and advances two bytes. For example, 0x01 0x2C
     * gives 300.
     */
    private int readShort()
    {
        byte b1 = GameCanvas.records[dataPos];
        dataPos++;
        byte b2 = GameCanvas.records[dataPos];
        dataPos++;
        return (b1 & 0xff) << 8 | b2 & 0xff;
    }

    public final void draw(Graphics g, int baseX, int baseY)
    {
        int x = baseX + offsetX;
        int y = baseY + offsetY;
        switch(kind)
        {
        case 10:
            g.setClip(x, y, frameWidth, frameHeight);
            // 0 % frameCount is always 0, so the strip's left edge lines up with the clip and the
            // first frame shows.
            g.drawImage(images[0], x - frameWidth * (0 % frameCount), y, 0);
            break;

        case 11:
            g.setClip(x, y, frameWidth, 163);
            g.drawImage(images[0], x - frameWidth * (0 % frameCount), y, 0);
            break;

        case 13:
            g.setClip(x, y, frameWidth, frameHeight);
            // The frame is chosen by cycle modulo the frame count. For example, 4 frames and cycle
            // 6 give frame 2, drawn 2 * frameWidth to the left.
            g.drawImage(images[0], x - frameWidth * (cycle % frameCount), y, 0);
            tick++;
            // tick runs 1, 2, then 3, which resets it, so cycle advances on every third draw.
            if(tick > 2)
            {
                tick = 0;
                cycle++;
            }
            break;

        case 14:
            g.setClip(x, y, frameWidth, frameHeight);
            g.drawImage(images[0], x - frameWidth * (0 % frameCount), y, 0);
            break;

        case 12:
            // Kind 12 is clipped and drawn 11 pixels below its offset.
            g.setClip(x, y + 11, frameWidth, frameHeight);
            g.drawImage(images[0], x - frameWidth * (cycle % frameCount), y + 11, 0);
            tick++;
            if(tick > 2)
            {
                tick = 0;
                cycle++;
            }
            break;
        }
    }
}
