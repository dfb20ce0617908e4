package com.zaldenia;

import static com.zaldenia.Game.clickOn;
import static com.zaldenia.Game.hand;
import static com.zaldenia.Game.hold;
import static com.zaldenia.Game.items;
import static com.zaldenia.Game.play;
import static com.zaldenia.Game.screen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ZaldeNiaClientTest {
    /**
     * The oak family in the order the block list draws it; the cycle test steps through the same
     * order, so planks is index 0 and stairs index 6.
     */
    private static final List<String> OAK = List.of("minecraft:oak_planks", "minecraft:oak_sapling",
            "minecraft:oak_log", "minecraft:stripped_oak_log", "minecraft:oak_leaves", "minecraft:oak_slab",
            "minecraft:oak_stairs");

    @BeforeAll
    static void start() throws Exception {
        // minecraft:no_such_block resolves to no item, and the birch order leaves out
        // birch_planks; the favourites and cycle tests rely on both.
        Game.start("""
                {"favorites": ["minecraft:stone", "minecraft:no_such_block", "minecraft:oak_log"],
                 "quickOrderOverrides": {"birch": ["minecraft:birch_log"]}}""");
    }

    @Test
    void loadingRegistersSixNamedKeysInTheModsCategory() throws Exception {
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream(
                "/assets/zaldenia/lang/en_us.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<KeyMapping> keys = Minecraft.getInstance().keyMappings;
        assertEquals(6, keys.size());
        for (KeyMapping key : keys) {
            assertTrue(lang.has(key.getName()), key.getName());
            assertEquals(Identifier.fromNamespaceAndPath("zaldenia", "controls"), key.getCategory().id());
        }
        assertTrue(lang.has("key.category.zaldenia.controls"));
    }

    @Test
    void inactiveKeysDoNothingAndDoNotFireLater() {
        hold("minecraft:oak_planks");
        // In survival the three presses open nothing; the next line runs two more ticks in
        // creative, where a press still waiting would open a screen, so these presses must not be
        // held over.
        assertEquals("none", screen(play("mode survival", "key b b ]")));
        assertEquals("none", screen(play("mode creative", "")));
        hold("minecraft:stick");
        // A stick opens no block list, and that press must not take effect once planks are held on
        // the next line.
        assertEquals("none", screen(play("key b")));
        assertEquals("none", screen(play("hold minecraft:oak_planks")));
        // Creative from the game mode alone is enough.
        Minecraft.getInstance().player.getAbilities().instabuild = false;
        assertEquals("オーク系 ブロック一覧", screen(play("key b")));
    }

    @Test
    void blockListShowsTheFamilyAndGivesThePick() {
        hold("minecraft:oak_planks");
        String shown = play("key b");
        assertEquals("オーク系 ブロック一覧", screen(shown));
        assertEquals(OAK, items(shown));
        shown = clickOn(shown, "minecraft:oak_log");
        // Hotbar slot 0 is slot 36 of the player's inventory menu, so the pick reaches the server
        // as a creative slot set at 36.
        assertTrue(shown.contains("packet: ServerboundSetCreativeModeSlotPacket[slotNum=36, itemStack=minecraft:oak_log]"));
        assertEquals("none", screen(shown));
        assertEquals("minecraft:oak_log", hand(shown));

        // A command block still opens a screen, with the picker's generic title and no items,
        // whereas a stick opens nothing.
        hold("minecraft:command_block");
        shown = play("key b");
        assertEquals("呼び出すブロックを選択してください。", screen(shown));
        assertEquals(List.of(), items(shown));
    }

    @Test
    void givingSelectsTheHotbarSlotHoldingTheBlockElseFillsTheSelectedSlot() {
        hold("minecraft:oak_log");
        play("slot 5", "hold minecraft:oak_planks");
        String shown = clickOn(play("key b"), "minecraft:oak_log");
        // The log is already in the hotbar, so the selection moves to slot 0 and nothing is sent.
        assertFalse(shown.contains("packet"));
        assertTrue(shown.contains("hotbar: *minecraft:oak_log - - - - minecraft:oak_planks"));
        shown = clickOn(play("slot 3", "hold minecraft:oak_stairs", "key b"), "minecraft:oak_slab");
        // No slab is in the hotbar, so the selected slot 3 is overwritten; hotbar slot 3 is menu
        // slot 36 + 3 = 39.
        assertTrue(shown.contains("packet: ServerboundSetCreativeModeSlotPacket[slotNum=39, itemStack=minecraft:oak_slab]"));
        assertTrue(shown.contains("hotbar: minecraft:oak_log - - *minecraft:oak_slab - minecraft:oak_planks"));
    }

    @Test
    void nextAndPreviousStepFromTheHandAndWrap() {
        hold("minecraft:oak_planks");
        // From planks at index 0, two steps forward reach oak_log at 2; three back from 2 wrap to
        // stairs at 6; one forward from 6 wraps to planks at 0.
        assertEquals("minecraft:oak_log", hand(play("key ] ]")));
        assertEquals("minecraft:oak_stairs", hand(play("key [ [ [")));
        assertEquals("minecraft:oak_planks", hand(play("key ]")));
        // The saved birch order lacks the planks, so they start at its first entry.
        hold("minecraft:birch_planks");
        assertEquals("minecraft:birch_log", hand(play("key ]")));
        // A one-entry order wraps back onto its only entry in both directions.
        assertEquals("minecraft:birch_log", hand(play("key [")));
    }

    @Test
    void quickOrderSaveDrivesListAndCycleAndCancelDropsIt() throws Exception {
        hold("minecraft:dark_oak_planks");
        String shown = play("key o");
        assertEquals("ダークオーク系 クイック順序", screen(shown));
        // clickOn takes the first [↓] drawn, so the top row moves down one place before saving.
        assertEquals("none", screen(clickOn(clickOn(shown, "[↓]"), "[保存]")));
        List<String> saved = List.of("minecraft:dark_oak_log", "minecraft:dark_oak_planks", "minecraft:stripped_dark_oak_log");
        assertEquals(saved, items(play("key b")));
        // Whitespace is stripped so the check holds for any JSON formatting of the order saved
        // under dark_oak.
        assertTrue(Game.config().replaceAll("\\s", "").contains("\"dark_oak\":[\"minecraft:dark_oak_log\",\"minecraft:dark_oak_planks\""));
        // Esc closes the list first, since an open screen takes every key; ] then steps from
        // planks at index 1 of the saved order to the stripped log at 2.
        assertEquals("minecraft:stripped_dark_oak_log", hand(play("key esc", "key ]")));

        // Cancel drops the moved order, so the list still shows the saved one.
        assertEquals("none", screen(clickOn(clickOn(play("key o"), "[↓]"), "[キャンセル]")));
        assertEquals(saved, items(play("key b")));

        hold("minecraft:command_block");
        // A block in no family opens no quick-order screen.
        assertEquals("none", screen(play("key o")));

        // その他 lists more rows than fit: no row's arrows may lie over the save button's right end.
        hold("minecraft:bricks");
        assertEquals("none", screen(play("key o", "click 310 220")));
    }

    @Test
    void favouritesListTheSavedBlocksThatResolve() {
        hold("minecraft:oak_planks");
        String shown = play("key f");
        assertEquals("お気に入りブロックを選択してください。", screen(shown));
        // The unresolved id is left out while the other two keep their saved order.
        assertEquals(List.of("minecraft:stone", "minecraft:oak_log"), items(shown));
        assertEquals("minecraft:stone", hand(clickOn(shown, "minecraft:stone")));
    }
}
