// Stand-in for the host's start (Forge and the game cannot be had here): one leap fill, as a player makes it.
package example;

import cn.renralia.leapcraft.LeapCraft;
import cn.renralia.leapcraft.api.LeapCraftMenuState;
import cn.renralia.leapcraft.client.ClientEvents;

import com.tom.storagemod.emi.EmiTransferHandler;
import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.gui.CraftingTerminalScreen;
import com.tom.storagemod.gui.GuiButton;
import com.tom.storagemod.tile.CraftingTerminalBlockEntity;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.items.ItemStackHandler;

public final class LeapCraftExample {
    public static final Item LOG = new Item("minecraft:oak_log", "Oak Log", 64, null);
    public static final Item PLANKS = new Item("minecraft:oak_planks", "Oak Planks", 64, null);
    public static final Item STICK = new Item("minecraft:stick", "Stick", 64, null);
    public static final Item PICKAXE = new Item("minecraft:wooden_pickaxe", "Wooden Pickaxe", 1, null);
    public static final ShapedRecipe PICKAXE_RECIPE = new ShapedRecipe("minecraft:wooden_pickaxe", 3, 3,
            new ItemStack(PICKAXE, 1),
            Ingredient.of(PLANKS), Ingredient.of(PLANKS), Ingredient.of(PLANKS),
            Ingredient.EMPTY, Ingredient.of(STICK), Ingredient.EMPTY,
            Ingredient.EMPTY, Ingredient.of(STICK), Ingredient.EMPTY);

    private LeapCraftExample() {
    }

    /** Log to planks to sticks to a wooden pickaxe. */
    public static RecipeManager recipes() {
        return new RecipeManager(
                new ShapelessRecipe("minecraft:oak_planks", new ItemStack(PLANKS, 4), Ingredient.of(LOG)),
                new ShapedRecipe("minecraft:stick", 1, 2, new ItemStack(STICK, 4), Ingredient.of(PLANKS), Ingredient.of(PLANKS)),
                PICKAXE_RECIPE);
    }

    public static void main(String[] args) {
        // What Forge does at start: construct the @Mod class, register the event subscribers.
        new LeapCraft();
        MinecraftForge.EVENT_BUS.register(ClientEvents.class);

        Level level = new Level(recipes());
        CraftingTerminalBlockEntity terminal = new CraftingTerminalBlockEntity(level, new ItemStackHandler(27));
        terminal.pushStack(new ItemStack(LOG, 8));
        ServerPlayer player = new ServerPlayer(level);
        CraftingTerminalMenu menu = new CraftingTerminalMenu(terminal, player);
        CraftingTerminalScreen screen = new CraftingTerminalScreen(menu);
        System.out.println("Mixins applied: " + (menu instanceof LeapCraftMenuState));
        System.out.println("Storage: " + terminal.getStacks().keySet().stream().map(s -> s.getActualStack()).toList());

        screen.init(427, 240);
        GuiButton button = (GuiButton) screen.children().get(0);
        System.out.println("Leap button at " + button.m_252754_() + "," + button.m_252907_() + ": "
                + button.getTooltip().getMessage().getString().replace('\n', ' '));

        System.out.println("EMI \"+\" on " + PICKAXE_RECIPE.m_6423_());
        EmiTransferHandler handler = new EmiTransferHandler();
        // The handler's craft is called straight away with no canCraft check first, where EMI only
        // lets a "+" click reach craft once canCraft has enabled the button.
        handler.craft(new EmiRecipe(PICKAXE_RECIPE.m_6423_(), PICKAXE_RECIPE.m_7527_()),
                new EmiCraftContext<>(screen, handler.getInventory(screen)));
        for (int row = 0; row < 3; row++) {
            System.out.printf("  %-14s %-14s %-14s%n", terminal.getCraftingInv().m_8020_(row * 3),
                    terminal.getCraftingInv().m_8020_(row * 3 + 1), terminal.getCraftingInv().m_8020_(row * 3 + 2));
        }
        System.out.println("Result: " + terminal.getCraftResult().m_8020_(0));
        System.out.println("Storage: " + terminal.getStacks().keySet().stream().map(s -> s.getActualStack()).toList());
        if (player.lastMessage != null) {
            System.out.println("Message: " + player.lastMessage.getString());
        }
    }
}
