/*
 * Groups several items under one ID and display name, keeping them in the order add() accepted
 * them. add() resolves each ID through the item registry and skips any ID that resolves to
 * nothing, so the list holds only real items. Callers read the list through an unmodifiable view
 * or as newly built stacks.
 */
package com.zaldenia.family;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 同一ブロック種類ファミリー。
 *
 * <p>UI上では1つのマスで表示される論理ブロック（例: 石系、オーク系、コンクリート系）。
 * 内部では複数のItemを {@link #getItemsInOrder()} の順序で循環できる。</p>
 */
public class BlockFamily {
    /** 安定ID（セット保存・クイック編集の設定ファイルキーに使う） */
    private final String familyId;
    /** UIに表示する名前 */
    private final String displayName;
    /** 追加された順序を保って保持する内部リスト */
    private final List<Item> items = new ArrayList<>();

    public BlockFamily(String familyId, String displayName) {
        this.familyId = familyId;
        this.displayName = displayName;
    }

    /** 内部更新用のfluent setter（同じBlockFamilyインスタンスを返す） */
    public BlockFamily add(String itemId) {
        // An ID without a colon gets the default namespace, so "stone" resolves as
        // minecraft:stone. An ID with a colon is parsed as written.
        Identifier id = itemId.indexOf(':') >= 0
                ? Identifier.parse(itemId)
                : Identifier.withDefaultNamespace(itemId);
        // An unknown ID is skipped without notice. Duplicates are not checked, so adding the same
        // ID twice lists the item twice.
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (item != null) {
            items.add(item);
        }
        return this;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<Item> getItemsInOrder() {
        // This is a read-only view over the live list, so later add() calls show through it.
        return Collections.unmodifiableList(items);
    }

    public boolean contains(Item item) {
        return items.contains(item);
    }

    /** グリッド表示用にItemStackのリストを生成する（アイコン描画用） */
    public List<ItemStack> toDisplayStacks() {
        // Every call builds new one-item stacks, so callers may change them without affecting the
        // family.
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : items) {
            stacks.add(new ItemStack(item));
        }
        return stacks;
    }

    public int size() {
        return items.size();
    }
}
