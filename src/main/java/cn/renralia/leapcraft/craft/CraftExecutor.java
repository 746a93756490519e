/*
 * Carries out a CraftPlan on the server against the real terminal and player inventory. execute
 * first works out what the plan needs from outside and pulls exactly that into sourcePool. It then
 * replays each step, taking inputs from buffer before sourcePool, and places the root inputs into
 * the terminal's crafting grid. Whatever is left in buffer or sourcePool is pushed back to the
 * terminal. If extraction falls short, the pulled stacks go back to where they came from, newest
 * first.
 */
package cn.renralia.leapcraft.craft;

import com.tom.storagemod.tile.CraftingTerminalBlockEntity;
import com.tom.storagemod.util.CraftingMatrix;
import com.tom.storagemod.util.StoredItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

final class CraftExecutor {
    private final CraftingTerminalBlockEntity terminal;
    private final ServerPlayer player;
    private final boolean usePlayerInventory;
    /**
     * Pulled items that no run has used yet, counted by key.
     */
    private final InventoryState sourcePool = new InventoryState();
    /**
     * Outputs and remainders of earlier runs, which take priority over sourcePool when inputs are
     * taken.
     */
    private final InventoryState buffer = new InventoryState();
    /**
     * Each pull in order with its origin, so a failed extraction can be undone stack by stack.
     */
    private final List<Extracted> extracted = new ArrayList<>();

    CraftExecutor(CraftingTerminalBlockEntity terminal, ServerPlayer player, boolean usePlayerInventory) {
        this.terminal = terminal;
        this.player = player;
        this.usePlayerInventory = usePlayerInventory;
    }

    boolean execute(CraftPlan plan) {
        InventoryState requirements = calculateRequirements(plan);
        // Extraction is all or nothing. If any key falls short, everything taken so far is
        // returned before anything is crafted.
        if (!extract(requirements)) {
            restoreExtracted();
            return false;
        }
        try {
            // Replay every step in plan order. Intermediate outputs and remainders are kept in a
            // buffer so later steps and the root recipe can consume them.
            for (CraftPlan.Step step : plan.steps()) {
                for (int run = 0; run < step.runs(); run++) {
                    CraftingMatrix matrix = takeInputs(step.recipe(), step.inputs());
                    // A run fails if its inputs are short or m_5818_ rejects the matrix.
                    // fail(matrix) first puts that run's inputs back into buffer, so they are
                    // pushed out with the rest.
                    if (matrix == null || !step.recipe().m_5818_(matrix, player.m_9236_())) {
                        return fail(matrix);
                    }
                    ItemStack output = step.recipe().m_5874_(matrix, player.m_9236_().m_9598_());
                    // The produced stack must have the planned output's key; otherwise later steps
                    // would draw on items the plan never counted.
                    if (output.m_41619_() || !step.output().sameStack(output)) {
                        return fail(matrix);
                    }
                    buffer.add(output, output.m_41613_());
                    NonNullList<ItemStack> remainders = step.recipe().m_7457_(matrix);
                    for (ItemStack remainder : remainders) {
                        buffer.add(remainder, remainder.m_41613_());
                    }
                }
            }
            List<ItemStack> rootStacks = takeInputsAsList(plan.rootInputs());
            if (rootStacks == null) {
                return fail();
            }
            CraftingMatrix rootMatrix = matrix(plan.rootRecipe(), rootStacks);
            if (!plan.rootRecipe().m_5818_(rootMatrix, player.m_9236_())) {
                return fail(rootMatrix);
            }
            // Root input i goes to column i % width and row i / width. With width 2, index 3 lands
            // at column 1, row 1.
            int width = RecipeLayout.width(plan.rootRecipe(), plan.rootInputs().size());
            for (int i = 0; i < rootStacks.size(); i++) {
                ItemStack stack = rootStacks.get(i);
                if (!stack.m_41619_()) {
                    terminal.setCraftSlot(i % width, i / width, stack);
                }
            }
            // Intermediate items the root did not use, and unused pulled items, go back to the
            // terminal here.
            flushSurplus();
            return true;
        } catch (RuntimeException exception) {
            return fail();
        }
    }

    /**
     * Simulates the plan with a virtual stock that starts empty. Each input is taken from earlier
     * runs' outputs and remainders when possible, and only the shortfall counts as required.
     * Example: a step run once adds 4 of key P, so a root needing 2 P adds nothing to required for
     * P.
     */
    private InventoryState calculateRequirements(CraftPlan plan) {
        InventoryState virtual = new InventoryState();
        InventoryState required = new InventoryState();
        for (CraftPlan.Step step : plan.steps()) {
            for (int run = 0; run < step.runs(); run++) {
                accountInputs(step.inputs(), virtual, required);
                virtual.add(step.output(), step.outputCount());
                for (ItemStack remainder : step.remainders()) {
                    virtual.add(remainder, remainder.m_41613_());
                }
            }
        }
        accountInputs(plan.rootInputs(), virtual, required);
        return required;
    }

    private static void accountInputs(List<StackKey> inputs, InventoryState virtual, InventoryState required) {
        for (StackKey key : inputs) {
            // A null key is an empty slot. A key that virtual can supply is not needed from
            // outside.
            if (key == null || virtual.consume(key, 1) != 0) {
                continue;
            }
            required.add(key, 1);
        }
    }

