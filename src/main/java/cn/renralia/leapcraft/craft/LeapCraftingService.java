/*
 * Serves as the server entry point for leap crafting in a crafting terminal menu. tryFill and
 * tryRefill differ only in whether failures are reported to the player through m_5661_. Each one
 * snapshots stock, asks PlanSolver for a plan within the configured depth, node and time limits,
 * clears the grid only after a plan exists, and then runs CraftExecutor. isRecipeReady checks that
 * the current grid matches the recipe and that the result slot holds what the recipe would
 * produce.
 */
package cn.renralia.leapcraft.craft;

import cn.renralia.leapcraft.Config;
import cn.renralia.leapcraft.mixin.StorageTerminalBlockEntityAccessor;

import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.tile.CraftingTerminalBlockEntity;
import com.tom.storagemod.util.StoredItemStack;

import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;

public final class LeapCraftingService {
    private LeapCraftingService() {
    }

    public static boolean tryFill(CraftingTerminalMenu menu, CraftingRecipe recipe, ServerPlayer player) {
        return tryFill(menu, recipe, player, true);
    }

    public static boolean tryRefill(CraftingTerminalMenu menu, CraftingRecipe recipe, ServerPlayer player) {
        return tryFill(menu, recipe, player, false);
    }

    public static boolean isRecipeReady(CraftingTerminalBlockEntity terminal, CraftingRecipe recipe, Level level) {
        // Returns false if m_5818_ rejects the grid. Otherwise it compares the recipe's output
        // with slot 0 of the craft result using ItemStack.m_41728_.
        if (!recipe.m_5818_(terminal.getCraftingInv(), level)) {
            return false;
        }
        ItemStack expected = recipe.m_5874_(terminal.getCraftingInv(), level.m_9598_());
        return ItemStack.m_41728_(expected, terminal.getCraftResult().m_8020_(0));
    }

    private static boolean tryFill(CraftingTerminalMenu menu, CraftingRecipe recipe, ServerPlayer player,
            boolean notifyPlayer) {
        CraftingTerminalBlockEntity terminal = (CraftingTerminalBlockEntity) menu.getTerminal();
        if (terminal == null) {
            return false;
        }
        // Bit 0x100 of the terminal's sorting value decides whether the player inventory is used,
        // both in the snapshot and in CraftExecutor.
        boolean usePlayerInventory = (terminal.getSorting() & 0x100) != 0;
        // Plan against a snapshot of the network, the crafting grid and optionally the player inventory.
        InventoryState stock = snapshot(terminal, player, usePlayerInventory);
        // Config values are read on each request, so a changed limit applies to the next fill.
        CraftPlan.Result result = new PlanSolver(player.m_9236_(),
                Config.MAX_DEPTH.get(),
                Config.MAX_SEARCH_NODES.get(),
                Config.SEARCH_BUDGET_MS.get(),
                stock).solve(recipe);
        if (!result.successful()) {
            if (notifyPlayer) {
                player.m_5661_(result.error(), true);
            }
            return false;
        }
        // Only clear the grid once a plan has been found.
        terminal.clear(player);
        CraftPlan plan = result.plan();
        // Any false result from execution is reported as the inventory_changed message, whichever
        // stage failed.
        if (!new CraftExecutor(terminal, player, usePlayerInventory).execute(plan)) {
            if (notifyPlayer) {
                player.m_5661_(Component.m_237115_("message.leapcraft.inventory_changed"), true);
            }
            return false;
        }
        return true;
    }

    private static InventoryState snapshot(CraftingTerminalBlockEntity terminal, ServerPlayer player,
            boolean includePlayer) {
        InventoryState result = new InventoryState();
        // Reads every slot of the accessor's item handler when there is one, and falls back to the
        // terminal's stored stack map only when it is null.
        IItemHandler network = ((StorageTerminalBlockEntityAccessor) terminal).leapcraft$getItemHandler();
        if (network != null) {
            for (int slot = 0; slot < network.getSlots(); slot++) {
                ItemStack stack = network.getStackInSlot(slot);
                result.add(stack, stack.m_41613_());
            }
        } else {
            for (Map.Entry<StoredItemStack, Long> entry : terminal.getStacks().entrySet()) {
                result.add(entry.getKey().getStack(), entry.getValue());
            }
        }
        // The grid's contents count as stock too, so a plan may use items already in the grid.
        for (int i = 0; i < terminal.getCraftingInv().m_6643_(); i++) {
            ItemStack stack = terminal.getCraftingInv().m_8020_(i);
            result.add(stack, stack.m_41613_());
        }
        if (includePlayer) {
            // Stacks from both f_35974_ and f_35976_ are counted; add skips empty ones.
            for (ItemStack stack : player.m_150109_().f_35974_) {
                result.add(stack, stack.m_41613_());
            }
            for (ItemStack stack : player.m_150109_().f_35976_) {
                result.add(stack, stack.m_41613_());
            }
        }
        return result;
    }
}
