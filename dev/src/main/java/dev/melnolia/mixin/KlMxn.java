/*
 * Adds keyword filtering to the class_459 list. At construction a copy of all entries is stored in
 * azall. Each filterKeybinds call then rebuilds the visible list from that copy, so an earlier
 * filter never narrows a later one.
 */
package dev.melnolia.mixin;

import dev.azure.KeybindFilter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_459;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_459.class)
public abstract class KlMxn extends class_4265<class_459.class_461> implements KeybindFilter {

	@Unique
	private List<class_459.class_461> azall;

	protected KlMxn(class_310 minecraft, int width, int height, int y, int itemHeight) {
		super(minecraft, width, height, y, itemHeight);
	}

	@Inject(method = "<init>", at = @At("RETURN"))
	private void azure$snapshot(CallbackInfo ci) {
		// Taken at RETURN so the entries added by the constructor are included.
		azall = new ArrayList<>(method_25396());
	}

	@Override
	public void filterKeybinds(String keyword) {
		// Before the snapshot exists there is nothing to filter from.
		if (azall == null) return;
		String needle = keyword.toLowerCase().trim();
		List<class_459.class_461> visible = new ArrayList<>();
		// A category header is only shown once one of its keys matches
		class_459.class_461 pending = null;
		for (class_459.class_461 entry : azall) {
			// class_462 entries are key rows; anything else is treated as a category header.
			if (entry instanceof KeAcc kb) {
				String bound = kb.name().getString().toLowerCase();
				String button = kb.key().method_16007().getString().toLowerCase();
				// An empty keyword matches every row. Otherwise the action name or the bound key's
				// text must contain it, ignoring case.
				if (!needle.isEmpty() && !bound.contains(needle) && !button.contains(needle)) continue;
				if (pending != null) {
					visible.add(pending);
					pending = null;
				}
				visible.add(entry);
			}
			else {
				// Example: searching "jump" shows a header only because one of its rows matched; a
				// header with no matching rows is overwritten by the next one.
				pending = entry;
				if (needle.isEmpty()) {
					visible.add(entry);
					pending = null;
				}
			}
		}
		// Replaces the entries, then scrolls back to the top.
		method_25314(visible);
		method_44382(0.0);
	}

	public @Nullable class_364 method_25399() {
		return super.method_25336();
	}
}
