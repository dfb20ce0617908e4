// Stand-in for the game's built-in registries: only the item registry, filled from a plain list of vanilla
// item IDs in registry order. A line starting with "block" lists block items, one starting with "item" others.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * The game's item registry holds far more items than this short list, so any ID not listed
     * here is absent from the stub.
     */
    private static final String VANILLA_ITEMS = """
            item air
            block stone granite granite_stairs polished_granite diorite diorite_slab andesite andesite_wall
            block deepslate cobbled_deepslate deepslate_bricks calcite tuff tuff_bricks dripstone_block
            block pointed_dripstone grass_block dirt coarse_dirt podzol mud muddy_mangrove_roots cobblestone
            block oak_planks spruce_planks birch_planks jungle_planks acacia_planks cherry_planks dark_oak_planks
            block pale_oak_planks mangrove_planks bamboo_planks bamboo_mosaic crimson_planks warped_planks
            block oak_sapling bedrock sand red_sand gravel coal_ore deepslate_coal_ore iron_ore copper_ore gold_ore
            block redstone_ore emerald_ore diamond_ore iron_block copper_block cut_copper gold_block diamond_block
            block emerald_block amethyst_block amethyst_cluster oak_log spruce_log birch_log jungle_log acacia_log
            block cherry_log dark_oak_log pale_oak_log mangrove_log mangrove_roots crimson_stem bamboo_block
            block stripped_oak_log stripped_dark_oak_log oak_leaves glass tinted_glass sandstone sandstone_stairs
            block cut_sandstone white_wool red_wool dandelion poppy torchflower brown_mushroom red_mushroom bamboo
            block oak_slab warped_slab stone_slab brick_slab red_sandstone_slab smooth_stone bricks brick_stairs
            block bookshelf obsidian crying_obsidian torch chorus_plant chorus_flower purpur_block purpur_pillar
            block chest crafting_table furnace ladder cobblestone_stairs oak_stairs crimson_stairs stone_stairs
            block snow_block ice clay netherrack basalt polished_basalt smooth_basalt glowstone stone_bricks
            block mud_bricks iron_bars glass_pane white_stained_glass_pane nether_bricks nether_brick_fence
            block end_stone end_stone_bricks white_terracotta terracotta white_glazed_terracotta barrier
            block prismarine prismarine_bricks quartz_block quartz_pillar blackstone blackstone_slab
            block polished_blackstone white_carpet red_carpet white_concrete red_concrete white_concrete_powder
            block red_concrete_powder white_stained_glass white_shulker_box barrel smoker blast_furnace dispenser
            block dropper hopper redstone redstone_block redstone_lamp hay_block bone_block lantern sea_lantern
            block command_block chain_command_block repeating_command_block structure_block structure_void
            block jigsaw light test_block test_instance_block
            item stick oak_boat brick quartz diamond iron_ingot gold_ingot amethyst_shard debug_stick
            """;

    public static final ItemRegistry ITEM = new ItemRegistry();

    private BuiltInRegistries() {}

    public static final class ItemRegistry implements Iterable<Item> {
        private final Map<Identifier, Item> byId = new LinkedHashMap<>();
        private final Map<Item, Identifier> keys = new HashMap<>();

        private ItemRegistry() {
            for (String line : VANILLA_ITEMS.split("\n")) {
                String[] words = line.trim().split(" ");
                for (int i = 1; i < words.length; i++) {
                    // A block item made here holds no block, unlike the game's BlockItem, which
                    // places one particular block.
                    Item item = words[0].equals("block") ? new BlockItem() : new Item();
                    Identifier id = Identifier.withDefaultNamespace(words[i]);
                    byId.put(id, item);
                    keys.put(item, id);
                }
            }
        }

        public Optional<Item> getOptional(Identifier id) {
            return Optional.ofNullable(byId.get(id));
        }

        /**
         * An item this registry did not make gives null here, while the game's item registry,
         * which defaults to air, gives the air ID.
         */
        public Identifier getKey(Item item) {
            return keys.get(item);
        }

        @Override
        public Iterator<Item> iterator() {
            return byId.values().iterator();
        }

        public Stream<Item> stream() {
            return byId.values().stream();
        }
    }
}
