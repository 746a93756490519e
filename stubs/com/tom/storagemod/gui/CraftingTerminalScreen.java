// Stand-in for Tom's Simple Storage's CraftingTerminalScreen (the mod cannot be had here): the menu's screen, with a recipe book.
package com.tom.storagemod.gui;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;

public class CraftingTerminalScreen extends AbstractContainerScreen<CraftingTerminalMenu> implements RecipeUpdateListener {
    private final RecipeBookComponent recipeBook = new RecipeBookComponent();

    public CraftingTerminalScreen(CraftingTerminalMenu menu) {
        super(menu);
        imageWidth = 194;
        imageHeight = 256;
    }

    @Override
    public RecipeBookComponent m_5564_() {
        return recipeBook;
    }
}
