// Stand-in for Minecraft's RegistryAccess (the game cannot be had here); the stand-in recipes need none of it.
package net.minecraft.core;

public final class RegistryAccess {
}
