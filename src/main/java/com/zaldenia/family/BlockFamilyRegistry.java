/*
 * Builds the block families once, by testing each registry item's ID path against predicates in a
 * fixed order, and keeps two views of them: the family list in registration order and an
 * item-to-family index. Each item is indexed under the first family that claims it. After the
 * named families, a family called "other" collects every remaining available block, so each
 * available block item has a family once bootstrap ends. The public registration methods call
 * bootstrap() first, so families added from outside come after the built-in ones. Registering an
 * existing ID replaces that family.
 */
package com.zaldenia.family;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

/**
 * ブロック種類ファミリーの登録・検索。
 *
 * <p>種類ファミリーは固定ID一覧ではなく、起動時にレジストリ上のitem IDを
 * パターンで照合して生成する。レジストリに存在しないIDは登録時に無視される。</p>
 */
public final class BlockFamilyRegistry {

    /** 登録済みファミリー（登録順） */
    private static final List<BlockFamily> FAMILIES = new ArrayList<>();
    /** 選択可能な全アイテムに対し、最初に一致したファミリーを引くインデックス */
    private static final Map<Item, BlockFamily> ITEM_TO_FAMILY = new HashMap<>();

    /**
     * Only the ID path is compared, so an item such as "somemod:barrier" is excluded as well.
     */
    private static final Set<String> COMMAND_ONLY_BLOCKS = Set.of(
            "barrier", "command_block", "chain_command_block", "repeating_command_block",
            "structure_block", "structure_void", "jigsaw", "light", "allow", "deny",
            "border", "debug_stick", "test_block", "test_instance_block");

    private static boolean bootstrapped;

    private BlockFamilyRegistry() {}

