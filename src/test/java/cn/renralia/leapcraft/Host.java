package cn.renralia.leapcraft;

import cn.renralia.leapcraft.client.ClientEvents;

import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.tile.CraftingTerminalBlockEntity;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Starts the mod once, as Forge does, and opens crafting terminals, each in a level of its own.
 */
public final class Host {
    /**
     * An empty grid as the tests read it: nine cells, each shown as a dash.
     */
    public static final List<String> EMPTY_GRID = List.of("-", "-", "-", "-", "-", "-", "-", "-", "-");

    static {
        // Constructing the mod registers its configs, so Config values can be set below.
        new LeapCraft();
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);
        // A server setting: the first plans also load and transform classes, which a slow machine may take 50 ms for.
        Config.SEARCH_BUDGET_MS.set(1000);
    }

    private Host() {
    }

    /** A player's open menu on a terminal whose storage holds the stacks. */
    public static CraftingTerminalMenu open(RecipeManager recipes, ItemStack... stored) {
        // Each terminal gets a level of its own, so recipes and drops stay within one test.
        Level level = new Level(recipes);
        CraftingTerminalBlockEntity terminal = new CraftingTerminalBlockEntity(level, new ItemStackHandler(27));
        for (ItemStack stack : stored) {
            terminal.pushStack(stack);
        }
        // Constructing the menu makes it the player's open menu.
        return new CraftingTerminalMenu(terminal, new ServerPlayer(level));
    }

    public static CraftingTerminalBlockEntity terminal(CraftingTerminalMenu menu) {
        return (CraftingTerminalBlockEntity) menu.getTerminal();
    }

    /** What the client sends: the leap state, then EMI's fill request for the recipe. */
    public static void fill(CraftingTerminalMenu menu, boolean leap, String recipe) {
        // The state goes first so that the fill is handled under the new leap setting.
        CompoundTag state = new CompoundTag();
        state.m_128379_("leapcraftEnabled", leap);
        menu.sendMessage(state);
        CompoundTag fill = new CompoundTag();
        fill.putString("fill", recipe);
        menu.sendMessage(fill);
    }

    /** The grid's cells, row by row. */
    public static List<String> grid(CraftingTerminalMenu menu) {
        // Index i is column i % 3 of row i / 3.
        return IntStream.range(0, 9).mapToObj(i -> terminal(menu).getCraftingInv().m_8020_(i).toString()).toList();
    }

    public static List<String> storage(CraftingTerminalMenu menu) {
        // There is one entry per item and tag, totalled, in storage slot order.
        return terminal(menu).getStacks().keySet().stream().map(stored -> stored.getActualStack().toString()).toList();
    }
}
