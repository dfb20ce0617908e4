/*
 * Checks how block items fall into families, both by the built-in id patterns and by families
 * registered at run time. It asks BlockFamilyRegistry directly and, once, through the block list
 * screen. The game starts without a config, so only the built-in families and the test's own
 * registrations are in play.
 */
package com.zaldenia.family;

import static com.zaldenia.Game.hold;
import static com.zaldenia.Game.items;
import static com.zaldenia.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldenia.Game;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BlockFamilyRegistryTest {

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    private static Item item(String path) {
        // Throws when the id names no registered item, so a misspelt id fails the test here.
        return BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace(path)).orElseThrow();
    }

    private static String familyOf(String path) {
        // The string none stands for an item in no family.
        return BlockFamilyRegistry.findByItem(item(path)).map(BlockFamily::getFamilyId).orElse("none");
    }

    @Test
    void otherModsReplaceAndAddFamilies() {
        // Registering under an existing id replaces that family: exactly one stone family remains,
        // and the block list draws its ids in the given order.
        BlockFamilyRegistry.registerFamilyFromIds("stone", "石", List.of("stone_bricks", "stone"));
        BlockFamily stone = BlockFamilyRegistry.findByItem(item("stone")).orElseThrow();
        assertTrue(BlockFamilyRegistry.all().contains(stone));
        assertEquals(1, BlockFamilyRegistry.all().stream().filter(f -> f.getFamilyId().equals("stone")).count());
        hold("minecraft:stone");
        assertEquals(List.of("minecraft:stone_bricks", "minecraft:stone"), items(play("key b")));
        // cobblestone was the old stone family's, and the replacement does not hold it.
        assertEquals("none", familyOf("cobblestone"));

        // The first family registered keeps a shared item: glowstone and lantern already fell to その他.
        BlockFamilyRegistry.registerCustomFamily("light_sources", "光源", id -> id.endsWith("lantern") || id.startsWith("glow"));
        // The custom family is expected to be the last one registered.
        BlockFamily light = BlockFamilyRegistry.all().get(BlockFamilyRegistry.all().size() - 1);
        // The family lists all three matches, yet glowstone's own family stays other.
        assertEquals(List.of(item("glowstone"), item("lantern"), item("sea_lantern")), light.getItemsInOrder());
        assertEquals("other", familyOf("glowstone"));
        BlockFamilyRegistry.registerFamily(new BlockFamily("cobble", "丸石").add("cobblestone").add("minecraft:no_such_block"));
        assertEquals("cobble", familyOf("cobblestone"));
        // The unresolvable id is dropped, so the family holds cobblestone alone and its size is 1.
        assertEquals(1, BlockFamilyRegistry.findByItem(item("cobblestone")).orElseThrow().size());
    }

    @Test
    void familiesMatchByIdPattern() {
        // Ids containing oak are expected to go to dark_oak or pale_oak where their names say so,
        // not to oak.
        assertEquals("oak", familyOf("stripped_oak_log"));
        assertEquals("dark_oak", familyOf("dark_oak_log"));
        assertEquals("dark_oak", familyOf("stripped_dark_oak_log"));
        assertEquals("pale_oak", familyOf("pale_oak_planks"));
        assertEquals("glass_pane", familyOf("white_stained_glass_pane"));
        assertEquals("other", familyOf("dirt"));
        assertEquals("none", familyOf("command_block"));
        assertFalse(BlockFamilyRegistry.isSelectableBlock(item("command_block")));
        // An oak boat is an item but not a block, so it has no family and is not available.
        assertEquals("none", familyOf("oak_boat"));
        assertFalse(BlockFamilyRegistry.isAvailableBlock(item("oak_boat")));
        assertEquals(Optional.empty(), BlockFamilyRegistry.all().stream()
                .filter(f -> f.getItemsInOrder().contains(item("barrier"))).findAny());
    }
}
