/*
 * Plans the chain of crafting steps needed for a root recipe, working against a simulated
 * inventory with a depth-first search that backtracks. solve calls resolveInputs, which tries
 * candidate stacks for each ingredient slot and calls ensure to take each one from stock or craft
 * it with another recipe, which in turn recurses into resolveInputs. Ingredients whose matching
 * stacks must be built by assembly go through craftMatchingIngredient instead. The stock, the
 * steps list and totalRuns are the shared state, and each failed branch puts them back with
 * snapshot and restore. A node counter and a nanosecond deadline stop the whole search by throwing
 * SearchLimitExceeded.
 */
package cn.renralia.leapcraft.craft;

import com.tom.storagemod.util.CraftingMatrix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

final class PlanSolver {
    /**
     * Upper bound on the summed runs of all accepted steps. A recipe whose runs would push
     * totalRuns past 64 is skipped, and the search moves on to the next recipe instead of failing.
     */
    private static final int MAX_TOTAL_RUNS = 64;
    /**
     * Recipe index for each RecipeManager, shared by every solver. The weak keys let an index be
     * dropped once its manager is no longer referenced elsewhere, and recipeIndex synchronizes all
     * access.
     */
    private static final Map<RecipeManager, Map<Item, List<CraftingRecipe>>> RECIPE_CACHE =
            new WeakHashMap<>();
    private final Level level;
    private final int maxDepth;
    private final int maxSearchNodes;
    private final long searchBudgetNanos;
    private final InventoryState stock;
    private final List<CraftPlan.Step> steps = new ArrayList<>();
    private final Map<Item, List<CraftingRecipe>> recipesByOutput;
    /**
     * Memo for isViableCandidate: whether some indexed recipe outputs exactly this stack.
     */
    private final Map<StackKey, Boolean> exactProducerCache = new HashMap<>();
    /**
     * Keyed by identity, so two distinct Ingredient objects that are equal still get separate
     * entries.
     */
    private final Map<Ingredient, List<StackKey>> displayCandidatesCache = new IdentityHashMap<>();
    /**
     * Runs of the steps currently in the plan. Snapshots save it and restore puts it back, so
     * backtracking undoes it.
     */
    private int totalRuns;
    /**
     * Number of expandSearchNode calls in the current solve, compared against maxSearchNodes.
     */
    private int expandedNodes;
    private long deadlineNanos;
    /**
     * Last target that could not be obtained, shown in the missing-item message. If nothing was
     * recorded it stays at the empty stack, and solve then names the root output instead.
     */
    private ItemStack lastMissing = ItemStack.f_41583_;
    /**
     * Set when any branch goes past maxDepth. solve then reports the depth failure even if other
     * branches failed for other reasons.
     */
    private boolean depthExceeded;

    PlanSolver(Level level, int maxDepth, int maxSearchNodes, int searchBudgetMillis,
               InventoryState stock) {
        this.level = level;
        this.maxDepth = maxDepth;
        this.maxSearchNodes = maxSearchNodes;
        // Converted once here. solve adds it to System.nanoTime to get the deadline.
        this.searchBudgetNanos = TimeUnit.MILLISECONDS.toNanos(searchBudgetMillis);
        this.stock = stock;
        this.recipesByOutput = recipeIndex(level);
    }

    private static Map<Item, List<CraftingRecipe>> recipeIndex(Level level) {
        RecipeManager manager = level.m_7465_();
        // Synchronized because WeakHashMap is not thread-safe and this map is static. The index is
        // built inside the lock, so each manager is indexed only once.
        synchronized (RECIPE_CACHE) {
            return RECIPE_CACHE.computeIfAbsent(manager,
                    ignored -> buildRecipeIndex(manager, level));
        }
    }

    private static Map<Item, List<CraftingRecipe>> buildRecipeIndex(RecipeManager manager, Level level) {
        Map<Item, List<CraftingRecipe>> map = new HashMap<>();
        // Groups recipes of type f_44107_ by the item of their m_8043_ stack. Recipes whose output
        // stack is empty, or for which m_5598_ holds, are left out.
        for (CraftingRecipe recipe : manager.m_44013_(RecipeType.f_44107_)) {
            ItemStack output = recipe.m_8043_(level.m_9598_());
            if (!output.m_41619_() && !recipe.m_5598_()) {
                map.computeIfAbsent(output.m_41720_(), ignored -> new ArrayList<>()).add(recipe);
            }
        }
        // Copied into immutable lists and an immutable map, so no solver can change the shared
        // cached index.
        Map<Item, List<CraftingRecipe>> frozen = new HashMap<>();
        map.forEach((item, recipes) -> frozen.put(item, List.copyOf(recipes)));
        return Map.copyOf(frozen);
    }

