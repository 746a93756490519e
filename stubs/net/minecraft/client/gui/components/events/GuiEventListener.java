// Stand-in for Minecraft's GuiEventListener (the game cannot be had here).
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** True when the click was taken. */
    boolean mouseClicked(double x, double y);
}
