// Stand-in for Tom's Simple Storage's EMI handler for the crafting terminal (the mod cannot be had here).
package com.tom.storagemod.emi;

import com.tom.storagemod.gui.CraftingTerminalMenu;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;
import dev.emi.emi.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class EmiTransferHandler implements StandardRecipeHandler<CraftingTerminalMenu> {
    /** The player's inventory and the terminal's stored items. */
    @Override
    public EmiPlayerInventory getInventory(AbstractContainerScreen<CraftingTerminalMenu> screen) {
        List<ItemStack> stacks = new ArrayList<>(screen.m_6262_().getPlayer().m_150109_().f_35974_);
        screen.m_6262_().getTerminal().getStacks().keySet().forEach(stored -> stacks.add(stored.getActualStack()));
        return new EmiPlayerInventory(stacks);
    }

    /** EMI's "+" button: asks the terminal to fill its grid for the recipe. */
    @Override
    public boolean craft(EmiRecipe recipe, EmiCraftContext<CraftingTerminalMenu> context) {
        CompoundTag message = new CompoundTag();
        message.putString("fill", recipe.getId().toString());
        context.getScreen().m_6262_().sendMessage(message);
        return true;
    }

    /** A red box over each input cell that the inventory lacks. */
    @Override
    public void render(EmiRecipe recipe, EmiCraftContext<CraftingTerminalMenu> context, List<Widget> widgets,
            GuiGraphics draw) {
        List<Ingredient> inputs = recipe.getInputs();
        for (int i = 0; i < inputs.size(); i++) {
            if (!context.getInventory().has(inputs.get(i))) {
                int x = i % 3 * 18;
                int y = i / 3 * 18;
                draw.fill(x, y, x + 16, y + 16, 0x44FF0000);
            }
        }
    }
}
