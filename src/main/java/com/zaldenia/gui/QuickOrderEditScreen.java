/*
 * Lets the player reorder the items of one block family and stores that order through ClientData.
 * The constructor seeds a working list from the saved order if one exists, and otherwise from the
 * family's default order. Arrow buttons swap neighbours in that list and rebuild all widgets.
 * Nothing is written until save, which converts the list to registry id strings and closes. Cancel
 * closes and drops the edits.
 */
package com.zaldenia.gui;

import com.zaldenia.data.ClientData;
import com.zaldenia.family.BlockFamily;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 同ファミリー内のクイック取得アイテムの優先順序を変更する編集画面
 */
public class QuickOrderEditScreen extends Screen {

    private final BlockFamily family;
    /**
     * Mutable working list (an ArrayList in both constructor branches), edited in place by the
     * swaps.
     */
    private final List<Item>  order;
    private static final int  ROW_HEIGHT = 22;
    private static final int  LIST_TOP = 32;

    private int scrollOffset;
    private int maxScroll;

    public QuickOrderEditScreen(BlockFamily family) {
        super(Component.literal(family.getDisplayName() + "系 クイック順序"));
        this.family = family;
        List<String> saved = ClientData.get().getQuickOrder(family.getFamilyId());
        // A saved list is used as is, not merged with getItemsInOrder. Saved ids that no longer
        // resolve are dropped, so the next save removes them from storage.
        if (saved != null && !saved.isEmpty()) {
            this.order = saved.stream()
                    .map(id -> BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)))
                    .filter(opt -> opt.isPresent())
                    .map(opt -> opt.get())
                    .collect(Collectors.toCollection(ArrayList::new));
        } else {
            // Copied, so swaps never change the family's own list.
            this.order = new ArrayList<>(family.getItemsInOrder());
        }
    }

    @Override
    protected void init() {
        super.init();
        rebuildButtons();
    }

    private void rebuildButtons() {
        this.clearWidgets();
        int bx = (this.width - 220) / 2;
        int footerY = this.height - 24;
        int visibleH = Math.max(18, footerY - LIST_TOP - 8);
        // Example: height 240 gives footerY 216 and visibleH 216 - 32 - 8 = 176. Ten items need
        // 220 pixels, so maxScroll is 44.
        this.maxScroll = Math.max(0, order.size() * ROW_HEIGHT - visibleH);
        scrollOffset = Math.min(scrollOffset, maxScroll);

        for (int i = 0; i < order.size(); i++) {
            int by  = LIST_TOP + i * ROW_HEIGHT - scrollOffset;
            // Copy of i for the button lambdas, which need a value that does not change.
            int idx = i;
            // The same visibility test is used in extractRenderState, so labels and arrow buttons
            // always appear on the same rows. A row is shown only if its bottom stays above the
            // footer, so no arrow button lies over the cancel and save buttons.
            if (by + 18 < LIST_TOP || by + 18 > footerY - 4) continue;

            Button upBtn = Button.builder(Component.literal("↑"), b -> moveUp(idx))
                    .bounds(bx + 220 - 40, by, 18, 18).build();
            // The first row's up arrow and the last row's down arrow are disabled. moveUp and
            // moveDown repeat the same bounds checks.
            upBtn.active = idx > 0;
            this.addRenderableWidget(upBtn);

            Button downBtn = Button.builder(Component.literal("↓"), b -> moveDown(idx))
                    .bounds(bx + 220 - 20, by, 18, 18).build();
            downBtn.active = idx < order.size() - 1;
            this.addRenderableWidget(downBtn);
        }

        // Footer buttons are added after the rows, whatever the scroll position.
        this.addRenderableWidget(Button.builder(Component.literal("キャンセル"), b -> onClose())
                .bounds(this.width / 2 - 105, footerY, 100, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal("保存"), b -> save())
                .bounds(this.width / 2 + 5, footerY, 100, 20).build());
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmt, double vAmt) {
        if (maxScroll <= 0 || vAmt == 0) return super.mouseScrolled(mx, my, hAmt, vAmt);
        // One row (22 pixels) per wheel unit, clamped to 0..maxScroll, then buttons are rebuilt at
        // the new offsets.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - vAmt * ROW_HEIGHT));
        rebuildButtons();
        return true;
    }

    private void moveUp(int i) {
        if (i <= 0) return;
        // After the swap, the rebuild recomputes button states and layout from the updated list.
        // The render pass reads the same list for labels.
        Collections.swap(order, i, i - 1);
        rebuildButtons();
    }

    private void moveDown(int i) {
        if (i >= order.size() - 1) return;
        Collections.swap(order, i, i + 1);
        rebuildButtons();
    }

    private void save() {
        // Converted back to registry key strings, the same form the constructor parses with
        // Identifier.parse.
        List<String> ids = order.stream()
                .map(item -> BuiltInRegistries.ITEM.getKey(item).toString())
                .collect(Collectors.toList());
        ClientData.get().setQuickOrder(family.getFamilyId(), ids);
        onClose();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(this.font, this.getTitle(), this.width / 2, 10, 0xFFFFFFFF);
        int bx = (this.width - 220) / 2;
        int footerY = this.height - 24;
        for (int i = 0; i < order.size(); i++) {
            int by = LIST_TOP + i * ROW_HEIGHT - scrollOffset;
            if (by + 18 < LIST_TOP || by + 18 > footerY - 4) continue;
            // A stack is made per visible row on each frame. The number shown is the 1-based list
            // position, not the visible row index.
            ItemStack stack = new ItemStack(order.get(i));
            graphics.item(stack, bx, by);
            // The label sits 20 pixels right of the 16-pixel icon and 5 pixels down, to line up
            // with the 18-pixel arrow buttons.
            graphics.text(this.font, (i + 1) + ". " + stack.getHoverName().getString(), bx + 20, by + 5, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
