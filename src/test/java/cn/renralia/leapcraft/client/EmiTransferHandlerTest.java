/*
 * Checks that leap crafting changes how EMI's transfer handler judges a recipe. With leap on, a
 * pickaxe whose planks and sticks can be crafted from stored logs counts as craftable and gets no
 * red boxes. With leap off it is not craftable, and each input it lacks is marked.
 */
package cn.renralia.leapcraft.client;

import static example.LeapCraftExample.LOG;
import static example.LeapCraftExample.PICKAXE_RECIPE;
import static example.LeapCraftExample.recipes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.renralia.leapcraft.ClientConfig;
import cn.renralia.leapcraft.Host;

import com.tom.storagemod.emi.EmiTransferHandler;
import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.gui.CraftingTerminalScreen;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class EmiTransferHandlerTest {
    @Test
    void withLeapOnARecipeOfCraftableInputsIsCraftableAndHasNoOverlay() {
        ClientConfig.ENABLED_BY_DEFAULT.set(true);
        CraftingTerminalScreen screen = new CraftingTerminalScreen(Host.open(recipes(), new ItemStack(LOG, 8)));
        screen.init(427, 240);
        EmiTransferHandler handler = new EmiTransferHandler();
        EmiRecipe pickaxe = new EmiRecipe(PICKAXE_RECIPE.m_6423_(), PICKAXE_RECIPE.m_7527_());
        // The context's inventory is the player inventory plus the terminal's stored items, here
        // only eight logs.
        EmiCraftContext<CraftingTerminalMenu> context = new EmiCraftContext<>(screen, handler.getInventory(screen));
        GuiGraphics on = new GuiGraphics();
        handler.render(pickaxe, context, List.of(), on);
        assertTrue(handler.canCraft(pickaxe, context));
        assertEquals(List.of(), on.fills);

        // Clicks the leap button's top-left corner, which turns leap off.
        screen.mouseClicked(98, 123);
        GuiGraphics off = new GuiGraphics();
        handler.render(pickaxe, context, List.of(), off);
        assertFalse(handler.canCraft(pickaxe, context));
        // Three planks and two sticks are missing.
        assertEquals(5, off.fills.size());
        // Closing writes the off state to the client config, as in the button test.
        screen.onClose();
    }
}
