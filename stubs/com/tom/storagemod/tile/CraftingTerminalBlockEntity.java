// Stand-in for Tom's Simple Storage's CraftingTerminalBlockEntity (the mod cannot be had here): a terminal with a 3x3 grid.
package com.tom.storagemod.tile;

import com.tom.storagemod.util.CraftingMatrix;
import com.tom.storagemod.util.StoredItemStack;

import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;

public class CraftingTerminalBlockEntity extends StorageTerminalBlockEntity {
    private final CraftingMatrix craftingInv = new CraftingMatrix(3, 3, this::onCraftingMatrixChanged);
    private final SimpleContainer craftResult = new SimpleContainer(1);

    public CraftingTerminalBlockEntity(Level level, IItemHandler itemHandler) {
        super(level, itemHandler);
    }

    public CraftingMatrix getCraftingInv() {
        return craftingInv;
    }

    public Container getCraftResult() {
        return craftResult;
    }

    public void setCraftSlot(int x, int y, ItemStack stack) {
        craftingInv.m_6836_(x + 3 * y, stack);
    }

    public boolean canCraft() {
        return !craftResult.m_8020_(0).m_41619_();
    }

    /** Moves the grid into storage, then into the player inventory, then into the level. */
    public void clear(Player player) {
        for (int i = 0; i < craftingInv.m_6643_(); i++) {
            ItemStack rest = pushStack(craftingInv.m_8020_(i));
            player.m_150109_().m_36054_(rest);
            if (!rest.m_41619_()) {
                level.drop(rest);
            }
            craftingInv.m_6836_(i, ItemStack.f_41583_);
        }
    }

    /**
     * Uses one item of each filled cell for the recipe that the grid makes; a cell that runs empty takes one
     * more of the same item from storage, and remainders go into the grid or storage.
     */
    public void craft(Player player) {
        Optional<CraftingRecipe> recipe = findRecipe();
        if (recipe.isEmpty()) {
            return;
        }
        NonNullList<ItemStack> remainders = recipe.get().m_7457_(craftingInv);
        for (int i = 0; i < craftingInv.m_6643_(); i++) {
            ItemStack used = craftingInv.m_7407_(i, 1);
            if (!used.m_41619_() && craftingInv.m_8020_(i).m_41619_()) {
                StoredItemStack refill = pullStack(new StoredItemStack(used), 1);
                if (refill != null) {
                    craftingInv.m_6836_(i, refill.getActualStack());
                }
            }
            ItemStack remainder = remainders.get(i);
            if (!remainder.m_41619_()) {
                if (craftingInv.m_8020_(i).m_41619_()) {
                    craftingInv.m_6836_(i, remainder);
                } else {
                    pushOrDrop(remainder);
                }
            }
        }
        onCraftingMatrixChanged();
    }

    private Optional<CraftingRecipe> findRecipe() {
        return level.m_7465_().getRecipeFor(RecipeType.f_44107_, craftingInv, level);
    }

    private void onCraftingMatrixChanged() {
        craftResult.m_6836_(0, findRecipe().map(recipe -> recipe.m_5874_(craftingInv, level.m_9598_())).orElse(ItemStack.f_41583_));
    }
}
