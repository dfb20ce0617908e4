// Stand-in for the game modes that the stand-in game can be played in.
package net.minecraft.world.level;

/**
 * Only two of the game's four modes exist here.
 */
public enum GameType { SURVIVAL, CREATIVE }
