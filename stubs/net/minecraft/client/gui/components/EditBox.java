// Stand-in for the game's text box: drawn as its value and a cursor, or as its hint in brackets while empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint = Component.literal("");

    public EditBox(Font font, int x, int y, int width, int height, Component narration) {
        super(x, y, width, height);
    }

    public void setMaxLength(int maxLength) {
        // A longer value stays uncut here; the game's box cuts it.
        this.maxLength = maxLength;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    /** Text past the maximum length is cut off. */
    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        graphics.text(font, value.isEmpty() ? "(" + hint.getString() + ")" : value + "_", x + 4, y + 6, 0xFFFFFFFF);
    }
}
