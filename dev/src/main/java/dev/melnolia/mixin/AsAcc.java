/*
 * Exposes the field_64239 map of class_7764.class_12298, whose GpuTextureView values are keyed by
 * int, through the azfr accessor.
 */
package dev.melnolia.mixin;

import com.mojang.blaze3d.textures.GpuTextureView;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7764.class_12298.class)
public interface AsAcc {
    @Accessor("field_64239")
    Int2ObjectMap<GpuTextureView> azfr();
}
