// Stand-in for Tom's Simple Storage's CraftingTerminalMenu (the mod cannot be had here): result slot, grid, player inventory.
package com.tom.storagemod.gui;

import com.tom.storagemod.tile.CraftingTerminalBlockEntity;
import com.tom.storagemod.tile.StorageTerminalBlockEntity;
import com.tom.storagemod.util.StoredItemStack;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class CraftingTerminalMenu extends AbstractContainerMenu {
    private final CraftingTerminalBlockEntity terminal;
    private final Player player;
    private final Slot craftingResultSlot;

    /** The player opens the menu. */
    public CraftingTerminalMenu(CraftingTerminalBlockEntity terminal, Player player) {
        this.terminal = terminal;
        this.player = player;
        craftingResultSlot = addSlot(new Slot(terminal.getCraftResult(), 0) {
            @Override
            public void m_142406_(Player taker, ItemStack stack) {
                terminal.craft(taker);
            }
        });
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(terminal.getCraftingInv(), i));
        }
        for (int i = 0; i < 36; i++) {
            addSlot(new Slot(player.m_150109_(), i));
        }
        player.f_36096_ = this;
    }

    public StorageTerminalBlockEntity getTerminal() {
        return terminal;
    }

    public Player getPlayer() {
        return player;
    }

    public Slot getCraftingResultSlot() {
        return craftingResultSlot;
    }

    /** The network: the client and the server share this menu, so the message arrives at once. */
    public void sendMessage(CompoundTag message) {
        receive(message);
    }

    /** "fill" with a recipe id clears the grid, then puts one stored item that fits into each ingredient's cell. */
    public void receive(CompoundTag message) {
        if (!message.m_128441_("fill")) {
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(message.m_128461_("fill"));
        Recipe<?> recipe = id == null ? null : player.m_9236_().m_7465_().m_44043_(id).orElse(null);
        if (!(recipe instanceof CraftingRecipe crafting)) {
            return;
        }
        terminal.clear(player);
        int width = crafting instanceof ShapedRecipe shaped ? shaped.m_44220_() : 3;
        List<Ingredient> ingredients = crafting.m_7527_();
        for (int i = 0; i < ingredients.size(); i++) {
            Ingredient ingredient = ingredients.get(i);
            for (StoredItemStack stored : terminal.getStacks().keySet()) {
                if (!ingredient.m_43947_() && ingredient.test(stored.getStack())) {
                    terminal.setCraftSlot(i % width, i / width, terminal.pullStack(stored, 1).getActualStack());
                    break;
                }
            }
        }
    }

    /** For the result slot: one craft into the player inventory, the rest dropped where it does not fit. */
    public ItemStack shiftClickItems(Player player, int index) {
        if (index != 0 || !craftingResultSlot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack crafted = craftingResultSlot.m_7993_().m_41777_();
        craftingResultSlot.m_5852_(ItemStack.f_41583_);
        craftingResultSlot.m_142406_(player, crafted);
        ItemStack moving = crafted.m_41777_();
        player.m_150109_().m_36054_(moving);
        if (!moving.m_41619_()) {
            player.m_9236_().drop(moving);
        }
        return crafted;
    }
}
