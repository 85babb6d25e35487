// Stand-in for Minecraft's ModelResourceLocation: here only the key type of the baked model registry.
package net.minecraft.client.resources.model;

public class ModelResourceLocation {
}
