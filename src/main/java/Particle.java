/**
 * Mutable particle state: position, velocity, lifespan; age and dead start at zero and false.
 */
public final class Particle
{

    int x;
    int y;
    int dx;
    int dy;
    int age;
    int life;
    boolean dead;

    public Particle(int x, int y, int dx, int dy, int life)
    {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.life = life;
    }
}
