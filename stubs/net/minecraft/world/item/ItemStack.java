// Stand-in for a stack of one item; the empty stack holds air.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY =
            new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace("air")).orElseThrow());

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    public boolean isEmpty() {
        return item == EMPTY.item;
    }

    /** The stand-in has no translations, so an item is named by its ID. */
    public Component getHoverName() {
        return Component.literal(item.toString());
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