    /**
     * Fails at once if m_5598_ holds or the root has no ingredients. Otherwise it resolves the
     * root's inputs for one run at depth 1. Each step is appended only after the steps for its own
     * inputs, so on success the plan lists sub-crafts before the steps that need them, together
     * with the root's chosen inputs.
     */
    CraftPlan.Result solve(CraftingRecipe root) {
        if (root.m_5598_() || root.m_7527_().isEmpty()) {
            return CraftPlan.Result.failure(
                    Component.m_237115_("message.leapcraft.unsupported_recipe"));
        }
        expandedNodes = 0;
        // The deadline is absolute. checkpoint compares by subtraction, so the test still holds if
        // nanoTime wraps around.
        deadlineNanos = System.nanoTime() + searchBudgetNanos;
        // Lets a search-limit abort throw away stock changes and steps left by whatever branch was
        // running. Ordinary failures restore their own snapshots.
        Snapshot initial = snapshot();
        List<StackKey> choices = emptyChoices(root.m_7527_().size());
        try {
            if (!resolveInputs(root, 0, 1, 1, new HashSet<>(), choices)) {
                if (depthExceeded) {
                    return CraftPlan.Result.failure(Component.m_237110_(
                            "message.leapcraft.depth_exceeded", maxDepth));
                }
                // Falls back to the root output's name when no missing stack was recorded.
                Component item = lastMissing.m_41619_()
                        ? root.m_8043_(level.m_9598_()).m_41786_()
                        : lastMissing.m_41786_();
                return CraftPlan.Result.failure(Component.m_237110_(
                        "message.leapcraft.missing", item));
            }
            return CraftPlan.Result.success(new CraftPlan(root, steps, choices));
        } catch (SearchLimitExceeded ignored) {
            restore(initial);
            return CraftPlan.Result.failure(Component.m_237115_("message.leapcraft.search_limit"));
        }
    }

    /**
     * Makes amount of target available and consumes it. It takes what it can from stock first,
     * then crafts the shortfall with one recipe that outputs this exact stack. On failure it
     * returns false with stock, steps and totalRuns as they were on entry. Example: amount 4,
     * stock holds 1, the recipe yields 4 per run: direct is 1, missing is 3, runs is 1, 4 are
     * added, 3 are consumed, and 1 stays in stock for later.
     */
    private boolean ensure(StackKey target, int amount, int depth, Set<StackKey> path) {
        expandSearchNode();
        Snapshot failureStart = snapshot();
        int direct = (int) stock.consume(target, amount);
        int missing = amount - direct;
        if (missing <= 0) {
            return true;
        }
        // Checked only after stock has been tried, so stocked items can be used at any depth.
        if (depth > maxDepth) {
            depthExceeded = true;
            restore(failureStart);
            return false;
        }
        // Stacks with a tag, or whose m_41741_ is 1, are never crafted here and must come from
        // stock. Adding the target to path blocks cycles such as A needing B needing A.
        boolean uniqueItem = target.hasTag() || target.stack().m_41741_() == 1;
        if (uniqueItem || !path.add(target)) {
            lastMissing = target.stack();
            restore(failureStart);
            return false;
        }
        // Taken after the direct consumption, so every recipe attempt starts with that part
        // already consumed.
        Snapshot beforeRecipes = snapshot();
        List<CraftingRecipe> recipes = new ArrayList<>(
                recipesByOutput.getOrDefault(target.item(), List.of()));
        // Drops recipes whose output differs from the target in item or tag.
        recipes.removeIf(recipe -> !target.sameStack(recipe.m_8043_(level.m_9598_())));
        // Recipes whose ingredients best match large stock counts are tried first. Ties are broken
        // by the recipe id string, which keeps the order deterministic.
        recipes.sort(Comparator.comparingLong(this::affinity).reversed()
                .thenComparing(recipe -> recipe.m_6423_().toString()));
        try {
            for (CraftingRecipe recipe : recipes) {
                expandSearchNode();
                // Runs before every attempt, so a failed earlier recipe leaves no stock changes or
                // steps behind.
                restore(beforeRecipes);
                ItemStack result = recipe.m_8043_(level.m_9598_());
                int output = result.m_41613_();
                if (output <= 0) {
                    continue;
                }
                // Ceiling division. Example: missing 5 with output 4 gives 2 runs.
                int runs = (missing + output - 1) / output;
                if (totalRuns + runs > MAX_TOTAL_RUNS) {
                    continue;
                }
                // Each slot must supply runs items, because resolveInputs asks ensure for runs of
                // each chosen stack.
                List<StackKey> inputs = emptyChoices(recipe.m_7527_().size());
                if (!resolveInputs(recipe, 0, runs, depth + 1, path, inputs)) {
                    continue;
                }
                // Remainders are worked out from the inputs actually chosen. Each one is added
                // once per run, so later steps can use it.
                List<ItemStack> remainders = recipe.m_7457_(RecipeLayout.matrix(recipe, inputs));
                StackKey produced = StackKey.of(result);
                stock.add(produced, (long) output * runs);
                for (ItemStack remainder : remainders) {
                    if (!remainder.m_41619_()) {
                        stock.add(remainder, (long) remainder.m_41613_() * runs);
                    }
                }
                // Output plus any leftover stock must cover missing. On continue, the top of the
                // loop restores beforeRecipes, and after the last recipe failureStart is restored.
                if (stock.consume(target, missing) != missing) {
                    continue;
                }
                steps.add(new CraftPlan.Step(recipe, runs, depth, inputs, produced, output, remainders));
                totalRuns += runs;
                return true;
            }
        } finally {
            // The target leaves path on every exit, so sibling branches may craft it again.
            path.remove(target);
        }
        lastMissing = target.stack();
        restore(failureStart);
        return false;
    }

