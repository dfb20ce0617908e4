// Stand-in for the player's abilities: only instabuild, which creative mode grants.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
