// Stand-in for the client's connection to the server: it prints each packet instead of sending it.
package net.minecraft.client.multiplayer;

import java.io.PrintStream;

public class ClientPacketListener {
    private final PrintStream out;

    public ClientPacketListener(PrintStream out) {
        this.out = out;
    }

    public void send(Object packet) {
        out.println("packet: " + packet);
    }
}
