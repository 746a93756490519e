/*
 * Holds the immutable result of planning: the root recipe, the ordered intermediate steps whose
 * outputs feed later steps and the root, and the root recipe's slot inputs. The constructors copy
 * their lists, so later changes to the planner's own lists leave the plan as it was. maxDepth and
 * totalRuns are computed once from the steps, and maxDepth is 0 when there are none.
 */
package cn.renralia.leapcraft.craft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;

final class CraftPlan {
    private final CraftingRecipe rootRecipe;
    private final List<Step> steps;
    private final List<StackKey> rootInputs;
    private final int maxDepth;
    private final int totalRuns;

    /**
     * @param inputs slot-major inputs relative to the recipe's logical width.
     */
    record Step(CraftingRecipe recipe, int runs, int depth, List<StackKey> inputs,
            StackKey output, int outputCount, List<ItemStack> remainders) {
        Step {
            // The lists are copied through ArrayList rather than List.copyOf because inputs hold
            // null for empty slots, and List.copyOf rejects null elements.
            inputs = Collections.unmodifiableList(new ArrayList<>(inputs));
            remainders = List.copyOf(remainders);
        }
    }

    /** Either a plan or the reason planning failed. */
    record Result(CraftPlan plan, Component error) {
        static Result success(CraftPlan plan) {
            return new Result(plan, null);
        }

        static Result failure(Component error) {
            return new Result(null, error);
        }

        /**
         * Success is decided by whether a plan is present, not by whether there is an error.
         */
        boolean successful() {
            return plan != null;
        }
    }

    CraftPlan(CraftingRecipe rootRecipe, List<Step> steps, List<StackKey> rootInputs) {
        this.rootRecipe = rootRecipe;
        this.steps = List.copyOf(steps);
        // Like Step inputs, root inputs may contain null for empty slots, hence the ArrayList
        // copy.
        this.rootInputs = Collections.unmodifiableList(new ArrayList<>(rootInputs));
        this.maxDepth = steps.stream().mapToInt(Step::depth).max().orElse(0);
        this.totalRuns = steps.stream().mapToInt(Step::runs).sum();
    }

    CraftingRecipe rootRecipe() {
        return rootRecipe;
    }

    List<Step> steps() {
        return steps;
    }

    List<StackKey> rootInputs() {
        return rootInputs;
    }

    int maxDepth() {
        return maxDepth;
    }

    int totalRuns() {
        return totalRuns;
    }
}
