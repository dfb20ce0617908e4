package com.zaldenia.data;

import static com.zaldenia.Game.items;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldenia.Game;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SavedDataTest {

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @Test
    void changesAreWrittenAndReadBackAtTheNextStart() throws Exception {
        ClientData data = ClientData.get();
        data.toggleFavorite("minecraft:granite");
        data.toggleFavorite("minecraft:diorite");
        // Granite is toggled twice, so only diorite stays a favourite.
        data.toggleFavorite("minecraft:granite");
        data.createBuildSet("橋");
        data.addToBuildSet("橋", "minecraft:andesite");
        data.setQuickOrder("spruce", List.of("minecraft:spruce_log", "minecraft:spruce_planks"));

        // The next start is a fresh JVM of the stand-in game, in the same folder.
        Process next = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Main.class.getName()).redirectErrorStream(true).start();
        // Closing standard input ends the child's read loop, so it exits and waitFor can return.
        try (OutputStream in = next.getOutputStream()) {
            in.write("hold minecraft:spruce_planks\nkey f\nkey esc\nkey b\nkey esc\nkey g\n".getBytes(StandardCharsets.UTF_8));
        }
        // Each command's output follows its echoed line, so part 0 is the command banner and part
        // n the nth command: 2 is key f, 4 key b and 6 key g.
        String[] shown = new String(next.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n> ");
        assertEquals(0, next.waitFor());
        assertEquals(List.of("minecraft:diorite"), items(shown[2]));
        assertEquals(List.of("minecraft:spruce_log", "minecraft:spruce_planks"), items(shown[4]));
        assertTrue(shown[6].contains("[橋]"));
    }
}