    public static void bootstrap() {
        if (bootstrapped) return;
        // The flag is set before any family is built because registerWoodFamily goes through the
        // public registerMatching, which calls bootstrap() again; that nested call must return at
        // once.
        bootstrapped = true;
        FAMILIES.clear();
        ITEM_TO_FAMILY.clear();

        // ===== vanillaファミリー（先に登録したものが優先される） =====
        registerWoodFamilies();
        // Order decides ownership: an item can match several predicates, but the index keeps only
        // the earliest family. For example, "stone_bricks" starts with "stone_" and lands here.
        registerMatchingInternal("stone",           "石",       id -> id.equals("stone") || id.startsWith("stone_") || id.equals("cobblestone") || id.startsWith("cobblestone_"));
        registerMatchingInternal("granite",         "花崗岩",   id -> id.startsWith("granite"));
        registerMatchingInternal("diorite",         "閃緑岩",   id -> id.startsWith("diorite"));
        registerMatchingInternal("andesite",        "安山岩",   id -> id.startsWith("andesite"));
        // This uses contains rather than a prefix, so paths such as "cobbled_deepslate" and
        // "polished_deepslate" match too.
        registerMatchingInternal("deepslate",       "深層岩",   id -> id.contains("deepslate"));
        registerMatchingInternal("sandstone",       "砂岩",     id -> id.startsWith("sandstone"));
        // A separate family is needed because "red_sandstone" does not start with "sandstone".
        registerMatchingInternal("red_sandstone",   "赤砂岩",   id -> id.startsWith("red_sandstone"));
        registerMatchingInternal("concrete_powder", "コンクリートパウダー", id -> id.endsWith("concrete_powder"));
        registerMatchingInternal("nether_brick",    "ネザーレンガ", id -> id.startsWith("nether_brick"));
        // Matches exactly "brick" or a path starting with "brick_", such as "brick_stairs".
        // "nether_bricks" matches neither.
        registerMatchingInternal("brick",           "レンガ",   id -> id.equals("brick") || id.startsWith("brick_"));
        registerMatchingInternal("mud",             "泥",       id -> id.startsWith("mud"));
        registerMatchingInternal("terracotta",      "テラコッタ", id -> id.endsWith("terracotta"));
        registerMatchingInternal("concrete",        "コンクリート", id -> id.endsWith("concrete"));
        registerMatchingInternal("wool",            "羊毛",     id -> id.endsWith("wool"));
        registerMatchingInternal("prismarine",      "プリズマリン", id -> id.startsWith("prismarine"));
        registerMatchingInternal("quartz",          "クォーツ", id -> id.startsWith("quartz"));
        registerMatchingInternal("purpur",          "プルプァ", id -> id.startsWith("purpur"));
        registerMatchingInternal("end_stone",       "エンドストーン", id -> id.startsWith("end_stone"));
        registerMatchingInternal("blackstone",      "ブラックストーン", id -> id.startsWith("blackstone"));
        registerMatchingInternal("basalt",          "玄武岩",   id -> id.startsWith("basalt"));
        registerMatchingInternal("tuff",            "凝灰岩",   id -> id.startsWith("tuff"));
        registerMatchingInternal("calcite",         "方解石",   id -> id.startsWith("calcite"));
        registerMatchingInternal("dripstone",       "鍾乳石",   id -> id.startsWith("dripstone"));
        registerMatchingInternal("netherrack",      "ネザーラック", id -> id.startsWith("netherrack"));
        registerMatchingInternal("obsidian",        "黒曜石",   id -> id.startsWith("obsidian"));
        registerMatchingInternal("amethyst",        "アメジスト", id -> id.startsWith("amethyst"));
        registerMatchingInternal("copper",          "銅",       id -> id.startsWith("copper"));
        registerMatchingInternal("iron",            "鉄",       id -> id.startsWith("iron"));
        registerMatchingInternal("gold",            "金",       id -> id.startsWith("gold"));
        registerMatchingInternal("diamond",         "ダイヤモンド", id -> id.startsWith("diamond"));
        registerMatchingInternal("emerald",         "エメラルド", id -> id.startsWith("emerald"));
        registerMatchingInternal("redstone",        "レッドストーン", id -> id.startsWith("redstone"));
        // This is a substring test, so any path containing "chest", "barrel" or "shulker_box" that
        // no earlier family claimed ends up here.
        registerMatchingInternal("storage",         "収納ブロック", id -> id.contains("chest") || id.contains("barrel") || id.contains("shulker_box"));
        registerMatchingInternal("glass_pane",      "ガラス板", id -> id.endsWith("glass_pane"));
        // endsWith("glass") also matches tinted or colored glass. "glass_pane" fails it and is
        // caught by the pane family above.
        registerMatchingInternal("glass",           "ガラス",   id -> id.equals("glass") || id.endsWith("glass"));
        registerMatchingInternal("plants",          "植物",     id -> id.endsWith("_plant") || id.endsWith("_flowers")
                || id.endsWith("_flower") || id.endsWith("_mushroom"));
        registerMatchingInternal("functional",      "機能ブロック", id -> id.contains("furnace") || id.contains("crafting")
                || id.contains("smoker") || id.contains("dispenser") || id.contains("dropper") || id.contains("hopper"));

        // 上記に分類されなかった選択可能なブロックをRegistry順で「その他」として末尾へ追加する
        BlockFamily otherBlocks = new BlockFamily("other", "その他");
        for (Item item : BuiltInRegistries.ITEM) {
            if (isAvailableBlock(item) && !ITEM_TO_FAMILY.containsKey(item)) {
                otherBlocks.add(BuiltInRegistries.ITEM.getKey(item).toString());
            }
        }
        // Registered last, this family takes every remaining available block, which is why
        // findByItem finds a family for each of them right after bootstrap.
        register(otherBlocks);
    }

    /**
     * Wood families are registered before all others, so they claim their items first, bamboo
     * included.
     */
    private static void registerWoodFamilies() {
        registerWoodFamily("oak", "オーク");
        registerWoodFamily("spruce", "トウヒ");
        registerWoodFamily("birch", "シラカバ");
        registerWoodFamily("jungle", "ジャングル");
        registerWoodFamily("acacia", "アカシア");
        registerWoodFamily("dark_oak", "ダークオーク");
        registerWoodFamily("mangrove", "マングローブ");
        registerWoodFamily("cherry", "サクラ");
        registerWoodFamily("pale_oak", "ペールオーク");
        registerWoodFamily("crimson", "クリムゾン");
        registerWoodFamily("warped", "歪んだ木");
        // The prefix needs the underscore, so plain "bamboo" is left out while "bamboo_planks" is
        // included.
        registerMatchingInternal("bamboo", "竹", id -> id.startsWith("bamboo_"));
    }

