// Stand-in for a mouse click on a screen, in scaled GUI coordinates; button 0 is the left button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
