// Stand-in for Minecraft's RecipeUpdateListener (the game cannot be had here): a screen with a recipe book.
package net.minecraft.client.gui.screens.recipebook;

public interface RecipeUpdateListener {
    RecipeBookComponent m_5564_();
}
