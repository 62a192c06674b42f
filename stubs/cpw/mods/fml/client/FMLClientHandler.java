/* Stand-in for Forge/FML (Minecraft 1.5.2): a plain replacement that lets the mod run, not FML itself. */
package cpw.mods.fml.client;

public final class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();
    /** The level FML uses for the current server connection; -1 until a mod sets one. */
    public byte compatibilityLevel = -1;

    public static FMLClientHandler instance() { return INSTANCE; }

    public void setClientCompatibilityLevel(byte level) { compatibilityLevel = level; }
}
