// Stand-in for Minecraft's Ingredient (the game cannot be had here): the items a grid cell accepts.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    /** An empty grid cell. */
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    private final ItemStack[] stacks;

    private Ingredient(ItemStack[] stacks) {
        this.stacks = stacks;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(Arrays.stream(items).map(item -> new ItemStack(item, 1)).toArray(ItemStack[]::new));
    }

    public ItemStack[] m_43908_() {
        return stacks;
    }

    public boolean m_43947_() {
        return stacks.length == 0;
    }

    public boolean isSimple() {
        return true;
    }

    /** The empty ingredient takes only an empty stack. */
    @Override
    public boolean test(ItemStack stack) {
        if (stacks.length == 0) {
            return stack.m_41619_();
        }
        return !stack.m_41619_() && Arrays.stream(stacks).anyMatch(listed -> listed.m_41720_() == stack.m_41720_());
    }
}
