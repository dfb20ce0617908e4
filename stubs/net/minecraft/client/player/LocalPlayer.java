// Stand-in for the local player: abilities and a hotbar; the main hand is the selected hotbar slot.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getItem(inventory.getSelectedSlot());
    }
}
