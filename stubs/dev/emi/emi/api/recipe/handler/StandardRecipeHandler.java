// Stand-in for EMI's StandardRecipeHandler (EMI cannot be had here): how EMI fills a recipe into a screen.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.widget.Widget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface StandardRecipeHandler<T extends AbstractContainerMenu> {
    EmiPlayerInventory getInventory(AbstractContainerScreen<T> screen);

    boolean craft(EmiRecipe recipe, EmiCraftContext<T> context);

    /** Whether the "+" button is enabled. */
    default boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context) {
        return context.getInventory().canCraft(recipe);
    }

    void render(EmiRecipe recipe, EmiCraftContext<T> context, List<Widget> widgets, GuiGraphics draw);
}
