/*
 * Keeps one flag across calls, so each instance answers the automatic lobby connect with true at
 * most once.
 */
package br.com.lorrotra.hubui;

/**
 * Decides when the game connects to the lobby by itself: once per game, on the menu.
 */
public final class LobbyStartup {
    /** Set once the connect has been started or a world has been loaded. */
    private boolean settled;

    /**
     * True exactly once: on the first call with the player session set, the destination
     * "lobby", a screen shown and no world loaded. After a world has been loaded it stays false.
     */
    public boolean connectLegacy152(boolean screenOpen, boolean worldLoaded,
            boolean playerSession, String destination) {
        // Once settled, every later call returns false, whatever the arguments.
        if (settled) return false;
        // A loaded world settles the instance before the other checks run, so a world seen first
        // stops the automatic connect for good.
        if (worldLoaded) { settled = true; return false; }
        // Unmet conditions return false without settling, so a later call can still succeed once
        // the session, destination and screen line up.
        if (!playerSession || !"lobby".equals(destination) || !screenOpen) return false;
        settled = true;
        return true;
    }
}