    /**
     * Fills choices slot by slot in index order, with backtracking. For each candidate it has
     * ensure reserve runs of that stack, then recurses on the next slot. If the rest fails, it
     * clears the slot and restores stock before trying the next candidate. Once every slot is set,
     * the whole layout is checked with m_5818_. A combination that fails that check sends the
     * search back to retry earlier slots.
     */
    private boolean resolveInputs(CraftingRecipe recipe, int index, int runs, int depth,
                                  Set<StackKey> path, List<StackKey> choices) {
        expandSearchNode();
        NonNullList<Ingredient> ingredients = recipe.m_7527_();
        if (index >= ingredients.size()) {
            return recipe.m_5818_(RecipeLayout.matrix(recipe, choices), level);
        }
        Ingredient ingredient = ingredients.get(index);
        // Slots for which m_43947_ holds keep a null choice and use up nothing.
        if (ingredient.m_43947_()) {
            return resolveInputs(recipe, index + 1, runs, depth, path, choices);
        }
        for (StackKey candidate : candidates(ingredient)) {
            Snapshot snapshot = snapshot();
            choices.set(index, candidate);
            if (ensure(candidate, runs, depth, path)
                    && resolveInputs(recipe, index + 1, runs, depth, path, choices)) {
                return true;
            }
            choices.set(index, null);
            restore(snapshot);
        }
        // Reached only after every listed candidate has failed. It asks craftMatchingIngredient to
        // build a matching stack by assembly.
        if (requiresAssembledSearch(ingredient)) {
            Snapshot snapshot = snapshot();
            StackKey crafted = craftMatchingIngredient(ingredient, runs, depth, path);
            if (crafted != null) {
                choices.set(index, crafted);
                if (resolveInputs(recipe, index + 1, runs, depth, path, choices)) {
                    return true;
                }
                choices.set(index, null);
            }
            // Restores both when assembly fails and when the remaining slots fail after assembly.
            restore(snapshot);
        }
        return false;
    }

