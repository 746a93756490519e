// Stand-in for Minecraft's CraftingRecipe (the game cannot be had here).
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;

public interface CraftingRecipe extends Recipe<CraftingContainer> {
}
