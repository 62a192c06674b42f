/* Stand-in for Minecraft 1.5.2 (a plain replacement that lets the mod run, not the game): a texture pack. */
package unnamed;

public class bjt {
    private final String name;

    public bjt(String name) { this.name = name; }

    /** The pack's file name ("Default" for the built-in one). */
    public String c() { return name; }
}