    /**
     * Pulls each required key from the terminal, then tops up from the player inventory when
     * allowed. It returns false at the first key still short and leaves restoring to the caller.
     */
    private boolean extract(InventoryState requirements) {
        for (Map.Entry<StackKey, Long> entry : requirements.entries()) {
            long remaining = entry.getValue();
            StoredItemStack pulled = terminal.pullStack(new StoredItemStack(entry.getKey().stack()), remaining);
            if (pulled != null) {
                long amount = pulled.getQuantity();
                sourcePool.add(entry.getKey(), amount);
                // Records the stack actually pulled, so restoreExtracted can return exactly that.
                extracted.add(new Extracted(pulled.getActualStack(), false));
                remaining -= amount;
            }
            if (remaining > 0 && usePlayerInventory) {
                remaining = extractFromPlayer(entry.getKey(), remaining);
            }
            if (remaining > 0) {
                return false;
            }
        }
        return true;
    }

    private long extractFromPlayer(StackKey key, long remaining) {
        for (int slot = 0; slot < player.m_150109_().m_6643_() && remaining > 0; slot++) {
            ItemStack inSlot = player.m_150109_().m_8020_(slot);
            if (!key.sameStack(inSlot)) {
                continue;
            }
            // Removes no more than the slot holds and no more than is still needed.
            int amount = (int) Math.min(remaining, inSlot.m_41613_());
            ItemStack removed = player.m_150109_().m_7407_(slot, amount);
            if (!removed.m_41619_()) {
                sourcePool.add(key, removed.m_41613_());
                extracted.add(new Extracted(removed.m_41777_(), true));
                remaining -= removed.m_41613_();
            }
        }
        return remaining;
    }

    private CraftingMatrix takeInputs(CraftingRecipe recipe, List<StackKey> inputs) {
        List<ItemStack> stacks = takeInputsAsList(inputs);
        return stacks == null ? null : matrix(recipe, stacks);
    }

    private List<ItemStack> takeInputsAsList(List<StackKey> inputs) {
        List<ItemStack> stacks = new ArrayList<>(inputs.size());
        for (StackKey key : inputs) {
            if (key == null) {
                stacks.add(ItemStack.f_41583_);
                continue;
            }
            // Buffer is tried first, so intermediate outputs are used before freshly pulled items.
            if (buffer.consume(key, 1) != 1 && sourcePool.consume(key, 1) != 1) {
                // What this run already took goes back to the buffer, so fail() returns it too.
                stacks.forEach(stack -> buffer.add(stack, stack.m_41613_()));
                return null;
            }
            stacks.add(key.stack());
        }
        return stacks;
    }

    private static CraftingMatrix matrix(CraftingRecipe recipe, List<ItemStack> stacks) {
        CraftingMatrix matrix = new CraftingMatrix(3, 3, () -> {
        });
        int width = RecipeLayout.width(recipe, stacks.size());
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).m_41619_()) {
                // Maps a logical index onto the fixed 3x3 grid. With width 2, index 3 goes to slot
                // 1 + 1 * 3 = 4.
                matrix.m_6836_(i % width + i / width * 3, stacks.get(i));
            }
        }
        return matrix;
    }

    private void flushSurplus() {
        pushState(buffer);
        pushState(sourcePool);
        extracted.clear();
    }

    /** Puts the inputs of a run that was not crafted back into the buffer, then fails. */
    private boolean fail(CraftingMatrix matrix) {
        for (int i = 0; matrix != null && i < matrix.m_6643_(); i++) {
            buffer.add(matrix.m_8020_(i), matrix.m_8020_(i).m_41613_());
        }
        return fail();
    }

    /** Returns all buffered and extracted items to the terminal and reports failure. */
    private boolean fail() {
        pushState(buffer);
        pushState(sourcePool);
        extracted.clear();
        return false;
    }

    /**
     * Splits each count into stacks no larger than the item's m_41741_() value. For example, 130
     * with a limit of 64 goes out as 64, 64 and 2.
     */
    private void pushState(InventoryState state) {
        for (Map.Entry<StackKey, Long> entry : state.entries()) {
            long remaining = entry.getValue();
            while (remaining > 0) {
                int count = (int) Math.min(remaining, entry.getKey().stack().m_41741_());
                terminal.pushOrDrop(entry.getKey().stack(count));
                remaining -= count;
            }
        }
    }

    /**
     * Undoes pulls newest first. Terminal items are pushed back to the terminal. Player items go
     * back to the player inventory, and if m_36054_ returns false with items still in the stack,
     * the rest goes to the terminal.
     */
    private void restoreExtracted() {
        for (int i = extracted.size() - 1; i >= 0; i--) {
            Extracted value = extracted.get(i);
            ItemStack stack = value.stack().m_41777_();
            if (value.fromPlayer()) {
                if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) {
                    terminal.pushOrDrop(stack);
                }
            } else {
                terminal.pushOrDrop(stack);
            }
        }
        extracted.clear();
    }

    private record Extracted(ItemStack stack, boolean fromPlayer) {
    }
}
