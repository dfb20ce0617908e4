/*
 * Shows a list of item stacks as a 9-column inventory-style grid under a centered guide text, and
 * passes the stack to the supplied Consumer when a filled slot is left-clicked, optionally closing
 * afterward. init works out the row count, grid origin and scroll limit. Rendering and clicking
 * both place slots from gridX and gridY and clip to a viewport starting at y 32. Scrolling only
 * changes scrollOffset and gridY, so the grid moves without any widget being rebuilt. An optional
 * centered button at the bottom runs the supplied Runnable.
 */
package com.zaldenia.gui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * インベントリ風グリッド選択画面。
 * 各呼び出し元でアクションを Consumer で渡すことで再利用可能。
 */
public class GridSelectionScreen extends Screen {

    /** インベントリ風グリッド共通のカラーテーマ */
    public enum Theme {
        BLOCK_LIST(0xFF8B8B8B, "ブロック一覧"),
        FAVORITES(0xFFDBC22B, "お気に入り"),
        BUILD_SET(0xFF57C7D6, "建築セット"),
        BUILD_SET_SELECT(0xFF3E8FB0, "建築セットを選択");

        /**
         * Fill color for the filler slots after the last item.
         */
        public final int  emptySlotColor;
        public final String label;
        Theme(int color, String label) { this.emptySlotColor = color; this.label = label; }
    }

    /**
     * Nine 18-pixel slots make the grid 162 pixels wide.
     */
    private static final int COLS = 9, SLOT_SIZE = 18;
    private static final int GRID_PAD = 8;
    private static final int TITLE_H  = 24;

    private final Theme          theme;
    private final String         guideText;
    private final List<ItemStack> items;
    private final Consumer<ItemStack> onSelect;
    private final Component      actionLabel;
    private final Runnable       action;
    private final boolean        closeOnSelect;

    /**
     * gridY is 32 minus scrollOffset, so it moves up as the list scrolls.
     */
    private int gridX, gridY, rows;
    private int scrollOffset, maxScroll;

    /** アクションボタンなし、選択時に閉じる */
    public GridSelectionScreen(Theme theme, String guideText,
                               List<ItemStack> items, Consumer<ItemStack> onSelect) {
        this(theme, guideText, items, onSelect, null, null);
    }

    /** actionLabel + action ボタン付き、選択時に閉じる */
    public GridSelectionScreen(Theme theme, String guideText,
                               List<ItemStack> items, Consumer<ItemStack> onSelect,
                               Component actionLabel, Runnable action) {
        this(theme, guideText, items, onSelect, actionLabel, action, true);
    }

    /**
     * The items list is stored as given, not copied, and is read again by init, rendering and
     * clicks.
     */
    public GridSelectionScreen(Theme theme, String guideText,
                               List<ItemStack> items, Consumer<ItemStack> onSelect,
                               Component actionLabel, Runnable action,
                               boolean closeOnSelect) {
        super(Component.literal(guideText));
        this.theme        = theme;
        this.guideText    = guideText;
        this.items        = items;
        this.onSelect     = onSelect;
        this.actionLabel  = actionLabel;
        this.action       = action;
        this.closeOnSelect = closeOnSelect;
    }

