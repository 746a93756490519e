// Stand-in for Minecraft's RecipeBookComponent (the game cannot be had here): open or closed.
package net.minecraft.client.gui.screens.recipebook;

public class RecipeBookComponent {
    private boolean visible;

    public boolean m_100385_() {
        return visible;
    }

    public void toggleVisibility() {
        visible = !visible;
    }
}
