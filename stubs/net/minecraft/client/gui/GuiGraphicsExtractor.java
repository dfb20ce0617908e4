// Stand-in for the game's GUI renderer: it draws nothing. It prints each text and each item with its position
// (the centre for centred text), skips fills, and leaves out items outside the scissor.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final int ITEM_SIZE = 16;

    private final PrintStream out;
    private int[] scissor;

    public GuiGraphicsExtractor(PrintStream out) {
        this.out = out;
    }

    public void text(Font font, String text, int x, int y, int color) {
        out.println("  text " + x + "," + y + " " + text);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void item(ItemStack stack, int x, int y) {
        // An item partly inside the scissor is printed whole here; the game's renderer clips it.
        if (scissor != null && (x + ITEM_SIZE <= scissor[0] || y + ITEM_SIZE <= scissor[1]
                || x >= scissor[2] || y >= scissor[3])) return;
        out.println("  item " + x + "," + y + " " + stack);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {}

    public void setTooltipForNextFrame(Font font, ItemStack stack, int mouseX, int mouseY) {}

    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissor = new int[] {x0, y0, x1, y1};
    }

    public void disableScissor() {
        scissor = null;
    }
}
