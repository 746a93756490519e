/*
 * After a crafting terminal finishes a craft, refills its grid with the menu's last recipe when
 * LeapCraft is enabled. The hook runs at the end of craft and goes on only for a server player
 * whose menu is a CraftingTerminalMenu bound to this same terminal, with LeapCraft switched on and
 * a last recipe recorded by that menu. The recipe id is looked up again on every craft, so an id
 * that no longer names a crafting recipe does nothing.
 */
package cn.renralia.leapcraft.mixin;

import cn.renralia.leapcraft.api.LeapCraftMenuState;
import cn.renralia.leapcraft.craft.LeapCraftingService;

import com.tom.storagemod.gui.CraftingTerminalMenu;
import com.tom.storagemod.tile.CraftingTerminalBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingTerminalBlockEntity.class)
public abstract class CraftingTerminalBlockEntityMixin {

    @Inject(method = "craft", at = @At("TAIL"), remap = false)
    private void leapcraft$refillAfterCraft(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (!(serverPlayer.f_36096_ instanceof CraftingTerminalMenu menu)) {
            return;
        }
        CraftingTerminalBlockEntity terminal = (CraftingTerminalBlockEntity) (Object) this;
        // The identity check keeps a craft at one terminal from refilling a menu that is open on
        // another terminal.
        if (menu.getTerminal() != terminal) {
            return;
        }
        if (!(menu instanceof LeapCraftMenuState state) || !state.leapcraft$isEnabled()) {
            return;
        }

        ResourceLocation recipeId = state.leapcraft$getLastRecipe();
        if (recipeId == null) {
            return;
        }

        Recipe<?> recipe = serverPlayer.m_9236_().m_7465_().m_44043_(recipeId).orElse(null);
        if (recipe instanceof CraftingRecipe craftingRecipe) {
            // Only refill if the grid is no longer ready for the recipe
            if (!LeapCraftingService.isRecipeReady(terminal, craftingRecipe, serverPlayer.m_9236_())) {
                LeapCraftingService.tryRefill(menu, craftingRecipe, serverPlayer);
            }
        }
    }
}
