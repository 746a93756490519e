// Stand-in for Minecraft's CraftingContainer (the game cannot be had here): a grid, row by row.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public interface CraftingContainer extends Container {
    int getWidth();

    int getHeight();
}
