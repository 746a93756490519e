// Stand-in for Minecraft's Registry (the game cannot be had here): the id each value was registered under.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public void register(ResourceLocation id, T value) {
        keys.put(value, id);
    }

    public ResourceLocation m_7981_(T value) {
        return keys.get(value);
    }
}
