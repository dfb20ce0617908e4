/*
 * Lists the build sets stored in ClientData, one open button and one delete button per set, below
 * a name box and create button. Every change to the sets and every scroll step calls
 * rebuildButtons, which throws away all widgets and lays them out again from the current map and
 * scroll offset. Opening a set turns its stored item id strings into stacks for a
 * GridSelectionScreen. That screen's action button leads to a grid of selectable blocks, and
 * picking one appends its id to the set and reopens the set view.
 */
package com.zaldenia.gui;

import com.zaldenia.ZaldeNiaClient;
import com.zaldenia.data.ClientData;
import com.zaldenia.family.BlockFamilyRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * 建築セットの選択画面。新規セット作成 / 既存セットを開く / 削除。
 */
public class BuildSetSelectScreen extends Screen {

    private final Minecraft  client;
    private final ZaldeNiaClient mod;
    /**
     * Pixel distance the list is shifted up, kept between 0 and maxScroll.
     */
    private int scrollOffset;
    private int maxScroll;
    private EditBox nameInput;

    public BuildSetSelectScreen(Minecraft client, ZaldeNiaClient mod) {
        super(Component.literal("建築セットを選択してください。"));
        this.client = client;
        this.mod    = mod;
    }

    @Override
    protected void init() {
        super.init();
        rebuildButtons();
    }

    /**
     * Buttons capture their row position when built, so this must run again after anything that
     * changes the set map, the scroll offset or the screen size.
     */
    private void rebuildButtons() {
        this.clearWidgets();
        Map<String, List<String>> sets = ClientData.get().buildSets;

        int bw = 200;
        int bx = (this.width - bw) / 2;
        int listTop = 62;
        int footerY = this.height - 28;
        // Example: height 240 gives footerY 212 and visibleH 212 - 62 - 8 = 142. Ten sets need 240
        // pixels, so maxScroll is 98. The floor of 20 keeps a very short window from giving a
        // negative height.
        int visibleH = Math.max(20, footerY - listTop - 8);
        this.maxScroll = Math.max(0, sets.size() * 24 - visibleH);
        // Re-clamped here because a delete or resize can shrink maxScroll below the kept offset.
        scrollOffset = Math.min(scrollOffset, maxScroll);

        // A name typed but not yet created is carried over to the new box.
        String typed = nameInput == null ? "" : nameInput.getValue();
        this.nameInput = new EditBox(this.font, bx, 32, 140, 20,
                Component.literal("新しいセット名"));
        nameInput.setMaxLength(64);
        nameInput.setValue(typed);
        nameInput.setHint(Component.literal("セット名"));
        this.addRenderableWidget(nameInput);
        this.addRenderableWidget(Button.builder(Component.literal("作成"), b -> createSet())
                .bounds(bx + 146, 32, 54, 20).build());

        int i = 0;
        // Rows follow the key iteration order of the stored map.
        for (String name : sets.keySet()) {
            int by = listTop + i * 24 - scrollOffset;
            i++;
            // Rows that would reach up into the name box row (y 32 to 52), or fall wholly below the
            // list area, get no buttons. That keeps them from overlapping the name box and create
            // button above or the footer below.
            if (by < 32 + 20 || by > footerY - 4) continue;

            this.addRenderableWidget(Button.builder(Component.literal(name), b -> openSet(name))
                    .bounds(bx, by, 164, 20).build());

            this.addRenderableWidget(Button.builder(Component.literal("削除"), b -> {
                // The rebuild after deleting clamps the scroll offset again, since the list just
                // got shorter.
                ClientData.get().deleteBuildSet(name);
                rebuildButtons();
            }).bounds(bx + 170, by, 30, 20).build());
        }
    }

    private void createSet() {
        String name = nameInput.getValue().trim();
        // Blank names and names already in the map are ignored silently, and the typed text stays
        // in the box.
        if (name.isEmpty() || ClientData.get().buildSets.containsKey(name)) return;
        ClientData.get().createBuildSet(name);
        nameInput.setValue("");
        rebuildButtons();
    }

    private void openSet(String name) {
        // A name missing from the map opens an empty grid instead of failing.
        List<String> ids = ClientData.get().buildSets.getOrDefault(name, List.of());

        List<ItemStack> stacks = new ArrayList<>();
        for (String id : ids) {
            // Ids with no registered item are left out of the grid but stay in the stored set.
            BuiltInRegistries.ITEM.getOptional(Identifier.parse(id))
                    .ifPresent(item -> stacks.add(new ItemStack(item)));
        }

        // The six-argument constructor closes the grid after a click, so each click gives one item
        // and returns.
        client.setScreenAndShow(new GridSelectionScreen(
                GridSelectionScreen.Theme.BUILD_SET,
                name + " のブロック一覧",
                stacks,
                stack -> mod.giveItem(client, stack.getItem()),
                Component.literal("ブロックを追加"),
                () -> openAddBlockScreen(name)
        ));
    }

    private void openAddBlockScreen(String setName) {
        // Built fresh on every call from every registered item that passes isSelectableBlock.
        List<ItemStack> items = BuiltInRegistries.ITEM.stream()
                .filter(BlockFamilyRegistry::isSelectableBlock)
                .map(ItemStack::new)
                .collect(Collectors.toList());

        // closeOnSelect is false because the callback already replaces this grid via openSet.
        // Passing null for label and action means no footer button.
        client.setScreenAndShow(new GridSelectionScreen(
                GridSelectionScreen.Theme.BLOCK_LIST,
                "「" + setName + "」に追加するブロックを選択",
                items,
                stack -> {
                    // Stored as the registry key string, the same form that openSet parses back
                    // with Identifier.parse.
                    ClientData.get().addToBuildSet(setName, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                    openSet(setName);
                },
                null,
                null,
                false
        ));
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmt, double vAmt) {
        // With nothing to scroll, the event goes to the default handling.
        if (maxScroll <= 0 || vAmt == 0) return super.mouseScrolled(mx, my, hAmt, vAmt);
        // Wheel up (positive vAmt) lowers the offset by 24 pixels, one row, per unit. Example:
        // offset 48 and vAmt 1 give 24. The result is clamped to 0..maxScroll, and buttons are
        // rebuilt to move with it.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - vAmt * 24));
        rebuildButtons();
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Drawn at y 12, above the name box row that starts at y 32.
        graphics.centeredText(this.font, this.getTitle(), this.width / 2, 12, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
