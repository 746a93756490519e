// Stand-in for Minecraft's ShapedRecipe (the game cannot be had here): a pattern placed anywhere in the grid.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe extends AbstractCraftingRecipe {
    private final int width;
    private final int height;

    /** The ingredients run row by row, width to a row, Ingredient.EMPTY for an empty cell. */
    public ShapedRecipe(String id, int width, int height, ItemStack result, Ingredient... ingredients) {
        super(id, result, List.of(ingredients));
        this.width = width;
        this.height = height;
    }

    public int m_44220_() {
        return width;
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int left = 0; left <= grid.getWidth() - width; left++) {
            for (int top = 0; top <= grid.getHeight() - height; top++) {
                // Tries the pattern unmirrored only; Minecraft's ShapedRecipe also accepts it
                // flipped left to right.
                if (matchesAt(grid, left, top)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Every cell outside the pattern must be empty. */
    private boolean matchesAt(CraftingContainer grid, int left, int top) {
        for (int x = 0; x < grid.getWidth(); x++) {
            for (int y = 0; y < grid.getHeight(); y++) {
                int px = x - left;
                int py = y - top;
                boolean inside = px >= 0 && py >= 0 && px < width && py < height;
                Ingredient expected = inside ? ingredients.get(px + py * width) : Ingredient.EMPTY;
                if (!expected.test(grid.m_8020_(x + y * grid.getWidth()))) {
                    return false;
                }
            }
        }
        return true;
    }
}
