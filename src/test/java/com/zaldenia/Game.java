package com.zaldenia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

/**
 * The stand-in game, started in this JVM with the mod loaded from its entrypoint, and played by typed commands
 * as a player plays it. Surefire runs each test class in a JVM of its own, under target/run.
 */
public final class Game {
    public static final Path CONFIG = Path.of("config", "zaldenia.json");
    /**
     * Every game started in this JVM prints here, and play() reads it back; whatever start()
     * printed is dropped by the first play().
     */
    private static final ByteArrayOutputStream SHOWN = new ByteArrayOutputStream();
    private static Main game;

    private Game() {}

    /** Starts the game on this config/zaldenia.json, or on none. */
    public static void start(String config) throws Exception {
        // Deleted first because the test classes all run in the same folder: a config saved by an
        // earlier class would otherwise be read at start, even when config is null.
        Files.deleteIfExists(CONFIG);
        if (config != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        game = new Main(new PrintStream(SHOWN, true, StandardCharsets.UTF_8));
    }

    /** Closes the screen, empties the hotbar and holds this item in slot 0, in creative mode. */
    public static String hold(String id) {
        play("key esc", "mode creative");
        // Emptied from slot 8 down so that the loop ends with slot 0 selected, which is where the
        // last hold puts the item.
        for (int slot = 8; slot >= 0; slot--) play("slot " + slot, "hold minecraft:air");
        return play("hold " + id);
    }

    /** Plays these commands and returns what the game printed. */
    public static String play(String... commands) {
        SHOWN.reset();
        for (String command : commands) game.play(command);
        return SHOWN.toString(StandardCharsets.UTF_8);
    }

    /** Clicks where the game last drew this text or item. */
    public static String clickOn(String shown, String label) {
        // find() takes the first match, so when one play() ran several commands the position comes
        // from the earliest screen that drew the label.
        Matcher drawn = Pattern.compile("(?m)^  (?:text|item) (\\d+),(\\d+) " + Pattern.quote(label) + "$").matcher(shown);
        assertTrue(drawn.find(), label + " is not drawn in\n" + shown);
        return play("click " + drawn.group(1) + " " + drawn.group(2));
    }

    /** The title of the screen last shown, or "none". */
    public static String screen(String shown) {
        return last(shown, "screen: ");
    }

    /** The items drawn on the screen last shown. */
    public static List<String> items(String shown) {
        return shown.substring(shown.lastIndexOf("screen: ")).lines()
                .filter(line -> line.startsWith("  item ")).map(line -> line.substring(line.lastIndexOf(' ') + 1)).toList();
    }

    /** The item in the selected hotbar slot, or "-". */
    public static String hand(String shown) {
        String hotbar = last(shown, "hotbar: ");
        // The selected slot is marked by a leading *: from "hotbar: - *minecraft:stone -" this
        // gives minecraft:stone.
        return hotbar.substring(hotbar.indexOf('*') + 1).split(" ")[0];
    }

    public static String config() throws IOException {
        return Files.readString(CONFIG);
    }

    private static String last(String shown, String prefix) {
        int start = shown.lastIndexOf(prefix) + prefix.length();
        return shown.substring(start, shown.indexOf('\n', start));
    }
}
