// Stand-in for EMI's EmiRecipe (EMI cannot be had here): a recipe's id and its inputs.
package dev.emi.emi.api.recipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public class EmiRecipe {
    private final ResourceLocation id;
    private final List<Ingredient> inputs;

    public EmiRecipe(ResourceLocation id, List<Ingredient> inputs) {
        this.id = id;
        this.inputs = inputs;
    }

    public ResourceLocation getId() {
        return id;
    }

    public List<Ingredient> getInputs() {
        return inputs;
    }
}
