/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): a living entity with a name tag. */
package unnamed;

public class ng {
    private final String name;
    public final double x, y, z;
    /** Set by d(boolean). */
    public boolean flagged;

    public ng(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean bQ() { return name != null && !name.isEmpty(); }

    public String bP() { return name; }

    public void d(boolean flag) { flagged = flag; }
}
