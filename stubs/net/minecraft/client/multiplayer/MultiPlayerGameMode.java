// Stand-in for the client's game mode holder.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private GameType mode = GameType.SURVIVAL;

    public GameType getPlayerMode() {
        return mode;
    }

    /**
     * Unlike the game, this does not update the player's abilities.
     */
    public void setLocalMode(GameType mode) {
        this.mode = mode;
    }
}
