/*
 * Lays a recipe's chosen input stacks out in a 3 by 3 crafting matrix, so the planner can match
 * recipes, assemble results and get remainders using exactly the inputs it picked.
 */
package cn.renralia.leapcraft.craft;

import com.tom.storagemod.util.CraftingMatrix;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

final class RecipeLayout {
    private RecipeLayout() {}

    /**
     * Slot i goes to column i % width and row i / width in a grid 3 wide. Example: width 2 and i 3
     * give column 1, row 1, which is matrix index 4. Null inputs leave their cell unset.
     */
    static CraftingMatrix matrix(CraftingRecipe recipe, List<StackKey> capturedInputs) {
        CraftingMatrix matrix = new CraftingMatrix(3, 3, () -> {});
        NonNullList<Ingredient> ingredients = recipe.m_7527_();
        int width = width(recipe, ingredients.size());
        for (int i = 0; i < ingredients.size() && i < capturedInputs.size(); i++) {
            StackKey input = capturedInputs.get(i);
            if (input != null) {
                matrix.m_6836_(i % width + i / width * 3, input.stack());
            }
        }
        return matrix;
    }

    /**
     * Shaped recipes use their own m_44220_. Other recipes are packed by ingredient count: 1 gives
     * width 1, 2 to 4 give width 2, and more give width 3.
     */
    static int width(CraftingRecipe recipe, int ingredientCount) {
        if (recipe instanceof ShapedRecipe shaped) {
            return shaped.m_44220_();
        }
        if (ingredientCount == 1) {
            return 1;
        }
        return ingredientCount <= 4 ? 2 : 3;
    }
}
