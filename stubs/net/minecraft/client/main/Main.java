// Stand-in for the game's launcher and for Fabric Loader: it loads the mods found on the classpath, then plays a
// creative-mode player whose keyboard and mouse are typed commands, one a line on standard input. After each
// command it runs one client tick and prints what the game then shows. No world, server or real window.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.lwjgl.glfw.GLFW;

public final class Main {
    /** The scaled GUI size of an 854×480 window at GUI scale 2. */
    private static final int WIDTH = 427, HEIGHT = 240;
    private static final String COMMANDS = "commands: mode creative|survival, hold ID, slot N, key K..., click X Y,"
            + " scroll X Y AMOUNT, type TEXT";

    private final Minecraft minecraft;
    private final PrintStream out;

    public Main(PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        this.minecraft = new Minecraft(out, WIDTH, HEIGHT);
        setMode(GameType.CREATIVE);
        loadMods();
    }

    /**
     * Ignores its arguments and plays until standard input ends, unlike the game's main, which
     * parses launch options and opens a window.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Main game = new Main(out);
        out.println(COMMANDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) game.play(line);
    }

    /** As Fabric Loader does: each fabric.mod.json's client entrypoints are created and initialised. */
    private void loadMods() throws IOException, ReflectiveOperationException {
        Enumeration<URL> mods = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                // Runs only client entrypoints; Fabric Loader also runs each mod's main
                // entrypoints before them.
                if (entrypoints == null || !entrypoints.has("client")) continue;
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString())
                            .getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
    }

    /** Runs one typed command, then one tick, then prints the open screen and the hotbar. */
    public void play(String line) {
        out.println("> " + line);
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            command(words[0], rest);
        } catch (IllegalArgumentException e) {
            out.println("error: " + e.getMessage());
        }
        minecraft.tick();
        show();
    }

    private void command(String name, String rest) {
        Screen screen = minecraft.screen;
        Inventory inventory = minecraft.player.getInventory();
        String[] args = rest.split("\\s+");
        switch (name) {
            case "" -> { }
            case "mode" -> setMode(GameType.valueOf(rest.toUpperCase(Locale.ROOT)));
            case "hold" -> inventory.setItem(inventory.getSelectedSlot(), new ItemStack(BuiltInRegistries.ITEM
                    .getOptional(Identifier.parse(rest))
                    .orElseThrow(() -> new IllegalArgumentException("no item " + rest))));
            case "slot" -> inventory.setSelectedSlot(Integer.parseInt(rest));
            case "key" -> {
                for (String key : args) press(keyCode(key));
            }
            case "click" -> {
                if (screen != null) {
                    screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(args[0]), Double.parseDouble(args[1]), 0), false);
                }
            }
            case "scroll" -> {
                if (screen != null) {
                    screen.mouseScrolled(Double.parseDouble(args[0]), Double.parseDouble(args[1]), 0, Double.parseDouble(args[2]));
                }
            }
            case "type" -> {
                if (screen != null) {
                    for (AbstractWidget widget : screen.children()) {
                        // Appends to every text box, focused or not, where the game sends typed
                        // characters only to the focused widget.
                        if (widget instanceof EditBox box) box.setValue(box.getValue() + rest);
                    }
                }
            }
            default -> throw new IllegalArgumentException(COMMANDS);
        }
    }

    private void setMode(GameType mode) {
        minecraft.gameMode.setLocalMode(mode);
        minecraft.player.getAbilities().instabuild = mode == GameType.CREATIVE;
    }

    /** GLFW's code for a printable key is the character itself, upper case for letters. */
    private static int keyCode(String key) {
        if (key.equals("esc")) return GLFW.GLFW_KEY_ESCAPE;
        if (key.length() != 1) throw new IllegalArgumentException("no key " + key);
        return Character.toUpperCase(key.charAt(0));
    }

    /** An open screen takes the keyboard and closes on Esc; otherwise the key mappings bound to the key are pressed. */
    private void press(int keyCode) {
        if (minecraft.screen != null) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) minecraft.screen.onClose();
            return;
        }
        minecraft.keyMappings.stream().filter(mapping -> mapping.matches(keyCode)).forEach(mapping -> mapping.click());
    }

    private void show() {
        Screen screen = minecraft.screen;
        if (screen == null) {
            out.println("screen: none");
        } else {
            out.println("screen: " + screen.getTitle().getString());
            screen.extractRenderState(new GuiGraphicsExtractor(out), -1, -1, 0);
        }
        Inventory inventory = minecraft.player.getInventory();
        List<String> hotbar = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = inventory.getItem(slot);
            hotbar.add((slot == inventory.getSelectedSlot() ? "*" : "") + (stack.isEmpty() ? "-" : stack.toString()));
        }
        out.println("hotbar: " + String.join(" ", hotbar));
    }
}
