// Stand-in for Minecraft's ShapelessRecipe (the game cannot be had here): the grid's items pair one to one with the ingredients.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe extends AbstractCraftingRecipe {
    public ShapelessRecipe(String id, ItemStack result, Ingredient... ingredients) {
        super(id, result, List.of(ingredients));
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < grid.m_6643_(); i++) {
            if (!grid.m_8020_(i).m_41619_()) {
                items.add(grid.m_8020_(i));
            }
        }
        return items.size() == ingredients.size() && pair(items, new boolean[items.size()], 0);
    }

    private boolean pair(List<ItemStack> items, boolean[] used, int ingredient) {
        if (ingredient == ingredients.size()) {
            return true;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!used[i] && ingredients.get(ingredient).test(items.get(i))) {
                used[i] = true;
                if (pair(items, used, ingredient + 1)) {
                    return true;
                }
                used[i] = false;
            }
        }
        return false;
    }
}
