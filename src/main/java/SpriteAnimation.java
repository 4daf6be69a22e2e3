/*
 * Holds a sprite animation read from a binary stream and draws its frames from one image. load()
 * reads, in order, a table of source rectangles, a list of frames, and a list of entries that each
 * carry byte pairs, a flag and up to four values. A frame is a run of 4-byte parts plus four dx
 * and four dy bytes. draw() walks the parts of one frame and positions each relative to a base
 * point. It then picks a mirror or rotation from the part's flip bits and the facing direction,
 * and blits the matching image region.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteAnimation
{

    /**
     * Four values per rectangle (x, y, width, height in the source image), indexed by rectangle
     * number times 4.
     */
    private short[] frameRects;
    private byte[] frameDx;
    private byte[] frameDy;
    /**
     * Each part takes 4 bytes: rectangle index, flip flags, then signed x and y offsets.
     */
    private byte[][] frames;
    byte[] cellCounts;
    /**
     * Entry i holds cellCounts[i] two-byte pairs.
     */
    byte[][] cells;
    private byte[] animFlags;
    private short[] animValues;
    int originX;
    int originY;
    int spacing;
    boolean ready;

    public final void load(DataInputStream dis)
    {
        try
        {
            dis.readUnsignedShort();
            dis.readUnsignedShort();
            int cnt = dis.readUnsignedShort();
            // Four slots per rectangle. Each value is read as an unsigned byte, so it stays within
            // 0..255.
            frameRects = new short[cnt << 2];
            for(int i = 0; i < cnt; i++)
            {
                frameRects[i * 4] = (short) (dis.readByte() & 0xff);
                frameRects[i * 4 + 1] = (short) (dis.readByte() & 0xff);
                frameRects[i * 4 + 2] = (short) (dis.readByte() & 0xff);
                frameRects[i * 4 + 3] = (short) (dis.readByte() & 0xff);
            }

            int nFrames = dis.readUnsignedShort();
            frameDx = new byte[nFrames << 2];
            frameDy = new byte[nFrames << 2];
            frames = new byte[nFrames][];
            for(int i = 0; i < nFrames; i++)
            {
                dis.readUnsignedByte();
                // m is the frame's part count, and each part takes 4 bytes.
                int m = dis.readUnsignedByte();
                frames[i] = new byte[m << 2];
                dis.readFully(frames[i], 0, m << 2);
                // Each frame's four dx and four dy bytes are stored at offset i * 4.
                dis.readFully(frameDx, i << 2, 4);
                dis.readFully(frameDy, i << 2, 4);
            }

            cnt = dis.readUnsignedShort();
            cellCounts = new byte[cnt];
            cells = new byte[cnt][];
            animFlags = new byte[cnt];
            animValues = new short[cnt << 2];
            for(int i = 0; i < cnt; i++)
            {
                int m = dis.readUnsignedByte();
                int n = dis.readUnsignedByte();
                cellCounts[i] = (byte)n;
                cells[i] = new byte[n << 1];
                dis.readFully(cells[i], 0, n << 1);
                animFlags[i] = (byte)dis.readUnsignedByte();
                // m counts the entry's bytes after itself: the count byte, 2n pair bytes, the flag
                // byte, then the shorts. For example, m 10 and n 2 leave (10 - 1 - 4 - 1) / 2 = 2
                // shorts.
                int k = (m - 1 - (n << 1) - 1) / 2;
                for(int j = 0; j < k; j++)
                {
                    // The shift keeps the signed high byte, so 0xFE10 becomes -2. animValues has
                    // four slots per entry, so k must not exceed 4.
                    animValues[(i << 2) + j] = (short) (dis.readShort() >> 8);
                }

            }

            // Closes the caller's stream, so the caller must not read from it afterwards.
            dis.close();
        }
        catch(Exception e)
        {
            // On failure the arrays are left as far as loading got.
            System.out.println(e + "  LOAD animation");
        }
    }

    /**
     * direction is 1 or -1 and frame indexes frames. Parts are drawn in stored order, so later
     * parts overlap earlier ones.
     */
    public final void draw(Graphics g, Image image, int baseX, int baseY, int frame, int direction)
    {
        byte[] fr = frames[frame];
        for(int i = 0; i < fr.length; i += 4)
        {
            // The rectangle index times 4 locates the part's source rectangle.
            int ix = (fr[i] & 0xff) << 2;
            int flipFlag = fr[i + 1] & 0xff;
            short localX = frameRects[ix];
            short localY = frameRects[ix + 1];
            short frameW = frameRects[ix + 2];
            short frameH = frameRects[ix + 3];
            boolean flipX = (flipFlag & 1) != 0;
            boolean flipY = (flipFlag & 2) != 0;
            int clipLeft;
            if(flipFlag == 1)
            {
                // (direction - 1) / 2 is 0 when direction is 1 and -1 when it is -1. For example,
                // facing left with offset 5, width 10 and flags 0 gives baseX - 5 - 10 = baseX -
                // 15.
                clipLeft = baseX + fr[i + 2] * direction - (direction - 1) / 2 * frameW;
            } else
            {
                clipLeft = baseX + fr[i + 2] * direction + (direction - 1) / 2 * frameW;
            }
            int offsetY = baseY + fr[i + 3];
            if(flipX && flipY && direction == -1)
            {
                // A part flipped both ways while facing left moves right by twice its width.
                clipLeft += frameW * 2;
            }
            // A horizontally flipped part shifts left by its width, and a vertically flipped part
            // shifts up by its height.
            clipLeft -= flipX ? frameW : 0;
            offsetY -= flipY ? frameH : 0;
            // 0 draws unchanged, 8192 and 16384 are mirrored, 90/180/270 are rotations
            int mask;
            if(direction == 1)
            {
                // Facing right: no flip draws unchanged, X only mirrors, both flips rotate by 180,
                // and Y only uses the mirror rotated by 180.
                mask = !flipX && !flipY ? 0 : flipX && !flipY ? 8192 : flipX ? 180 : 16384;
            } else
            {
                // Facing left swaps the horizontal sense: no flip mirrors, X only draws unchanged,
                // Y only rotates by 180, and both use the mirror rotated by 180.
                mask = !flipX && !flipY ? 8192 : flipX && !flipY ? 0 : !flipX ? 180 : 16384;
            }

            // Each part is clipped to its own rectangle so that only that region of the image
            // shows.
            g.setClip(clipLeft, offsetY, frameW, frameH);
            if(mask == 0)
            {
                g.setClip(clipLeft, offsetY, frameW, frameH);
                // Offsetting the whole image by the region's origin lines the region up with the
                // clip.
                g.drawImage(image, clipLeft - localX, offsetY - localY, 0);
            } else
            {
                int regionMode = 0;
                switch(mask)
                {
                case 8192:
                    regionMode = Sprite.TRANS_MIRROR;
                    g.setClip(clipLeft, offsetY, frameW, frameH);
                    break;

                case 16384:
                    regionMode = Sprite.TRANS_MIRROR_ROT180;
                    g.setClip(clipLeft, offsetY, frameW, frameH);
                    break;

                case 90:
                    regionMode = Sprite.TRANS_ROT90;
                    g.setClip(clipLeft, offsetY, frameH, frameW);
                    break;

                case 180:
                    regionMode = Sprite.TRANS_ROT180;
                    g.setClip(clipLeft, offsetY, frameW, frameH);
                    break;

                case 270:
                    regionMode = Sprite.TRANS_ROT270;
                    g.setClip(clipLeft, offsetY, frameH, frameW);
                    break;
                }

                // Anchor 0 places the transformed region's top-left corner at (clipLeft, offsetY).
                g.drawRegion(image, localX, localY, frameW, frameH, regionMode, clipLeft, offsetY, 0);
            }
        }

    }
}
