package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's entry with a tooltip. */
public abstract class TooltipListEntry<T> extends AbstractConfigListEntry<T> {
	/**
	 * Tooltips are only stored here; nothing draws them, unlike Cloth Config.
	 */
	private final Supplier<Optional<class_2561[]>> tooltip;

	protected TooltipListEntry(class_2561 fieldName, Supplier<Optional<class_2561[]>> tooltip) {
		super(fieldName);
		this.tooltip = tooltip;
	}

	public Optional<class_2561[]> getTooltip() {
		return tooltip == null ? Optional.empty() : tooltip.get();
	}
}
