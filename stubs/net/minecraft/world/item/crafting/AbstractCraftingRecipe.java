// Stand-in part shared by the stand-ins for Minecraft's shaped and shapeless recipes: id, ingredients and result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

abstract class AbstractCraftingRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    final NonNullList<Ingredient> ingredients = new NonNullList<>();

    AbstractCraftingRecipe(String id, ItemStack result, List<Ingredient> ingredients) {
        this.id = new ResourceLocation(id);
        this.result = result;
        this.ingredients.addAll(ingredients);
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return result.m_41777_();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }
}
