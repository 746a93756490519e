// Stand-in for EMI's EmiPlayerInventory (EMI cannot be had here): the stacks a recipe may be filled from.
package dev.emi.emi.api.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class EmiPlayerInventory {
    private final List<ItemStack> stacks;

    public EmiPlayerInventory(List<ItemStack> stacks) {
        this.stacks = stacks;
    }

    /** Every input is found among the stacks. */
    public boolean canCraft(EmiRecipe recipe) {
        return recipe.getInputs().stream().allMatch(this::has);
    }

    /** An empty cell is always had. */
    public boolean has(Ingredient input) {
        return input.m_43947_() || stacks.stream().anyMatch(input);
    }
}
