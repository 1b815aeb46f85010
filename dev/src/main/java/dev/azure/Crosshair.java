/*
 * Draws a crosshair from Cfg.c fields as a cross, dot, ring or T without its top arm, in colour xc
 * and optionally outlined in dark; draw centres it on screen, and at can also draw a static
 * preview.
 */
package dev.azure;

import net.minecraft.class_310;
import net.minecraft.class_332;

public class Crosshair {
	public static float xk;

	static void box(class_332 g,int x1,int y1,int x2,int y2,int col,boolean o){
		if(o) g.method_25294(x1-1,y1-1,x2+1,y2+1,0xCC000000);
		g.method_25294(x1,y1,x2,y2,col);
	}
	public static void draw(class_332 g){
		class_310 m=class_310.method_1551();
		if(!m.field_1690.method_31044().method_31034()||m.field_1690.field_1842) return;
		at(g,g.method_51421()/2,g.method_51443()/2,false);
	}

	// pv: preview, drawn without the dynamic spread
	public static void at(class_332 g,int cx,int cy,boolean pv){
		Cfg c=Cfg.c;
		int col=0xFF000000|Rows.cv(c.xc);
		// The gap xg widens by xk only when xd is set and this is not a preview.
		int gp=c.xg+(c.xd&&!pv?(int)xk:0);
		// Thickness is split around the centre: th=3 gives lo=1, hi=2.
		int th=c.xt,lo=th/2,hi=th-lo,sz=c.xz;
		if(c.xs==0){ // cross
			box(g,cx-gp-sz,cy-lo,cx-gp,cy+hi,col,c.xo);
			box(g,cx+gp,cy-lo,cx+gp+sz,cy+hi,col,c.xo);
			box(g,cx-lo,cy-gp-sz,cx+hi,cy-gp,col,c.xo);
			box(g,cx-lo,cy+gp,cx+hi,cy+gp+sz,col,c.xo);
		}else if(c.xs==1){ // dot
			// sz=6, th=2 gives a radius of 3; it is never below 1.
			int r=Math.max(1,sz/3+th-1);
			box(g,cx-r,cy-r,cx+r,cy+r,col,c.xo);
		}else if(c.xs==2){ // ring
			int r=sz+gp;
			// Samples at least 24 points, else 8 per pixel of radius: r=5 gives 40.
			int n=Math.max(24,r*8);
			if(c.xo) for(int i=0;i<n;i++){
				double a=i*Math.PI*2/n;
				int x=cx+(int)Math.round(Math.cos(a)*r),y=cy+(int)Math.round(Math.sin(a)*r);
				g.method_25294(x-1,y-1,x+th+1,y+th+1,0x55000000);
			}
			for(int i=0;i<n;i++){
				double a=i*Math.PI*2/n;
				int x=cx+(int)Math.round(Math.cos(a)*r),y=cy+(int)Math.round(Math.sin(a)*r);
				g.method_25294(x,y,x+th,y+th,col);
			}
		}else{ // T (left/right/down)
			box(g,cx-gp-sz,cy-lo,cx-gp,cy+hi,col,c.xo);
			box(g,cx+gp,cy-lo,cx+gp+sz,cy+hi,col,c.xo);
			box(g,cx-lo,cy+gp,cx+hi,cy+gp+sz,col,c.xo);
		}
	}
}
