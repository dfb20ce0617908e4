// Stand-in for the packet by which a creative-mode client sets one of its inventory slots on the server.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ServerboundSetCreativeModeSlotPacket(int slotNum, ItemStack itemStack) {}
