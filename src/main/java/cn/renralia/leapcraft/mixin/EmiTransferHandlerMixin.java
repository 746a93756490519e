/*
 * Changes how EMI's transfer handler for the crafting terminal behaves on the client while
 * ClientEvents reports LeapCraft enabled.
 */
package cn.renralia.leapcraft.mixin;

import cn.renralia.leapcraft.client.ClientEvents;

import com.tom.storagemod.emi.EmiTransferHandler;
import com.tom.storagemod.gui.CraftingTerminalMenu;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.widget.Widget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EmiTransferHandler.class)
public abstract class EmiTransferHandlerMixin {

    /**
     * With LeapCraft on, every recipe is reported craftable; otherwise the context inventory
     * decides as before.
     */
    public boolean canCraft(EmiRecipe recipe, EmiCraftContext<CraftingTerminalMenu> context) {
        if (ClientEvents.isLeapEnabled()) {
            return true;
        }
        return context.getInventory().canCraft(recipe);
    }

    /**
     * Cancelling at the head skips the handler's whole render, including its overlay of missing
     * ingredients, whenever LeapCraft is on.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, remap = false)
    private void leapcraft$skipDirectMissingOverlay(EmiRecipe recipe, EmiCraftContext<CraftingTerminalMenu> context,
            List<Widget> widgets, GuiGraphics draw, CallbackInfo ci) {
        if (ClientEvents.isLeapEnabled()) {
            ci.cancel();
        }
    }
}
