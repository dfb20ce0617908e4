// Stand-in for an item that places a block.
package net.minecraft.world.item;

public class BlockItem extends Item {}
