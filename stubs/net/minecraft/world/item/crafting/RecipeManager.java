// Stand-in for Minecraft's RecipeManager (the game cannot be had here): recipes by id.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public RecipeManager(Recipe<?>... recipes) {
        for (Recipe<?> recipe : recipes) {
            this.recipes.put(recipe.m_6423_(), recipe);
        }
    }

    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        // Picks recipes by Java class, while Minecraft's RecipeManager picks them by each recipe's
        // declared type.
        return recipes.values().stream().filter(type.recipeClass::isInstance).map(type.recipeClass::cast).toList();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> getRecipeFor(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(recipe -> recipe.m_5818_(container, level)).findFirst();
    }
}
