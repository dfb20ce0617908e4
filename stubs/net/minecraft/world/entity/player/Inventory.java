// Stand-in for the player's inventory: the nine hotbar slots and the selected one.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] hotbar = new ItemStack[9];
    private int selected;

    public Inventory() {
        Arrays.fill(hotbar, ItemStack.EMPTY);
    }

    /**
     * Only hotbar slots 0 to 8 exist here; the game's inventory has more.
     */
    public ItemStack getItem(int slot) {
        return hotbar[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        hotbar[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot >= hotbar.length) throw new IllegalArgumentException("no hotbar slot " + slot);
        selected = slot;
    }
}
