// Stand-in for the game's font: the stand-in renderer prints text, so there is nothing to measure or draw.
package net.minecraft.client.gui;

/**
 * Unlike the game's font, this one has no width() or lineHeight.
 */
public class Font {}
