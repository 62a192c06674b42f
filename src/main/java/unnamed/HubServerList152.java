/*
 * Replaces the open screen's server list so that the lobby entry, matched by host with or without
 * port 26542, is drawn with hub artwork. install finds the list and server fields by type through
 * reflection and swaps in this subclass once, keeping the same server collection. The row override
 * lets the default row draw first, then paints the lobby panel over it.
 */
package unnamed;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;

/** Server list that draws the lobby entry with the hub artwork. */
final class HubServerList152 extends axb {
    /**
     * The same server collection the screen holds, read from it by reflection in install.
     */
    private final bea servers;
    HubServerList152(axa parent, bea servers) {
        super(parent);
        this.servers = servers;
    }

    /** Swaps the open multiplayer screen's list for this one. */
    static void install() {
        Minecraft minecraft = Minecraft.x();
        // Requires an exact class match, so subclasses of axa are left alone; nothing happens when
        // minecraft.s is null.
        if (minecraft.s == null || minecraft.s.getClass() != axa.class) return;
        try {
            Field listField = null;
            Field serverField = null;
            axa screen = (axa) minecraft.s;
            // If several fields share a type, the last one declared is used.
            for (Field field : axa.class.getDeclaredFields()) {
                if (field.getType() == axb.class) {
                    field.setAccessible(true); listField = field;
                }
                if (field.getType() == bea.class) {
                    field.setAccessible(true); serverField = field;
                }
            }
            if (listField == null || serverField == null) return;
            bea viewedServers = (bea) serverField.get(screen);
            if (viewedServers == null) return;
            // A list that is already installed is kept, so repeated calls do not stack
            // replacements.
            if (listField.get(screen) instanceof HubServerList152) return;
            listField.set(screen, new HubServerList152(screen, viewedServers));
        } catch (Exception error) {
            // A reflection failure leaves the existing list in place and logs only the exception
            // class.
            System.err.println("[InfinityHub152] server-list fallback: " +
                    error.getClass().getSimpleName());
        }
    }

    @Override protected void a(int index, int x, int y, int height, bgd tess) {
        // Before default drawing, the lobby entry's d field is set to the tagline; the index check
        // skips rows at or past servers.c().
        if (index < servers.c()) {
            bdz singleServer = servers.a(index);
            if ("lobby.network.example:26542"
                    .equalsIgnoreCase(singleServer.b)
                    || "lobby.network.example".equalsIgnoreCase(singleServer.b))
                singleServer.d = "Uma rede. Varios servidores.";
        }
        super.a(index, x, y, height, tess);
        // Rows past servers.c() and entries other than the lobby keep only the default drawing.
        if (index >= servers.c()) return;
        bdz server = servers.a(index);
        if (!"lobby.network.example:26542".equalsIgnoreCase(server.b)
                && !"lobby.network.example".equalsIgnoreCase(server.b)) return;
        HubCanvas152 canvas = new HubCanvas152();
        // Paints a 220 by 34 panel over the default row, then the logo and text at fixed offsets
        // from x and y.
        canvas.rect(x, y, 220, 34, -15725280);
        canvas.image("logo", x + 1, y + 3, 28, 28);
        canvas.text("InfinityCraft Lobby", x + 33, y + 1, -14771);
        canvas.text("Uma rede. Varios servidores.", x + 33, y + 12, -11141121);
        // Removes every § and the character after it from server.c, using an empty string when it
        // is null, then trims the result to width 45.
        canvas.text(canvas.trim(server.c == null ? "" : server
                .c.replaceAll("§.", ""), 45), x + 174, y + 1, -5592406);
        canvas.text(canvas.trim(server.b, 181), x + 33, y + 23, -7829368);
    }

}
