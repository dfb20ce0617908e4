/*
 * Sets up the client side: at start-up it builds the block family index, loads saved data,
 * registers six key mappings and hooks a handler that runs at the end of every client tick. Each
 * tick, the handler acts only while a player exists and isModActive holds. It looks up the held
 * block's family once, then works through queued presses in a fixed order: block list, favorites,
 * build sets, order editor, next block, previous block. Picks from screens and from cycling all go
 * through giveItem. Family display order comes from orderedStacks, which prefers a quick order
 * saved in ClientData.
 */
package com.zaldenia;

import com.zaldenia.data.ClientData;
import com.zaldenia.family.BlockFamily;
import com.zaldenia.family.BlockFamilyRegistry;
import com.zaldenia.gui.BuildSetSelectScreen;
import com.zaldenia.gui.GridSelectionScreen;
import com.zaldenia.gui.QuickOrderEditScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.lwjgl.glfw.GLFW;

/**
 * クライアント側のエントリポイント。
 *
 * <p>やること:</p>
 * <ul>
 *     <li>6つのキーバインドを登録</li>
 *     <li>毎tick入力を処理し、有効な時だけ機能を動かす</li>
 *     <li>Creative Modeインベントリへの直接操作パケットを送出</li>
 * </ul>
 *
 * <p>「有効化条件」: 自分がCreative Modeかつ、メインハンドがブロックアイテムの時のみ。</p>
 */
public class ZaldeNiaClient implements ClientModInitializer {

    /** キーの分類名。Controls画面のセクション名になる。 */
    private static final KeyMapping.Category CATEGORY =
            new KeyMapping.Category(Identifier.fromNamespaceAndPath("zaldenia", "controls"));

    /**
     * These fields are assigned in onInitializeClient before the tick handler is registered, so
     * onClientTick and drainKeys never see them null.
     */
    private KeyMapping openListKey;
    private KeyMapping nextBlockKey;
    private KeyMapping prevBlockKey;
    private KeyMapping editOrderKey;
    private KeyMapping favoritesKey;
    private KeyMapping buildSetsKey;

    /**
     * The family registry is built before the data is loaded, and the keys are registered before
     * the tick hook, so the first tick finds every key mapping in place.
     */
    @Override
    public void onInitializeClient() {
        // 種類ファミリーはレジストリから起動時に組み立てる。
        BlockFamilyRegistry.bootstrap();
        // 設定は最初にロードしておく
        ClientData.get();

        // デフォルトキー。Controls画面から自由に割り当て変更できる。
        openListKey = register("key.zaldenia.open_list", GLFW.GLFW_KEY_B);
        nextBlockKey = register("key.zaldenia.next_block", GLFW.GLFW_KEY_RIGHT_BRACKET);
        prevBlockKey = register("key.zaldenia.prev_block", GLFW.GLFW_KEY_LEFT_BRACKET);
        editOrderKey = register("key.zaldenia.edit_order", GLFW.GLFW_KEY_O);
        favoritesKey = register("key.zaldenia.favorites", GLFW.GLFW_KEY_F);
        buildSetsKey = register("key.zaldenia.build_sets", GLFW.GLFW_KEY_G);

        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
    }

    /**
     * Every mapping is a keyboard key in the shared CATEGORY, and the method returns the
     * registered mapping so the caller can poll it with consumeClick.
     */
    private KeyMapping register(String translationKey, int defaultKeyCode) {
        return KeyMappingHelper.registerKeyMapping(new KeyMapping(
                translationKey,
                InputConstants.Type.KEYSYM,
                defaultKeyCode,
                CATEGORY
        ));
    }

    private void onClientTick(Minecraft client) {
        // On this return no press is consumed, so presses stay queued and fire on a later tick
        // that passes this check.
        if (client.player == null || !client.canInterruptScreen()) {
            return;
        }
        if (!isModActive(client)) {
            // 無効時でもキー入力自体は消費しておく（機能は動かさないが入力はためない）
            drainKeys();
            return;
        }

        LocalPlayer player = client.player;
        Item held = player.getMainHandItem().getItem();
        // The family is read once per tick from the held item, and every handler below uses it. It
        // is empty when the held block has no family, for example a command-only block such as a
        // barrier, which the registry never indexes.
        Optional<BlockFamily> family = BlockFamilyRegistry.findByItem(held);

        // Several presses in one tick each build and show a new screen. With no family, the prompt
        // text is used as the title and the grid is empty.
        while (openListKey.consumeClick()) {
            client.setScreenAndShow(new GridSelectionScreen(
                    GridSelectionScreen.Theme.BLOCK_LIST,
                    family.map(BlockFamily::getDisplayName)
                            .map(n -> n + "系 ブロック一覧")
                            .orElse("呼び出すブロックを選択してください。"),
                    family.map(this::orderedStacks).orElse(List.of()),
                    stack -> giveItem(client, stack.getItem())
            ));
        }

        while (favoritesKey.consumeClick()) {
            ClientData data = ClientData.get();
            // Favorites appear in the set's insertion order, and saved IDs that no longer resolve
            // to an item are dropped by the empty-stack filter.
            List<ItemStack> stacks = data.favorites.stream()
                    .map(this::stackFromId).filter(s -> !s.isEmpty()).toList();
            client.setScreenAndShow(new GridSelectionScreen(
                    GridSelectionScreen.Theme.FAVORITES,
                    "お気に入りブロックを選択してください。",
                    stacks,
                    stack -> giveItem(client, stack.getItem())
            ));
        }

        while (buildSetsKey.consumeClick()) {
            client.setScreenAndShow(new BuildSetSelectScreen(client, this));
        }

        while (editOrderKey.consumeClick()) {
            // Without a family the press is consumed and nothing opens.
            family.ifPresent(f -> client.setScreenAndShow(new QuickOrderEditScreen(f)));
        }

        // The held item is read again at each press, so two next presses in the same tick step
        // twice.
        while (nextBlockKey.consumeClick()) {
            family.ifPresent(f -> cycle(client, f, player.getMainHandItem().getItem(), +1));
        }
        while (prevBlockKey.consumeClick()) {
            family.ifPresent(f -> cycle(client, f, player.getMainHandItem().getItem(), -1));
        }
    }

