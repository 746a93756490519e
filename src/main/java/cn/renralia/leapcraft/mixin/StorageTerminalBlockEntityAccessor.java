/*
 * Exposes the storage terminal block entity's itemHandler field as an IItemHandler, so LeapCraft
 * code can reach the terminal's items.
 */
package cn.renralia.leapcraft.mixin;

import com.tom.storagemod.tile.StorageTerminalBlockEntity;

import net.minecraftforge.items.IItemHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StorageTerminalBlockEntity.class)
public interface StorageTerminalBlockEntityAccessor {
    @Accessor(value = "itemHandler", remap = false)
    IItemHandler leapcraft$getItemHandler();
}
