// Stand-in for Minecraft's Level (the game cannot be had here): its recipes, and the items dropped into it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

public class Level {
    public final List<ItemStack> droppedItems = new ArrayList<>();
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess = new RegistryAccess();

    public Level(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public RecipeManager m_7465_() {
        return recipeManager;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public void drop(ItemStack stack) {
        droppedItems.add(stack);
    }
}
