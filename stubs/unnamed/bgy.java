/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): render manager, holding the camera. */
package unnamed;

public class bgy {
    public static final bgy a = new bgy();
    /** The camera's yaw in degrees. */
    public float j;
    /** The camera's position. */
    public double m, n, o;
}
