/*
 * Exposes class_761's field_20950, a map from long keys to sorted sets of class_3191, through
 * azdb.
 */
package dev.melnolia.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.SortedSet;

import net.minecraft.class_3191;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_761.class)
public interface LrAcc {
	@Accessor("field_20950") Long2ObjectMap<SortedSet<class_3191>> azdb();
}
