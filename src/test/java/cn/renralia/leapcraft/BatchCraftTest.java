/*
 * Checks that, with leap on, shift-clicking the result of a grid that a leap fill arranged keeps
 * crafting, refilling the grid between crafts and crafting missing intermediates. It also checks
 * that taking the result once refills the grid the same way. Each test opens a fresh terminal
 * through Host, sends the leap state and a fill request, then reads the player inventory, storage
 * and grid as strings, where "-" is an empty stack.
 */
package cn.renralia.leapcraft;

import static example.LeapCraftExample.LOG;
import static example.LeapCraftExample.PLANKS;
import static example.LeapCraftExample.STICK;
import static example.LeapCraftExample.recipes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;


import com.tom.storagemod.gui.CraftingTerminalMenu;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

import org.junit.jupiter.api.Test;

class BatchCraftTest {
    @Test
    void shiftClickCraftsAsManyAsTheStorageAllows() {
        // Two logs make eight planks: four crafts of four sticks.
        CraftingTerminalMenu menu = Host.open(recipes(), new ItemStack(LOG, 2));
        Host.fill(menu, true, "minecraft:stick");
        // The batch returns an empty stack, unlike the menu's own shift-click, which returns the
        // crafted stack.
        assertEquals(ItemStack.f_41583_, menu.shiftClickItems(menu.getPlayer(), 0));
        // All sixteen sticks stack in the first slot, and storage and grid end empty because the
        // two logs became exactly the eight planks that four crafts use.
        assertEquals("16 Stick", menu.getPlayer().m_150109_().m_8020_(0).toString());
        assertEquals("-", menu.getPlayer().m_150109_().m_8020_(1).toString());
        assertEquals(List.of(), Host.storage(menu));
        assertEquals(Host.EMPTY_GRID, Host.grid(menu));
        // The refill that found no logs said nothing.
        assertNull(menu.getPlayer().lastMessage);
    }

    @Test
    void theBatchStopsAtAFullInventoryAndAtOneStack() {
        CraftingTerminalMenu full = Host.open(recipes(), new ItemStack(LOG, 20));
        Inventory inventory = full.getPlayer().m_150109_();
        // Slots 0 to 34 get full stacks of logs, so only slot 35, holding 58 sticks, has room, and
        // only for six more.
        for (int i = 0; i < 35; i++) {
            inventory.f_35974_.set(i, new ItemStack(LOG, 64));
        }
        inventory.f_35974_.set(35, new ItemStack(STICK, 58));
        Host.fill(full, true, "minecraft:stick");
        full.shiftClickItems(full.getPlayer(), 0);
        // Room for six sticks takes one craft of four; a second would be split.
        assertEquals("62 Stick", inventory.f_35974_.get(35).toString());
        // The grid stays stocked for a next craft, so the result slot still shows four sticks.
        assertEquals("4 Stick", Host.terminal(full).getCraftResult().m_8020_(0).toString());

        CraftingTerminalMenu rich = Host.open(recipes(), new ItemStack(LOG, 20));
        Host.fill(rich, true, "minecraft:stick");
        rich.shiftClickItems(rich.getPlayer(), 0);
        // The second player has room everywhere, so the batch stops at one stack of 64, which is
        // sixteen crafts, and nothing reaches slot 1.
        assertEquals("64 Stick", rich.getPlayer().m_150109_().m_8020_(0).toString());
        assertEquals("-", rich.getPlayer().m_150109_().m_8020_(1).toString());
        // Nine logs made 36 planks: 32 went into sticks, two wait in the refilled grid, two in storage.
        assertEquals(List.of("11 Oak Log", "2 Oak Planks"), Host.storage(rich));
        // The stick recipe is one cell wide, so its two planks sit in cells 0 and 3, one per row.
        assertEquals(List.of("1 Oak Planks", "-", "-", "1 Oak Planks", "-", "-", "-", "-", "-"), Host.grid(rich));
    }

    @Test
    void aGridArrangedForAnotherRecipeKeepsTheDefaultShiftClick() {
        CraftingTerminalMenu menu = Host.open(recipes(), new ItemStack(LOG, 3));
        Host.fill(menu, true, "minecraft:stick");
        // Clearing the grid and putting a single log in the corner makes a grid for planks, not
        // for the filled stick recipe.
        Host.terminal(menu).clear(menu.getPlayer());
        Host.terminal(menu).setCraftSlot(0, 0, new ItemStack(LOG, 1));
        menu.shiftClickItems(menu.getPlayer(), 0);
        assertEquals("4 Oak Planks", menu.getPlayer().m_150109_().m_8020_(0).toString());
    }

    @Test
    void takingTheResultRefillsTheGridThroughCraftedIntermediates() {
        // One log makes the four planks of a table, with none to spare.
        Item table = new Item("test:crafting_table", "Crafting Table", 64, null);
        RecipeManager recipes = new RecipeManager(
                new ShapelessRecipe("test:planks", new ItemStack(PLANKS, 4), Ingredient.of(LOG)),
                new ShapedRecipe("test:crafting_table", 2, 2, new ItemStack(table, 1),
                        Ingredient.of(PLANKS), Ingredient.of(PLANKS), Ingredient.of(PLANKS), Ingredient.of(PLANKS)));
        CraftingTerminalMenu menu = Host.open(recipes, new ItemStack(LOG, 2));
        Host.fill(menu, true, "test:crafting_table");
        take(menu);
        // The craft used the last plank in each of the four cells while storage held only the
        // second log, so that log was crafted into planks to refill every cell.
        assertEquals(List.of("1 Oak Planks", "1 Oak Planks", "-", "1 Oak Planks", "1 Oak Planks", "-", "-", "-", "-"),
                Host.grid(menu));
        assertEquals(List.of(), Host.storage(menu));
    }

    /** The player picks the result up. */
    private static void take(CraftingTerminalMenu menu) {
        // Acts like a player pickup: the result is read, the slot is emptied, and then the slot's
        // take handler runs, which in this menu makes the terminal craft.
        Slot result = menu.getCraftingResultSlot();
        ItemStack taken = result.m_7993_();
        result.m_5852_(ItemStack.f_41583_);
        result.m_142406_(menu.getPlayer(), taken);
    }
}
