package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_6379;

/** Stand-in for Cloth Config's yes/no entry: its button flips the value. */
public class BooleanListEntry extends TooltipListEntry<Boolean> {
	private boolean value;
	private final boolean def;
	private final class_4185 button;

	public BooleanListEntry(class_2561 name, boolean value, boolean def, class_2561[] tooltip, Consumer<Boolean> save) {
		super(name, () -> Optional.ofNullable(tooltip));
		this.value = value;
		this.def = def;
		this.saveCallback = save;
		this.button = class_4185.method_46430(class_2561.method_43473(), b -> this.value = !this.value).method_46434(0, 0, 150, 20).method_46431();
	}

	@Override public Boolean getValue() {
		return value;
	}

	/**
	 * The default is only reported here, because this stub makes no reset button, unlike Cloth
	 * Config's entry, whose reset button restores it.
	 */
	@Override public Optional<Boolean> getDefaultValue() {
		return Optional.of(def);
	}

	@Override public List<? extends class_364> method_25396() {
		return List.of(button);
	}

	@Override public List<? extends class_6379> narratables() {
		return List.of(button);
	}

	@Override public void render(class_332 dc, int idx, int y, int x, int w, int h, int mX, int mY, boolean hvr, float dlt) {
		dc.method_27535(class_310.method_1551().field_1772, getFieldName(), x, y + 6, getPreferredTextColor());
		button.method_25355(class_2561.method_43470(value ? "Yes" : "No"));
		button.method_46421(x + w - 150);
		button.method_46419(y);
		button.method_25394(dc, mX, mY, dlt);
	}
}
