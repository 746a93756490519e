/*
 * Adds LeapCraft state to the crafting terminal menu and takes over two of its actions. A client
 * message sets the enabled flag. While the flag is on, a fill request is served by
 * LeapCraftingService, and a successful fill records the recipe id as the last recipe. The
 * shift-click batch craft and the block entity's post-craft refill read that id back through
 * LeapCraftMenuState. Shift-clicking the result then crafts repeatedly into the player's
 * inventory, up to one stack, and stops once the grid no longer matches the recorded recipe or the
 * output cannot fit whole.
 */
package cn.renralia.leapcraft.mixin;

import cn.renralia.leapcraft.api.LeapCraftMenuState;
import cn.renralia.leapcraft.craft.LeapCraftingService;

import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.tile.CraftingTerminalBlockEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CraftingTerminalMenu.class)
public abstract class CraftingTerminalMenuMixin implements LeapCraftMenuState {
    /**
     * Per-menu toggle that starts false, so nothing here acts until a message turns it on.
     */
    @Unique
    private boolean leapcraft$enabled;

    /**
     * Id of the last successful fill; null until then, and reset to null whenever the flag is
     * turned off.
     */
    @Unique
    private ResourceLocation leapcraft$lastRecipe;

    /**
     * Runs before the original receive, which is skipped only when a fill was handled here, so
     * other messages and failed fills still reach it.
     */
    @Inject(method = "receive", at = @At("HEAD"), cancellable = true, remap = false)
    private void leapcraft$receive(CompoundTag message, CallbackInfo ci) {
        if (message.m_128441_("leapcraftEnabled")) {
            this.leapcraft$enabled = message.m_128471_("leapcraftEnabled");
            if (!this.leapcraft$enabled) {
                // Clear last recipe when disabled
                this.leapcraft$lastRecipe = null;
            }
        }

        // The flag persists between messages, so a later fill request without the enabled key is
        // still handled.
        if (!this.leapcraft$enabled || !message.m_128441_("fill")) {
            return;
        }

        CraftingTerminalMenu menu = (CraftingTerminalMenu) (Object) this;
        if (!(menu.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        // An id that does not parse gives null, and the message falls through to the original
        // handling.
        ResourceLocation id = ResourceLocation.m_135820_(message.m_128461_("fill"));
        if (id == null) {
            return;
        }

        Recipe<?> recipe = player.m_9236_().m_7465_().m_44043_(id).orElse(null);
        if (recipe instanceof CraftingRecipe craftingRecipe && LeapCraftingService.tryFill(menu, craftingRecipe, player)) {
            this.leapcraft$lastRecipe = id;
            ci.cancel();
        }
    }

    /**
     * Only shift-clicks on index 0 by a server player are taken over; past the checks below the
     * default is always replaced and an empty stack returned, even if nothing was crafted.
     */
    @Inject(method = "shiftClickItems", at = @At("HEAD"), cancellable = true, remap = false)
    private void leapcraft$batchCraft(Player player, int index, CallbackInfoReturnable<ItemStack> cir) {
        if (!this.leapcraft$enabled || index != 0 || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        CraftingTerminalMenu menu = (CraftingTerminalMenu) (Object) this;
        if (!(menu.getTerminal() instanceof CraftingTerminalBlockEntity terminal)) {
            return;
        }

        // Get the target recipe
        CraftingRecipe targetRecipe = leapcraft$getTargetRecipe(serverPlayer);
        // A grid the player arranged for another recipe keeps the default shift-click.
        if (targetRecipe != null && !LeapCraftingService.isRecipeReady(terminal, targetRecipe, serverPlayer.m_9236_())) {
            return;
        }
        Slot outputSlot = menu.getCraftingResultSlot();
        // The cap is one full stack of the current result, or 64 when the output is empty, in
        // which case the loop never runs anyway.
        int maxStackSize = outputSlot.m_6657_() ? outputSlot.m_7993_().m_41741_() : 64;
        int totalCrafted = 0;

        // Example: a recipe yielding 3 with a cap of 64 crafts 21 times to reach 63, then breaks
        // because 63 + 3 exceeds 64.
        while (totalCrafted < maxStackSize
                && terminal.canCraft()
                && (targetRecipe == null || LeapCraftingService.isRecipeReady(terminal, targetRecipe, serverPlayer.m_9236_()))
                && outputSlot.m_6657_()) {
            ItemStack result = outputSlot.m_7993_();
            if (totalCrafted + result.m_41613_() > maxStackSize) {
                break;
            }
            if (!leapcraft$canFullyFit(player, result)) {
                break;
            }

            // Copied first because moving empties result, and the original count is still needed
            // for the tally and the slot calls.
            ItemStack beforeTake = result.m_41777_();

            if (!leapcraft$moveFullyToInventory(player, result)) {
                break;
            }

            int amount = beforeTake.m_41613_();
            outputSlot.m_40234_(result, beforeTake);
            if (result.m_41619_()) {
                outputSlot.m_5852_(ItemStack.f_41583_);
            } else {
                outputSlot.m_6654_();
            }

            outputSlot.m_142406_(player, result);
            totalCrafted += amount;
        }

        // Inventory and menu are marked changed only when something was moved.
        if (totalCrafted > 0) {
            player.m_150109_().m_6596_();
            menu.m_38946_();
        }

        cir.setReturnValue(ItemStack.f_41583_);
    }

    /**
     * Resolves the recorded id on each call; null when none is recorded or it is not a crafting
     * recipe, and then the batch loop skips the recipe check.
     */
    @Unique
    private CraftingRecipe leapcraft$getTargetRecipe(ServerPlayer player) {
        if (this.leapcraft$lastRecipe == null) {
            return null;
        }
        Recipe<?> recipe = player.m_9236_().m_7465_().m_44043_(this.leapcraft$lastRecipe).orElse(null);
        return recipe instanceof CraftingRecipe cr ? cr : null;
    }

    /**
     * Moves all or nothing: it returns false untouched if canFullyFit rejects the stack, otherwise
     * tops up matching stacks, then fills empty slots with copies of up to one max stack,
     * shrinking source; true means source ended empty.
     */
    @Unique
    private static boolean leapcraft$moveFullyToInventory(Player player, ItemStack source) {
        if (!leapcraft$canFullyFit(player, source)) {
            return false;
        }

        // First pass: merge into existing stacks
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (source.m_41619_()) {
                return true;
            }
            if (stack.m_41619_() || !ItemStack.m_150942_(source, stack)) {
                continue;
            }
            int moved = Math.min(source.m_41613_(), stack.m_41741_() - stack.m_41613_());
            if (moved <= 0) {
                continue;
            }
            stack.m_41769_(moved);
            source.m_41774_(moved);
        }

        // Second pass: fill empty slots
        for (int i = 0; i < player.m_150109_().f_35974_.size() && !source.m_41619_(); ++i) {
            if (player.m_150109_().f_35974_.get(i).m_41619_()) {
                int moved = Math.min(source.m_41613_(), source.m_41741_());
                ItemStack copy = source.m_41777_();
                copy.m_41764_(moved);
                player.m_150109_().f_35974_.set(i, copy);
                source.m_41774_(moved);
            }
        }

        return source.m_41619_();
    }

    /**
     * Counts room without changing anything: each empty slot offers a full max stack and each
     * matching stack its free space. Example: 10 items with max 64 and a matching stack of 60
     * leave 6, then an empty slot drops remaining below zero, so true.
     */
    @Unique
    private static boolean leapcraft$canFullyFit(Player player, ItemStack stack) {
        int remaining = stack.m_41613_();

        for (ItemStack slotStack : player.m_150109_().f_35974_) {
            if (slotStack.m_41619_()) {
                remaining -= stack.m_41741_();
            } else if (ItemStack.m_150942_(stack, slotStack)) {
                remaining -= Math.max(0, slotStack.m_41741_() - slotStack.m_41613_());
            }
            if (remaining <= 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean leapcraft$isEnabled() {
        return this.leapcraft$enabled;
    }

    @Override
    public ResourceLocation leapcraft$getLastRecipe() {
        return this.leapcraft$lastRecipe;
    }
}