    private static void registerWoodFamily(String prefix, String displayName) {
        Set<String> suffixes = Set.of("_log", "_wood", "_planks", "_stairs", "_slab",
                "_fence", "_fence_gate", "_door", "_trapdoor", "_button", "_pressure_plate",
                "_sign", "_hanging_sign", "_leaves", "_sapling");
        // For prefix "oak", "stripped_oak_log" matches, but "dark_oak_planks" does not start with
        // "oak_", so it goes only to dark_oak.
        registerMatching(prefix, displayName, id -> (id.startsWith(prefix + "_")
                || id.startsWith("stripped_" + prefix + "_"))
                && suffixes.stream().anyMatch(id::endsWith));
    }

    /** 公開API: ファミリーを直接登録する（同じIDの既存ファミリーは置き換える） */
    public static void registerFamily(BlockFamily family) {
        // Bootstrapping first makes sure the built-in families exist, so this one is added after
        // them or replaces one of them.
        bootstrap();
        register(family);
    }

    public static void registerMatching(String familyId, String displayName, Predicate<String> itemIdPredicate) {
        bootstrap();
        registerMatchingInternal(familyId, displayName, itemIdPredicate);
    }

    /**
     * Same as registerMatching.
     */
    public static void registerCustomFamily(String familyId, String displayName, Predicate<String> itemIdPredicate) {
        registerMatching(familyId, displayName, itemIdPredicate);
    }

    public static void registerFamilyFromIds(String familyId, String displayName, Collection<String> itemIds) {
        // Unresolvable IDs are skipped by BlockFamily.add. Unlike registerMatchingInternal, the
        // family is registered even when empty.
        bootstrap();
        BlockFamily family = new BlockFamily(familyId, displayName);
        for (String itemId : itemIds) family.add(itemId);
        register(family);
    }

    /**
     * The predicate sees only the path, so "minecraft:oak_log" is tested as "oak_log". A family
     * with no matches is not registered.
     */
    private static void registerMatchingInternal(String familyId, String displayName, Predicate<String> itemIdPredicate) {
        BlockFamily family = new BlockFamily(familyId, displayName);
        for (Item item : BuiltInRegistries.ITEM) {
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (isAvailableBlock(item) && itemIdPredicate.test(id.getPath())) family.add(id.toString());
        }
        if (family.size() > 0) register(family);
    }

    private static void register(BlockFamily family) {
        // Replacing by ID keeps family IDs unique in the list, and the replaced family's entries
        // leave the item index, so the replacement takes over the items it held.
        FAMILIES.removeIf(existing -> existing.getFamilyId().equals(family.getFamilyId()));
        ITEM_TO_FAMILY.values().removeIf(existing -> existing.getFamilyId().equals(family.getFamilyId()));
        FAMILIES.add(family);
        // putIfAbsent lets the new family claim only items that no other family holds. Those left
        // by a replaced family with the same ID are free again.
        for (Item item : family.getItemsInOrder()) {
            ITEM_TO_FAMILY.putIfAbsent(item, family);
        }
    }

    /**
     * Items that are not BlockItems fail at once, and block items fail only if their path is in
     * COMMAND_ONLY_BLOCKS.
     */
    public static boolean isAvailableBlock(Item item) {
        if (!(item instanceof BlockItem)) return false;
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // コマンドブロック・構造ブロック・バリア・光源などのコマンド専用ブロックは除外する
        return !COMMAND_ONLY_BLOCKS.contains(id.getPath());
    }

    /**
     * Same test as isAvailableBlock.
     */
    public static boolean isSelectableBlock(Item item) {
        return isAvailableBlock(item);
    }

    public static List<BlockFamily> all() {
        bootstrap();
        // Returns the internal list, not a copy, so callers see later registrations.
        return FAMILIES;
    }

    public static Optional<BlockFamily> findByItem(Item item) {
        bootstrap();
        // An item with no indexed family gives an empty Optional.
        return Optional.ofNullable(ITEM_TO_FAMILY.get(item));
    }
}
