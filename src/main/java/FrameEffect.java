/*
 * Draws a single loot pickup with a sparkle that cycles through frames. The constructor places one
 * particle at (x, y), and update() moves every live particle, ages it, and marks the effect
 * finished once no particle survived the tick. render() clips to each particle's position plus the
 * caller's base offset, draws the loot image, then shows one 12-pixel-wide sparkle frame chosen by
 * a per-effect counter.
 */
import javax.microedition.lcdui.Graphics;

public final class FrameEffect
{

    int startX;
    int startY;
    Particle particles[];
    boolean active;
    boolean finished;
    int clipWidth;
    private int clipHeight;
    private int frameCounter;
    int stepY;

    public FrameEffect(int x, int y, int k, int l, int i1)
    {
        finished = false;
        startX = x;
        stepY = y;
        frameCounter = 0;
        // startY takes the fourth argument, not y; the third and fifth arguments are not stored.
        startY = l;
        active = true;
        // The loot image is clipped to a 20 by 16 box at the particle.
        clipWidth = 20;
        clipHeight = 16;
        particles = new Particle[1];
        particles[0] = new Particle(startX, stepY, 0, 0, 300);
    }

    public final void render(Graphics g, int baseX, int baseY)
    {
        for(int i = 0; i < particles.length; i++)
        {
            if(particles[i].dead)
            {
                continue;
            }
            g.setClip(particles[i].x + baseX, particles[i].y + baseY, clipWidth, clipHeight);
            // blinks during the last part of its life
            if(particles[i].age < 250 || particles[i].age % 2 == 0)
            {
                g.drawImage(GameCanvas.lootImage, particles[i].x + baseX, particles[i].y + baseY, 0);
            }
            // A 12 by 11 clip shows one sparkle frame; drawing the strip 12 pixels further left
            // exposes the second frame.
            g.setClip(particles[i].x + baseX, particles[i].y + baseY, 12, 11);
            // Counter values 0-3 show frame one, 4-7 frame two, 8-11 frame one again, and 12-19
            // show nothing. At 20 the counter resets to 0, and the increment below then makes it
            // 1.
            if(frameCounter < 4)
            {
                g.drawImage(GameCanvas.sparkleImage, particles[i].x + baseX, particles[i].y + baseY, 0);
            } else
            if(frameCounter < 8)
            {
                g.drawImage(GameCanvas.sparkleImage, (particles[i].x + baseX) - 12, particles[i].y + baseY, 0);
            } else
            if(frameCounter < 12)
            {
                g.drawImage(GameCanvas.sparkleImage, particles[i].x + baseX, particles[i].y + baseY, 0);
            } else
            if(frameCounter >= 20)
            {
                frameCounter = 0;
            }
        }

        // The counter advances once per render call, not once per particle.
        frameCounter++;
    }

    public final void update()
    {
        // A particle that dies during this tick still counts. finished is therefore set on the
        // update after the last particle expires.
        int alive = 0;
        for(int j = 0; j < particles.length; j++)
        {
            if(particles[j].dead)
            {
                continue;
            }
            particles[j].x += particles[j].dx;
            particles[j].y += particles[j].dy;
            // A particle is marked dead once its age exceeds its life.
            if(++particles[j].age > particles[j].life)
            {
                particles[j].dead = true;
            }
            alive++;
        }

        if(alive == 0)
        {
            finished = true;
            System.gc();
        }
    }
}
