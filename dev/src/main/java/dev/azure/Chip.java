/*
 * Draws a rounded account button showing the signed-in player's face and name with a "Switch
 * account" subtitle. Its width is sized from the name when it is built, and its glow and tint fade
 * with a per-frame hover value. Clicking it opens AzAcc on top of the current screen.
 */
package dev.azure;

import java.util.function.Supplier;

import net.minecraft.class_1144;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

public class Chip extends class_339{
	// face resolved per frame
	final Supplier<class_8685> skin;
	/**
	 * Eased 0..1 hover amount; each frame moves it 30% of the way to its target, so while hovered
	 * it goes 0, 0.3, 0.51, 0.657.
	 */
	float hover;
	public Chip(int x,int y){
		super(x,y,120,26,class_2561.method_43470("Account"));
		class_310 m=class_310.method_1551();
		skin=AccountSkin.sk();
		// Width is the name's text width plus 58 with a floor of 110. A 60 px name gives 118,
		// while a 40 px name gives 98, which is raised to 110.
		field_22758=Math.max(110,Ui.w(m.method_1548().method_1676())+58);
	}
	protected void method_48579(class_332 g,int mx,int my,float d){
		class_310 m=class_310.method_1551();
		int ac=Hud.ac()&0xFFFFFF;
		boolean ias=true;
		boolean ov=ias&&method_49606();
		hover+=((ov?1f:0f)-hover)*0.3f;
		// The glow is skipped once hover has nearly faded out, below 0.03.
		if(hover>0.03f) Ui.glow(g,method_46426(),method_46427(),field_22758,field_22759,9,ac,hover);
		Ui.rr(g,method_46426(),method_46427(),field_22758,field_22759,9,Ui.al(Visuals.mix(Ui.tn(0x0E0B1E),ac,0.28f*hover),0.8f));
		Ui.ro(g,method_46426(),method_46427(),field_22758,field_22759,9,Ui.al(hover>0.05f?ac:0xFFFFFF,0.16f+0.7f*hover));
		class_7532.method_44443(g,skin.get(),method_46426()+5,method_46427()+5,16,Ui.al(0xFFFFFF,1));
		String nm=m.method_1548().method_1676();
		Ui.tx(g,nm,method_46426()+27,method_46427()+(ias?4:9),0xFFFFFF,0.95f);
		if(ias) Ui.ts(g,"Switch account",method_46426()+27,method_46427()+14,7.5f,Visuals.mix(0xFFFFFF,ac,0.6f),0.9f);
	}

	@Override public void method_25348(class_11909 e,boolean dbl){
		class_310 m=class_310.method_1551();
		// AzAcc is handed the screen shown at click time.
		m.method_1507(new AzAcc(m.field_1755));
	}

	@Override public void method_25354(class_1144 s){}
	@Override protected void method_47399(class_6382 n){}
}
