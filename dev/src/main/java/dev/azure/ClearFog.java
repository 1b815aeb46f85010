/*
 * Pushes fog start and end on d outward, never inward, for nether, water or lava when the matching
 * Mod toggle is live, scaling minimums from rd (fixed for lava) by a Cfg percentage.
 */
package dev.azure;

import net.minecraft.class_1937;
import net.minecraft.class_638;
import net.minecraft.class_7285;

public class ClearFog{
	// k: 0 = nether fog, 1 = water, 2 = lava
	public static void fix(int k,class_7285 d,class_638 l,float rd){
		if(k==0){
			if(!(Mod.live("nfog")&&l!=null&&l.method_27983()==class_1937.field_25180)) return;
			// With the default 100, f is 1, so at rd 64 fog starts at 38.4 or later and ends at
			// 89.6 or later.
			float f=Cfg.gi("nfog.ds",100)/100f;
			d.field_60582=Math.max(d.field_60582,rd*0.6f*f);
			d.field_60584=Math.max(d.field_60584,rd*1.4f*f);
			return;
		}
		if(!Mod.live("clrliq")) return;
		float f=Cfg.gi("clrliq.ds",100)/100f;
		if(k==1&&Cfg.gi("clrliq.wt",1)==1){
			d.field_60582=Math.max(d.field_60582,rd*0.35f*f);
			d.field_60584=Math.max(d.field_60584,rd*f);
		}
		if(k==2&&Cfg.gi("clrliq.lv",1)==1){
			// Lava uses fixed distances, independent of rd.
			d.field_60582=Math.max(d.field_60582,2f*f);
			d.field_60584=Math.max(d.field_60584,28f*f);
		}
	}
}