    /**
     * True for non-simple ingredients, and for ingredients that list a stack with a tag or with
     * m_41741_ of 1, since ensure refuses to craft such stacks.
     */
    private boolean requiresAssembledSearch(Ingredient ingredient) {
        if (!ingredient.isSimple()) {
            return true;
        }
        for (StackKey key : displayCandidates(ingredient)) {
            if (key.hasTag() || key.sample().m_41741_() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Crafts amount items with any recipe whose output item appears among the ingredient's display
     * stacks. The result is kept only if the assembled stack passes ingredient.test. Returns the
     * produced key with amount of it already consumed, or null with the state restored. Unlike
     * ensure, it draws nothing from stock for the target itself, and its cycle guard is the
     * preview output.
     */
    private StackKey craftMatchingIngredient(Ingredient ingredient, int amount,
                                             int depth, Set<StackKey> path) {
        expandSearchNode();
        if (depth > maxDepth) {
            depthExceeded = true;
            return null;
        }
        // Removes recipes reached through more than one display stack while keeping first-seen
        // order before the sort.
        LinkedHashSet<CraftingRecipe> unique = new LinkedHashSet<>();
        for (StackKey candidate : displayCandidates(ingredient)) {
            unique.addAll(recipesByOutput.getOrDefault(candidate.item(), List.of()));
        }
        List<CraftingRecipe> recipes = new ArrayList<>(unique);
        recipes.sort(Comparator.comparingLong(this::affinity).reversed()
                .thenComparing(recipe -> recipe.m_6423_().toString()));
        Snapshot original = snapshot();
        for (CraftingRecipe recipe : recipes) {
            expandSearchNode();
            restore(original);
            if (recipe.m_5598_() || recipe.m_7527_().isEmpty()) {
                continue;
            }
            ItemStack preview = recipe.m_8043_(level.m_9598_());
            if (preview.m_41619_()) {
                continue;
            }
            StackKey key = StackKey.of(preview);
            // Skips an output already being crafted higher up this branch, which prevents cycles.
            if (!path.add(key)) {
                continue;
            }
            try {
                int previewOutput = preview.m_41613_();
                if (previewOutput <= 0) {
                    continue;
                }
                // Runs are first estimated from the preview count, because the assembled count can
                // differ.
                int runs = (amount + previewOutput - 1) / previewOutput;
                if (totalRuns + runs > MAX_TOTAL_RUNS) {
                    continue;
                }
                List<StackKey> inputs = emptyChoices(recipe.m_7527_().size());
                if (!resolveInputs(recipe, 0, runs, depth + 1, path, inputs)) {
                    continue;
                }
                // Assembly uses the chosen inputs, so the result can differ from the preview and
                // must pass the ingredient's test again.
                ItemStack assembled = assemble(recipe, inputs);
                if (assembled.m_41619_() || !ingredient.test(assembled)) {
                    continue;
                }
                int output = assembled.m_41613_();
                // Example: amount 3 with a preview count of 1 gives 3 runs. If assembly yields 2,
                // exactRuns is 2, so the inputs are resolved again for 2 runs, and the new count
                // must still give 2 runs or the recipe is skipped.
                int exactRuns = (amount + output - 1) / output;
                if (exactRuns != runs) {
                    restore(original);
                    if (totalRuns + exactRuns > MAX_TOTAL_RUNS) {
                        continue;
                    }
                    inputs = emptyChoices(recipe.m_7527_().size());
                    if (!resolveInputs(recipe, 0, exactRuns, depth + 1, path, inputs)) {
                        continue;
                    }
                    assembled = assemble(recipe, inputs);
                    if (assembled.m_41619_() || !ingredient.test(assembled)) {
                        continue;
                    }
                    output = assembled.m_41613_();
                    if ((amount + output - 1) / output != exactRuns) {
                        continue;
                    }
                    runs = exactRuns;
                }
                CraftingMatrix matrix = RecipeLayout.matrix(recipe, inputs);
                List<ItemStack> remainders = recipe.m_7457_(matrix);
                StackKey produced = StackKey.of(assembled);
                stock.add(produced, (long) output * runs);
                for (ItemStack remainder : remainders) {
                    if (!remainder.m_41619_()) {
                        stock.add(remainder, (long) remainder.m_41613_() * runs);
                    }
                }
                // Consumes exactly amount of the produced stack. If that falls short, the next
                // recipe starts from the restore at the top of the loop.
                if (stock.consume(produced, amount) != amount) {
                    continue;
                }
                steps.add(new CraftPlan.Step(recipe, runs, depth, inputs, produced, output, remainders));
                totalRuns += runs;
                return produced;
            } finally {
                // Runs on every exit, including continue, so the next recipe may produce the same
                // output.
                path.remove(key);
            }
        }
        restore(original);
        return null;
    }

    /**
     * Returns the empty stack when the matrix fails m_5818_, and otherwise the stack from m_5874_.
     */
    private ItemStack assemble(CraftingRecipe recipe, List<StackKey> choices) {
        checkpoint();
        CraftingMatrix matrix = RecipeLayout.matrix(recipe, choices);
        return recipe.m_5818_(matrix, level) ? recipe.m_5874_(matrix, level.m_9598_()) : ItemStack.f_41583_;
    }

    /**
     * Orders the possible stacks for an ingredient. Stock matches come first, then display stacks
     * that pass isViableCandidate, with duplicates removed by StackKey equality. The list is then
     * sorted with compareCandidates, using affinity scores computed once per call with a fresh
     * cache.
     */
    private List<StackKey> candidates(Ingredient ingredient) {
        expandSearchNode();
        LinkedHashMap<StackKey, StackKey> unique = new LinkedHashMap<>();
        for (StackKey key : stock.matching(ingredient, this::checkpoint)) unique.put(key, key);
        for (StackKey key : displayCandidates(ingredient)) {
            if (isViableCandidate(key)) unique.putIfAbsent(key, key);
        }
        Map<StackKey, Long> sourceAffinity = new HashMap<>();
        Map<AffinityKey, Long> affinityCache = new HashMap<>();
        Set<StackKey> path = new HashSet<>();
        // Limits the lookahead to at most 3 levels, which bounds the cost of scoring each
        // candidate.
        int affinityDepth = Math.min(maxDepth, 3);
        for (StackKey key : unique.values()) {
            expandSearchNode();
            sourceAffinity.put(key, sourceAffinity(key, affinityDepth, affinityCache, path));
        }
        return unique.values().stream()
                .sorted((left, right) -> compareCandidates(left, right, sourceAffinity))
                .toList();
    }

    /**
     * Larger stock count sorts first. Ties go to higher sourceAffinity, then to items that have
     * some indexed recipe, then to the string of each item's key in BuiltInRegistries.f_257033_,
     * ascending. Example: both at 0 stock with affinities 12 and 5, the candidate scoring 12 sorts
     * first.
     */
    private int compareCandidates(StackKey left, StackKey right, Map<StackKey, Long> sourceAffinity) {
        checkpoint();
        int result = Long.compare(stock.count(right), stock.count(left));
        if (result != 0) return result;
        result = Long.compare(sourceAffinity.getOrDefault(right, 0L),
                sourceAffinity.getOrDefault(left, 0L));
        if (result != 0) return result;
        result = Integer.compare(recipesByOutput.containsKey(left.item()) ? 0 : 1,
                recipesByOutput.containsKey(right.item()) ? 0 : 1);
        if (result != 0) return result;
        return BuiltInRegistries.f_257033_.m_7981_(left.item()).toString()
                .compareTo(BuiltInRegistries.f_257033_.m_7981_(right.item()).toString());
    }

    /**
     * Scores how reachable key is. A stocked key scores directly. Otherwise the score is the best
     * exactly matching recipe's sum of ingredient scores plus its output count. An ingredient
     * scores its best stock match, or else the recursive score of its display stacks at depth
     * minus one. Zero means unreachable within depth, and a recipe with any ingredient scoring
     * zero is ignored.
     */
    private long sourceAffinity(StackKey key, int depth, Map<AffinityKey, Long> cache,
                                Set<StackKey> path) {
        expandSearchNode();
        long existing = stock.count(key);
        if (existing > 0) {
            // Example: 5 in stock scores 1,000,005. A recipe yielding 1 whose two ingredients have
            // 3 and 7 in stock scores 2,000,011.
            return 1_000_000L + existing;
        }
        // Depth 0 stops the recursion, and path stops cycles within this lookahead.
        if (depth <= 0 || path.contains(key)) {
            return 0;
        }
        // Cached per key and remaining depth, because a shallower lookahead can score lower.
        AffinityKey cacheKey = new AffinityKey(key, depth);
        Long cached = cache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        // Added before recursing and removed in finally, so only the current chain is guarded.
        path.add(key);
        long best = 0;
        try {
            for (CraftingRecipe recipe : recipesByOutput.getOrDefault(key.item(), List.of())) {
                checkpoint();
                if (!key.sameStack(recipe.m_8043_(level.m_9598_()))) {
                    continue;
                }
                long score = 0;
                boolean viable = true;
                for (Ingredient ingredient : recipe.m_7527_()) {
                    if (ingredient.m_43947_()) {
                        continue;
                    }
                    long ingredientScore = 0;
                    for (StackKey stored : stock.matching(ingredient, this::checkpoint)) {
                        ingredientScore = Math.max(ingredientScore, 1_000_000L + stock.count(stored));
                    }
                    if (ingredientScore == 0) {
                        for (StackKey candidate : displayCandidates(ingredient)) {
                            ingredientScore = Math.max(ingredientScore,
                                    sourceAffinity(candidate, depth - 1, cache, path));
                        }
                    }
                    if (ingredientScore == 0) { viable = false; break; }
                    score += ingredientScore;
                }
                if (viable) {
                    best = Math.max(best,
                            score + recipe.m_8043_(level.m_9598_()).m_41613_());
                }
            }
        } finally {
            path.remove(key);
        }
        cache.put(cacheKey, best);
        return best;
    }

    /**
     * Sums, over the ingredients, the largest stock count among the stacks matching each one.
     * Example: two slots whose best matches have 10 and 3 in stock score 13.
     */
    private long affinity(CraftingRecipe recipe) {
        long score = 0;
        for (Ingredient ingredient : recipe.m_7527_()) {
            checkpoint();
            long best = 0;
            for (StackKey key : stock.matching(ingredient, this::checkpoint)) {
                best = Math.max(best, stock.count(key));
            }
            score += best;
        }
        return score;
    }

    /**
     * Deduplicated display stacks for each ingredient object, cached for the solver's lifetime.
     */
    private List<StackKey> displayCandidates(Ingredient ingredient) {
        return displayCandidatesCache.computeIfAbsent(ingredient, ignored -> {
            LinkedHashMap<StackKey, StackKey> unique = new LinkedHashMap<>();
            int iterations = 0;
            for (ItemStack stack : ingredient.m_43908_()) {
                // True for the 1st, 65th, 129th item and so on, which bounds the time a long list
                // can take between deadline checks.
                if ((iterations++ & 63) == 0) checkpoint();
                if (stack.m_41619_()) continue;
                StackKey key = StackKey.of(stack);
                unique.putIfAbsent(key, key);
            }
            return List.copyOf(unique.values());
        });
    }

    /**
     * A stack qualifies if it is in stock. Otherwise it needs no tag, an m_41741_ other than 1,
     * and some indexed recipe producing exactly that stack. That last check is memoized.
     */
    private boolean isViableCandidate(StackKey key) {
        if (stock.count(key) > 0) return true;
        if (key.hasTag() || key.sample().m_41741_() == 1) return false;
        return exactProducerCache.computeIfAbsent(key, ignored -> {
            for (CraftingRecipe recipe : recipesByOutput.getOrDefault(key.item(), List.of())) {
                checkpoint();
                if (key.sameStack(recipe.m_8043_(level.m_9598_()))) return true;
            }
            return false;
        });
    }

    /**
     * Filled with null so slots can be set by index. Null marks a slot not yet resolved or left
     * empty, and RecipeLayout skips such slots.
     */
    private static List<StackKey> emptyChoices(int size) {
        List<StackKey> choices = new ArrayList<>(size);
        for (int i = 0; i < size; i++) choices.add(null);
        return choices;
    }

    /**
     * Saves the stock mark, the length of steps and totalRuns. restore rolls stock back to the
     * mark, cuts steps to the saved length and resets totalRuns.
     */
    private Snapshot snapshot() {
        return new Snapshot(stock.mark(), steps.size(), totalRuns);
    }

    private void restore(Snapshot snapshot) {
        stock.rollback(snapshot.inventoryMark());
        while (steps.size() > snapshot.stepCount()) {
            steps.remove(steps.size() - 1);
        }
        totalRuns = snapshot.totalRuns();
    }

    /**
     * Each call counts as one node. Going past maxSearchNodes aborts the whole solve with an
     * exception that solve catches.
     */
    private void expandSearchNode() {
        if (++expandedNodes > maxSearchNodes) {
            throw new SearchLimitExceeded();
        }
        checkpoint();
    }

    private void checkpoint() {
        if (System.nanoTime() - deadlineNanos >= 0) {
            throw new SearchLimitExceeded();
        }
    }

    private record Snapshot(int inventoryMark, int stepCount, int totalRuns) {}
    private record AffinityKey(StackKey target, int depth) {}
    /**
     * Built with no message, no cause, no suppression and no stack trace, because it only carries
     * control back to solve.
     */
    private static final class SearchLimitExceeded extends RuntimeException {
        private SearchLimitExceeded() { super(null, null, false, false); }
    }
}
