// Stand-in for EMI's EmiCraftContext (EMI cannot be had here): the screen a recipe is filled into, and its inventory.
package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiPlayerInventory;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class EmiCraftContext<T extends AbstractContainerMenu> {
    private final AbstractContainerScreen<T> screen;
    private final EmiPlayerInventory inventory;

    public EmiCraftContext(AbstractContainerScreen<T> screen, EmiPlayerInventory inventory) {
        this.screen = screen;
        this.inventory = inventory;
    }

    public AbstractContainerScreen<T> getScreen() {
        return screen;
    }

    public EmiPlayerInventory getInventory() {
        return inventory;
    }
}
