// Stand-in for the game client: one player, its game mode, the open screen, the key mappings and a
// connection that prints what it sends. A tick runs the end-of-tick listeners and nothing else.
package net.minecraft.client;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;

    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Font font = new Font();
    public final LocalPlayer player = new LocalPlayer();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public Screen screen;
    private final ClientPacketListener connection;
    private final int width;
    private final int height;

    /** The window size is the scaled GUI size that screens are laid out in. */
    public Minecraft(PrintStream out, int width, int height) {
        this.connection = new ClientPacketListener(out);
        this.width = width;
        this.height = height;
        // Each new Minecraft replaces the instance returned by getInstance(); the game creates
        // only one client.
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The stand-in's screens all close on Esc, so any of them may be replaced. */
    public boolean canInterruptScreen() {
        return true;
    }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
