// Stand-in for Minecraft's RecipeType (the game cannot be had here): the recipes of one kind.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>(CraftingRecipe.class);
    final Class<T> recipeClass;

    private RecipeType(Class<T> recipeClass) {
        this.recipeClass = recipeClass;
    }
}