    @Override
    protected void init() {
        super.init();
        // At least one row, so an empty list still draws nine empty slots. Example: 20 items give
        // ceil(20 / 9) = 3 rows, which is 27 slots with 7 fillers.
        rows  = Math.max(1, (int) Math.ceil((double) items.size() / COLS));
        int gridPixelW = COLS * SLOT_SIZE;
        int gridPixelH = rows * SLOT_SIZE;
        gridX = (this.width - gridPixelW) / 2;
        int footerH = action == null ? 0 : 28;
        int viewportTop = 32;
        // Example: height 240 with an action button gives 240 - 32 - 28 - 8 = 172. Three rows (54
        // pixels) then fit, and maxScroll is 0.
        int viewportH = Math.max(SLOT_SIZE, this.height - viewportTop - footerH - GRID_PAD);
        maxScroll = Math.max(0, gridPixelH - viewportH);
        // init runs again on resize, so the kept offset is clamped to the new limit.
        scrollOffset = Math.min(scrollOffset, maxScroll);
        gridY = viewportTop - scrollOffset;

        if (action != null) {
            this.addRenderableWidget(Button.builder(actionLabel, b -> action.run())
                    .bounds((this.width - 140) / 2, this.height - 24, 140, 20)
                    .build());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // ガイドテキスト（スロットを上書きしない位置に描画）
        graphics.centeredText(this.font, guideText, this.width / 2, 10, 0xFFFFFFFF);

        int viewportTop = 32;
        // With an action button, 28 pixels are kept for it, since it is drawn at height - 24.
        int viewportBottom = this.height - (action == null ? GRID_PAD : 28);
        // The scissor cuts off slots scrolled above y 32 or below the footer.
        graphics.enableScissor(0, viewportTop, this.width, viewportBottom);

        // Draws every slot of every row, including the empty fillers that complete the last row.
        for (int i = 0; i < rows * COLS; i++) {
            int col = i % COLS, row = i / COLS;
            int sx  = gridX + col * SLOT_SIZE;
            int sy  = gridY + row * SLOT_SIZE;

            if (i < items.size()) {
                // スロット枠を塗りつぶし（TEX なし）
                graphics.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF373737);
                graphics.fill(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, 0xFF8B8B8B);
                ItemStack stack = items.get(i);
                graphics.item(stack, sx + 1, sy + 1);
                graphics.itemDecorations(this.font, stack, sx + 1, sy + 1);
                // ホバー
                if (isHovered(mouseX, mouseY, sx, sy) && mouseY >= viewportTop && mouseY < viewportBottom) {
                    // The hover highlight and tooltip also require the cursor inside the viewport,
                    // so a slot hidden by the scissor under the cursor shows neither.
                    graphics.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0x80FFFFFF);
                    graphics.setTooltipForNextFrame(this.font, stack, mouseX, mouseY);
                }
            } else {
                graphics.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF2B2B2B);
                graphics.fill(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, theme.emptySlotColor);
            }
        }
        graphics.disableScissor();
    }

    private boolean isHovered(int mx, int my, int sx, int sy) {
        return mx >= sx && mx < sx + SLOT_SIZE && my >= sy && my < sy + SLOT_SIZE;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmt, double vAmt) {
        if (maxScroll <= 0 || vAmt == 0) return super.mouseScrolled(mx, my, hAmt, vAmt);
        // Each wheel unit moves two slots (36 pixels). Example: offset 0 and vAmt -1 give 36,
        // clamped to maxScroll.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - vAmt * SLOT_SIZE * 2));
        // Only gridY needs updating, because slot positions are worked out from it on every frame
        // and every click.
        gridY = 32 - scrollOffset;
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        if (event.button() == 0) {
            // Math.floor rather than a plain int cast, so a point left of or above the grid gives
            // -1 instead of 0. Example: mx = gridX - 5 gives -0.28, which floors to -1 and fails
            // the col >= 0 test.
            int col = (int) Math.floor((mx - gridX) / SLOT_SIZE);
            int row = (int) Math.floor((my - gridY) / SLOT_SIZE);
            if (col >= 0 && col < COLS && row >= 0 && row < rows) {
                int idx = row * COLS + col;
                int viewportTop = 32;
                int viewportBottom = this.height - (action == null ? GRID_PAD : 28);
                // The click must be inside the viewport and on a filled slot. Fillers and clipped
                // slots fall through to the default handling.
                if (my >= viewportTop && my < viewportBottom && idx < items.size()) {
                    onSelect.accept(items.get(idx));
                    // onSelect runs first, so any screen it opens is already set when onClose is
                    // called.
                    if (closeOnSelect) onClose();
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