    /**
     * Every queued press of every key is dropped.
     */
    private void drainKeys() {
        // This list must match the keys polled in onClientTick, or presses of a missing key pile
        // up while the mod is inactive and all fire once it becomes active.
        while (openListKey.consumeClick()) {}
        while (nextBlockKey.consumeClick()) {}
        while (prevBlockKey.consumeClick()) {}
        while (editOrderKey.consumeClick()) {}
        while (favoritesKey.consumeClick()) {}
        while (buildSetsKey.consumeClick()) {}
    }

    /** Creative Mode かつメインハンドがブロックアイテムの時のみ機能を有効化する */
    public static boolean isModActive(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return false;
        // Either signal is enough: the instabuild ability, or the game mode reported by the
        // client's gameMode when that is present.
        boolean creative = player.getAbilities().instabuild
                || (client.gameMode != null && client.gameMode.getPlayerMode() == GameType.CREATIVE);
        if (!creative) return false;
        Item held = player.getMainHandItem().getItem();
        // This is checked every tick, so switching to a non-block item turns every key off at
        // once.
        return held instanceof BlockItem;
    }

    /** ファミリーの表示順（クイック編集で上書きされていればそちらを優先） */
    public List<ItemStack> orderedStacks(BlockFamily family) {
        // A missing or empty saved order falls back to the family's registry order. Saved IDs are
        // not checked against the family, and unknown ones are dropped, so ["minecraft:stone",
        // "x:gone"] gives one stone stack.
        List<String> override = ClientData.get().getQuickOrder(family.getFamilyId());
        if (override == null || override.isEmpty()) {
            return family.toDisplayStacks();
        }
        return override.stream()
                .map(this::stackFromId)
                .filter(s -> !s.isEmpty())
                .toList();
    }

    /**
     * An unknown ID gives ItemStack.EMPTY, which every caller here filters out.
     */
    private ItemStack stackFromId(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id))
                .map(ItemStack::new)
                .orElse(ItemStack.EMPTY);
    }

    /** 同一ファミリー内で現在持っている種類から1つ進めて配置する */
    private void cycle(Minecraft client, BlockFamily family, Item currentItem, int direction) {
        List<ItemStack> order = orderedStacks(family);
        if (order.isEmpty()) return;
        int index = -1;
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i).getItem() == currentItem) {
                index = i;
                break;
            }
        }
        // When the held item is not in the order, the first entry is chosen in either direction.
        // floorMod wraps at both ends: with 4 entries, index 3 plus 1 gives 0, and index 0 minus 1
        // gives 3.
        int next = index < 0 ? 0 : Math.floorMod(index + direction, order.size());
        giveItem(client, order.get(next).getItem());
    }

    /**
     * 指定アイテムがホットバーにあればそのスロットを選択し、無ければ選択中の
     * ホットバースロットに新しいStackを置いてサーバーへ送る。
     */
    public void giveItem(Minecraft client, Item item) {
        LocalPlayer player = client.player;
        if (player == null) return;
        Inventory inventory = player.getInventory();
        // 既にホットバー内にあれば選択だけ
        for (int i = 0; i < 9; i++) {
            if (inventory.getItem(i).is(item)) {
                inventory.setSelectedSlot(i);
                return;
            }
        }
        // The selected slot's previous stack is replaced by a fresh stack of one item.
        int slot = inventory.getSelectedSlot();
        ItemStack stack = new ItemStack(item);
        inventory.setItem(slot, stack);
        // メニューのスロット36-44 = ホットバーの0-8
        int inventorySlotId = 36 + slot;
        // With no connection, only the local inventory changes.
        if (client.getConnection() != null) {
            client.getConnection().send(
                    new ServerboundSetCreativeModeSlotPacket(inventorySlotId, stack));
        }
    }
}
