/*
 * Tests leap filling: with leap on, a fill request for a crafting recipe makes the missing inputs
 * from what is stored and places them in the grid. When that fails, the player gets a reason on
 * the action bar and the terminal's own fill runs. PlanSolver is also driven directly, to check
 * its failure messages, and CraftExecutor to check that it gives items back when a plan no longer
 * matches the storage. Most tests use the log, planks, stick and pickaxe recipes.
 */
package cn.renralia.leapcraft.craft;

import static example.LeapCraftExample.LOG;
import static example.LeapCraftExample.PICKAXE_RECIPE;
import static example.LeapCraftExample.PLANKS;
import static example.LeapCraftExample.STICK;
import static example.LeapCraftExample.recipes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.renralia.leapcraft.Host;

import com.tom.storagemod.gui.CraftingTerminalMenu;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class LeapFillTest {
    /**
     * The pickaxe laid out row by row: three planks across the top, and sticks in the middle
     * column of the two lower rows.
     */
    static final List<String> PICKAXE_GRID = List.of("1 Oak Planks", "1 Oak Planks", "1 Oak Planks",
            "-", "1 Stick", "-", "-", "1 Stick", "-");

    @Test
    void fillCraftsTheIntermediatesIntoTheGrid() {
        CraftingTerminalMenu menu = Host.open(recipes(), new ItemStack(LOG, 8));
        Host.fill(menu, true, "minecraft:wooden_pickaxe");
        assertEquals(PICKAXE_GRID, Host.grid(menu));
        // Two logs made eight planks: five went into the grid and the sticks, two sticks are spare.
        assertEquals(List.of("6 Oak Log", "3 Oak Planks", "2 Stick"), Host.storage(menu));
        // With the grid laid out, the result slot shows the pickaxe, ready to take.
        assertEquals("1 Wooden Pickaxe", Host.terminal(menu).getCraftResult().m_8020_(0).toString());
        assertNull(menu.getPlayer().lastMessage);
    }

    @Test
    void aFailedFillSaysWhyAndLeavesTheFillToTheTerminal() {
        CraftingTerminalMenu menu = Host.open(recipes(), new ItemStack(PLANKS, 2), new ItemStack(STICK, 2));
        Host.fill(menu, true, "minecraft:wooden_pickaxe");
        // There are no logs to make a third plank, so the planner names the item it lacks.
        assertEquals("Leap crafting: missing Oak Planks", menu.getPlayer().lastMessage.getString());
        assertTrue(menu.getPlayer().lastMessageOnActionBar);
        // The terminal's own fill then places what storage has: two planks in the first cells and
        // both sticks, leaving storage empty.
        assertEquals(List.of("1 Oak Planks", "1 Oak Planks", "-", "-", "1 Stick", "-", "-", "1 Stick", "-"),
                Host.grid(menu));
        assertEquals(List.of(), Host.storage(menu));
    }

    @Test
    void withLeapOffOrNoCraftingRecipeOnlyTheTerminalFills() {
        CraftingTerminalMenu menu = Host.open(recipes(), new ItemStack(LOG, 8));
        // The first request turns leap off, so only the terminal fills, and it finds no planks or
        // sticks among the logs. The next two turn leap on but name no known crafting recipe, so
        // the menu ignores them.
        Host.fill(menu, false, "minecraft:wooden_pickaxe");
        Host.fill(menu, true, "Not An Id");
        Host.fill(menu, true, "minecraft:no_such_recipe");
        assertEquals(Host.EMPTY_GRID, Host.grid(menu));
        assertEquals(List.of("8 Oak Log"), Host.storage(menu));
        assertNull(menu.getPlayer().lastMessage);
    }

    @Test
    void thePlannerSaysWhyItFails() {
        Level level = new Level(recipes());
        // The pickaxe needs sticks made from planks made from logs, two levels of intermediates,
        // so a depth limit of 1 fails.
        assertEquals("Leap crafting: intermediates nest deeper than the limit of 1",
                failure(level, 1, 25_000, PICKAXE_RECIPE));
        // A limit of five nodes runs out before a plan is found and is reported as a search that
        // took too long.
        assertEquals("Leap crafting: the search took too long and stopped", failure(level, 3, 5, PICKAXE_RECIPE));
        // A shapeless recipe with no ingredients is turned down with the general message.
        assertEquals("Leap crafting: this recipe can't be leap crafted",
                failure(level, 3, 25_000, new ShapelessRecipe("minecraft:nothing", new ItemStack(LOG, 1))));
    }

    /**
     * Plans the recipe against eight stored logs, with the given depth and node limits, and
     * returns the failure's text.
     */
    private static String failure(Level level, int maxDepth, int maxNodes, CraftingRecipe recipe) {
        InventoryState stock = new InventoryState();
        stock.add(new ItemStack(LOG, 8), 8);
        return new PlanSolver(level, maxDepth, maxNodes, 1000, stock).solve(recipe).error().getString();
    }

    @Test
    void aCraftingRemainderIsUsedAsStock() {
        Item bucket = new Item("test:bucket", "Bucket", 16, null);
        Item waterBucket = new Item("test:water_bucket", "Water Bucket", 1, bucket);
        Item dirt = new Item("test:dirt", "Dirt", 64, null);
        Item mud = new Item("test:mud", "Mud", 64, null);
        Item pot = new Item("test:mud_pot", "Mud Pot", 64, null);
        RecipeManager recipes = new RecipeManager(
                new ShapelessRecipe("test:mud", new ItemStack(mud, 1), Ingredient.of(waterBucket), Ingredient.of(dirt)),
                new ShapelessRecipe("test:mud_pot", new ItemStack(pot, 1), Ingredient.of(mud), Ingredient.of(bucket)));
        // Making mud uses the water bucket and leaves a bucket behind. The plan counts that bucket
        // as stock for the pot, so one water bucket and one dirt are enough.
        CraftingTerminalMenu menu = Host.open(recipes, new ItemStack(waterBucket, 1), new ItemStack(dirt, 1));
        Host.fill(menu, true, "test:mud_pot");
        // Mud and bucket fill the first two cells in ingredient order, and storage ends empty
        // because the bucket went into the grid.
        assertEquals(List.of("1 Mud", "1 Bucket", "-", "-", "-", "-", "-", "-", "-"), Host.grid(menu));
        assertEquals(List.of(), Host.storage(menu));
    }

    @Test
    void thePlayerInventoryIsUsedOnlyWhenTheTerminalSaysSo() {
        CraftingTerminalMenu menu = Host.open(recipes());
        menu.getPlayer().m_150109_().m_36054_(new ItemStack(LOG, 8));
        Host.fill(menu, true, "minecraft:wooden_pickaxe");
        // Without the flag, the fill ignores the player inventory, so all eight logs remain and
        // the grid cannot be made.
        assertEquals("8 Oak Log", menu.getPlayer().m_150109_().m_8020_(0).toString());
        // Bit 0x100 lets the fill draw on the player inventory, and two of its logs become the
        // eight planks the pickaxe needs.
        Host.terminal(menu).setSorting(0x100);
        Host.fill(menu, true, "minecraft:wooden_pickaxe");
        assertEquals("6 Oak Log", menu.getPlayer().m_150109_().m_8020_(0).toString());
        assertEquals(PICKAXE_GRID, Host.grid(menu));
    }

    @Test
    void theExecutorGivesBackWhatItTookWhenTheStorageChangedSincePlanning() {
        CraftingTerminalMenu menu = Host.open(recipes(), new ItemStack(LOG, 1));
        InventoryState planned = new InventoryState();
        planned.add(new ItemStack(LOG, 2), 2);
        CraftPlan plan = new PlanSolver(menu.getPlayer().m_9236_(), 3, 25_000, 1000, planned).solve(PICKAXE_RECIPE).plan();
        // The plan was made for two logs but the terminal holds one, so execution fails, puts the
        // log it took back into storage and leaves the grid empty.
        assertFalse(new CraftExecutor(Host.terminal(menu), (ServerPlayer) menu.getPlayer(), false).execute(plan));
        assertEquals(List.of("1 Oak Log"), Host.storage(menu));
        assertEquals(Host.EMPTY_GRID, Host.grid(menu));
    }

    @Test
    void theExecutorGivesBackTheInputsOfACraftThatGoesWrong() {
        // Planks that come out as sticks: the log of the first craft goes back.
        CraftingTerminalMenu other = Host.open(recipesMaking(new ItemStack(STICK, 4)), new ItemStack(LOG, 8));
        Host.fill(other, true, "minecraft:wooden_pickaxe");
        assertEquals(List.of("8 Oak Log"), Host.storage(other));
        // Planks that come out two at a time: the pickaxe finds two of its three planks, and they go back,
        // so the terminal's own fill finds them.
        CraftingTerminalMenu fewer = Host.open(recipesMaking(new ItemStack(PLANKS, 2)), new ItemStack(LOG, 8));
        Host.fill(fewer, true, "minecraft:wooden_pickaxe");
        assertEquals("Leap crafting: the storage changed, nothing was crafted", fewer.getPlayer().lastMessage.getString());
        // The sticks crafted before the failure stayed in storage, so the terminal's fill places
        // them next to the two returned planks.
        assertEquals(List.of("1 Oak Planks", "1 Oak Planks", "-", "-", "1 Stick", "-", "-", "1 Stick", "-"),
                Host.grid(fewer));
    }

    /** Log to planks to sticks to a pickaxe, with planks that show four but come out as the given stack. */
    private static RecipeManager recipesMaking(ItemStack planks) {
        return new RecipeManager(
                new ShapelessRecipe("minecraft:oak_planks", new ItemStack(PLANKS, 4), Ingredient.of(LOG)) {
                    @Override
                    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
                        return planks.m_41777_();
                    }
                },
                new ShapedRecipe("minecraft:stick", 1, 2, new ItemStack(STICK, 4), Ingredient.of(PLANKS), Ingredient.of(PLANKS)),
                PICKAXE_RECIPE);
    }
}
