/*
 * Asks the launcher bridge on loopback to open another modpack profile and reports the outcome in
 * chat. send checks the profile name and the bridge port and nonce properties on the caller's
 * thread. It then posts the profile name as plain text from a daemon thread, so the caller does
 * not wait on the network, and the status code chooses the chat message.
 */
package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HubLaunchRequest {
    private HubLaunchRequest() {}

    static void send(String profile) {
        final String target = "atm".equals(profile) ? "atm10sky" : profile;
        // Only the three known profile names go on; anything else returns without a chat message.
        if (!"aedf1".equals(target) && !"aedf3".equals(target) && !"atm10sky".equals(target)) return;
        final String port = System.getProperty("infinitycraft.hub.bridge.port", "");
        final String nonce = System.getProperty("infinitycraft.hub.bridge.nonce", "");
        // Same property format that AdmissionClient.call requires. Without a valid port and a
        // 64-character hex nonce, nothing is sent and the player is told to start through the
        // launcher or open the profile by hand.
        if (!port.matches("[0-9]{1,5}") || !nonce.matches("[a-f0-9]{64}")) {
            HubClient152.chat("§e[InfinityCraft] §fInicie pelo §6InfinityCraft Launcher "
                    + "§fpara troca automática de modpack, ou abra o perfil manualmente.");
            return;
        }
        // This message appears before the thread starts, so the player sees it even if the reply
        // takes the full timeouts.
        HubClient152.chat("§a[InfinityCraft] §fSolicitando abertura do modpack §e"
                + target.toUpperCase() + " §fno Launcher...");
        Thread request = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection)
                            new URL("http://127.0.0.1:" + port + "/destination")
                            .openConnection();
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2500);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("X-Infinity-Session", nonce);
                    connection.setRequestProperty("Content-Type",
                            "text/plain; charset=utf-8");
                    connection.setDoOutput(true);
                    // The body is just the profile name in UTF-8, matching the text/plain content
                    // type.
                    byte[] bytes = target.getBytes("UTF-8");
                    OutputStream stream = connection.getOutputStream();
                    try { stream.write(bytes); stream.flush(); }
                    finally { stream.close(); }
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    // 202 gets the confirmation message and 409 a message asking the player to
                    // install the modpack first; any other code is shown with its number.
                    if (code == 202) HubClient152.chat("§a[InfinityCraft] §fTroca confirmada! "
                                + "Abrindo o modpack no Launcher...");
                    else if (code == 409) HubClient152.chat("§e[InfinityCraft] §fInstale este "
                                + "modpack no §6InfinityCraft Launcher §fantes de trocar.");
                    else HubClient152.chat("§c[InfinityCraft] §fNão foi possível trocar "
                                + "automaticamente (HTTP " + code + "). Abra pelo Launcher.");
                } catch (Exception error) {
                    // Connection failures and timeouts end up here. Only the exception's class
                    // name is logged, and the player is asked to keep the launcher open.
                    System.err.println("[InfinityHub152] troca de modpack indisponivel: "
                            + error.getClass().getSimpleName());
                    HubClient152.chat("§e[InfinityCraft] §fPonte do Launcher indisponível. "
                            + "Mantenha o InfinityCraft Launcher aberto para troca "
                            + "automática.");
                }
            }
        }, "InfinityHub152-BridgeSwitch");
        request.setDaemon(true); request.start();
    }
}
