/*
 * Records a burst effect for the block at a given position and draws it each frame in world space.
 * add reads the block's box, colour, light and sprite into a BreakParticle with random fragments
 * and appends it to the shared particles list. draw drops bursts older than the configured
 * lifetime and renders the rest between EffectBatch.begin and end. Each burst is drawn as a
 * shrinking outline, an expanding outline, or falling fragments with optional sparks; pos moves
 * the fragments and cube draws the textured ones.
 */
package dev.azure;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_12249;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_4770;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class BreakAnimation {
	/**
	 * One burst: the block box in world coordinates, creation time in milliseconds, colour and
	 * light sampled when it was added, and one fragment row per piece in the layout below.
	 */
	static class BreakParticle {
		class_238 shape;

		long startTime;
		int baseColor, light;
		float hue;
		boolean fire;
		class_1058 sprite;
		// {ox,oy,oz, vx,vy,vz, size, axisX,Y,Z, spin, u,v, tint}
		double[][] fragments;
	}

	static final List<BreakParticle> particles=new ArrayList<>();
	static final Random RANDOM=new Random();
	/**
	 * Tables for cube: FACE_VERTICES lists, for each face in FACE_NORMALS order, four indexes into
	 * CORNER_NORMALS, whose entries are the ±1 corners of a unit cube before scaling.
	 */
	static final float[][] FACE_NORMALS={{0,0,-1},{0,0,1},{-1,0,0},{1,0,0},{0,1,0},{0,-1,0}};
	static final int[][] FACE_VERTICES={{0,1,2,3},{5,4,7,6},{4,0,3,7},{1,5,6,2},{3,2,6,7},{4,5,1,0}};
	static final float[][] CORNER_NORMALS={{-1,-1,-1},{1,-1,-1},{1,1,-1},{-1,1,-1},{-1,-1,1},{1,-1,1},{1,1,1},{-1,1,1}};

	/**
	 * Prefixes the key with "brk." so every setting of this effect shares one namespace, and
	 * passes d through as the default.
	 */
	static int cfgInt(String k,int d){
		return Cfg.gi("brk."+k,d);
	}

	/**
	 * Nothing is recorded when the "brk" feature is not live, the world is null, or method_26215
	 * is true for the block state at p.
	 */
	public static void add(class_2338 p){
		class_310 m=class_310.method_1551();
		if(!Mod.live("brk")||m.field_1687==null) return;
		class_2680 s=m.field_1687.method_8320(p);
		if(s.method_26215()) return;
		class_265 sh=s.method_26218(m.field_1687,p);
		BreakParticle a=new BreakParticle();
		// An empty outline shape falls back to the full block cube at p; otherwise the shape's
		// bounding box is offset to p, so partial blocks give a smaller box.
		a.shape=sh.method_1110()?new class_238(p):sh.method_1107().method_996(p);
		a.startTime=System.currentTimeMillis();
		a.fire=s.method_26204() instanceof class_4770;
		if(a.fire){
			boolean soul=s.method_27852(class_2246.field_22089);
			a.baseColor=Cfg.on("firecolor")?(Rows.cv(soul?Cfg.gi("firecolor.sc",0x3FD8FF):Cfg.gi("firecolor.fc",0xFF7A1F))&0xFFFFFF):(soul?0x3FD8FF:0xFF7A1F);
			// A fire box lower than 0.3 is replaced by the full block so the fragments have height
			// to fall from.
			if(a.shape.method_17940()<0.3) a.shape=new class_238(p);
		}else{
			int tc=m.method_1505().method_1697(s,m.field_1687,p,0);
			// A tint of -1 means no tint and becomes white; otherwise the alpha byte is stripped.
			a.baseColor=tc==-1?0xFFFFFF:tc&0xFFFFFF;
			a.sprite=m.method_1541().method_3351().method_3339(s);
		}
		try{
			a.light=class_761.method_23794(m.field_1687,p.method_10084());
		}catch(Throwable e){
			// If the light lookup throws, 0xF000F0 (full block and sky light) is used.
			a.light=0xF000F0;
		}
		a.hue=RANDOM.nextFloat();
		// The "n" setting adds a tenth of its value by integer division: the default 100 gives
		// 8+10=18 fragments for fire and 12+10=22 otherwise, and 50 adds 5.
		int n=(a.fire?8:12)+cfgInt("n",100)*10/100;
		a.fragments=new double[n][];
		for(int i=0;i<n;i++){
			// Each fragment gets a random heading and horizontal speed of 0.6..2.2, an upward
			// speed of 2.2..4.8, a half size of 0.045..0.105, a unit spin axis, a spin rate of
			// 4..14 rad/s, a texture offset of 0..0.75 so the quarter-sprite window stays inside
			// the sprite, and a tint weight of 0..1.
			double th=RANDOM.nextDouble()*Math.PI*2,sp=0.6+RANDOM.nextDouble()*1.6;
			Vector3f ax=new Vector3f(RANDOM.nextFloat()-0.5f,RANDOM.nextFloat()-0.5f,RANDOM.nextFloat()-0.5f).normalize();
			a.fragments[i]=new double[]{RANDOM.nextDouble()-0.5,RANDOM.nextDouble()-0.5,RANDOM.nextDouble()-0.5,
				Math.cos(th)*sp,2.2+RANDOM.nextDouble()*2.6,Math.sin(th)*sp,
				0.045+RANDOM.nextDouble()*0.06,ax.x,ax.y,ax.z,4+RANDOM.nextDouble()*10,
				RANDOM.nextDouble()*0.75,RANDOM.nextDouble()*0.75,RANDOM.nextDouble()};
		}
		particles.add(a);
		// The oldest burst sits at index 0, so this keeps the newest 24.
		if(particles.size()>24) particles.remove(0);
	}

	/**
	 * A "cm" of 0 keeps the block colour; 1, 2 and 3 select EffectBatch.ac modes 0 (accent), 1
	 * (custom "c1") and 2 (rainbow offset by this burst's hue); fire always keeps its own colour.
	 */
	static int col(BreakParticle a){
		int cm=cfgInt("cm",0);
		if(cm!=0&&!a.fire) return EffectBatch.ac(cm-1,cfgInt("c1",0x01A2B3),a.hue);
		return a.baseColor;
	}

	// {x,y,z,flight time}; falls under gravity and comes to rest near the bottom of the shape
	static double[] pos(BreakParticle a,double[] f,float t,double g){
		// Extents are full lengths, so offsets of -0.5..0.5 scaled by 0.8 start fragments inside
		// the middle 80% of the box; the floor fl is field_1322 raised by the fragment's half size
		// so the cube rests on it.
		double hx=a.shape.method_17939(),hy=a.shape.method_17940(),hz=a.shape.method_17941();
		double x0=a.shape.method_1005().field_1352+f[0]*hx*0.8,y0=a.shape.method_1005().field_1351+f[1]*hy*0.8,
			z0=a.shape.method_1005().field_1350+f[2]*hz*0.8,fl=a.shape.field_1322+f[6],vy=f[4];
		// Landing time is the positive root of y0+vy*t-g*t²/2=fl: vy=3, g=14 and y0-fl=0.4 give
		// (3+√20.2)/14 ≈ 0.535 s; Math.max keeps the root real if the start is below the floor.
		double tl=(vy+Math.sqrt(vy*vy+2*g*Math.max(0,y0-fl)))/g;
		if(t<=tl) return new double[]{x0+f[3]*t,y0+vy*t-g*t*t/2,z0+f[5]*t,t};
		// After landing the fragment stays at fl and eases toward an extra 0.2 s of horizontal
		// travel; the returned flight time freezes at tl, so its spin stops too.
		double ex=t-tl,sl=1-Math.exp(-ex*5);
		return new double[]{x0+f[3]*(tl+sl*0.2),fl,z0+f[5]*(tl+sl*0.2),tl};
	}

	public static void draw(Matrix4f view,class_243 cam){
		if(particles.isEmpty()) return;
		long r=System.currentTimeMillis();
		float sp=cfgInt("sp",100)/100f;
		// Lifetime is 1100 ms divided by the speed setting: an "sp" of 200 gives 550 ms.
		long du=(long)(1100f/sp);
		particles.removeIf(pa->r-pa.startTime>du);
		if(particles.isEmpty()) return;

		int st=cfgInt("st",0);
		EffectBatch.begin(view);
		Vector3f[] cv=EffectBatch.cam();
		Quaternionf q=new Quaternionf();
		Vector3f v=new Vector3f();
		for(BreakParticle a:particles){
			float p=(float)(r-a.startTime)/du;
			int c=col(a);
			class_243 ct=a.shape.method_1005();
			double x=ct.field_1352-cam.field_1352,y=ct.field_1351-cam.field_1351,z=ct.field_1350-cam.field_1350;
			double hx=a.shape.method_17939()/2,hy=a.shape.method_17940()/2,hz=a.shape.method_17941()/2;
			if(st==1){ // shrinking outline
				// Cubic ease-out: at p=0.5, e=0.875, so the box is at 12.5% size, fading from 0.6
				// alpha.
				float e=1-(1-p)*(1-p)*(1-p);
				double s=1-e;
				EffectBatch.box(EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.edg)),x-hx*s,y-hy*s,z-hz*s,x+hx*s,y+hy*s,z+hz*s,EffectBatch.ca(c,(1-p)*0.6f));
				continue;
			}
			if(st==2){ // expanding outline
				// Each side grows by 0.02+0.35·√p, fastest early, while alpha falls with (1-p)².
				double o=0.02+0.35*Math.sqrt(p);
				EffectBatch.box(EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.edg)),x-hx-o,y-hy-o,z-hz-o,x+hx+o,y+hy+o,z+hz+o,EffectBatch.ca(c,(1-p)*(1-p)*0.55f));
				continue;
			}
			// Simulated seconds scale with the speed setting, so the fall fits the shortened
			// lifetime.
			float t=(r-a.startTime)/1000f*sp;
			// Fragments keep full size until 60% of life, then shrink smoothly to zero; those
			// under 0.002 are skipped.
			float sk=1-smooth(0.6f,1f,p);
			for(double[] f:a.fragments){
				double[] ps=pos(a,f,t,14);
				double fs=f[6]*sk;
				if(fs<0.002) continue;
				double px=ps[0]-cam.field_1352,py=ps[1]-cam.field_1351,pz=ps[2]-cam.field_1350;
				// The angle is spin rate times flight time from pos, so fragments stop turning
				// once they land.
				q.identity().rotateAxis((float)(f[10]*ps[3]),(float)f[7],(float)f[8],(float)f[9]);
				// Blocks with a sprite get opaque textured cubes; fire and sprite-less blocks get
				// edge-textured boxes, blended toward white by up to 35% of the fragment's tint
				// weight.
				if(!a.fire&&a.sprite!=null) cube(EffectBatch.BS.method_73477(class_12249.method_75994(class_1059.field_5275)),q,v,px,py,pz,fs,a.sprite,(float)f[11],(float)f[12],0xFF000000|c,a.light);
				else{
					int fc=Visuals.mix(c,0xFFFFFF,(float)f[13]*0.35f);
					EffectBatch.box(EffectBatch.BS.method_73477(class_12249.method_76002(EffectBatch.edg)),px-fs,py-fs,pz-fs,px+fs,py+fs,pz+fs,EffectBatch.ca(fc,sk*(0.6f+0.4f*(1-p))));
				}
			}
		}
		// Sparks show only in the first 45% of life. They reuse the first four fragments'
		// velocities on their own arc (pull 5·t²) from the box centre and fade with k from 1 to 0,
		// at alpha k².
		if(cfgInt("sk",1)==1){ // trailing sparks
			class_4588 vs=EffectBatch.BS.method_73477(class_12249.method_76005());
			double tm=r/1000.0;
			for(BreakParticle a:particles){
				float p=(float)(r-a.startTime)/du;
				if(p>0.45f) continue;
				float t=(r-a.startTime)/1000f*sp;
				class_243 ct=a.shape.method_1005();
				int c=Visuals.mix(col(a),0xFFFFFF,0.55f);
				float k=1-p/0.45f;
				for(int i=0;i<4;i++){
					double[] f=a.fragments[i];
					double x=ct.field_1352+f[3]*t*1.6-cam.field_1352,y=ct.field_1351+f[4]*t*0.9-5*t*t-cam.field_1351,z=ct.field_1350+f[5]*t*1.6-cam.field_1350;
					Trails.star(vs,cv[0],cv[1],x,y,z,0.06f*k,c,k*k,i+tm*3);
				}
			}
		}
		EffectBatch.end();
	}

	/**
	 * Smoothstep clamped to a..b: smooth(0.6,1,0.8) gives t=0.5 and returns 0.5.
	 */
	static float smooth(float a,float b,float x){
		float t=Math.max(0,Math.min(1,(x-a)/(b-a)));
		return t*t*(3-2*t);
	}

	// textured cube rotated by q, sampling a quarter of the sprite from (u0,v0), tinted with c
	static void cube(class_4588 vc,Quaternionf q,Vector3f v,double x,double y,double z,double s,class_1058 sp,float u0,float v0,int c,int lt){
		// Corners are the ±1 cube corners scaled by s, so s is the half edge; they are rotated by
		// q and moved to (x,y,z), and v is a scratch vector reused for corners and normals.
		float[][] p=new float[8][];
		for(int i=0;i<8;i++){
			v.set(CORNER_NORMALS[i][0],CORNER_NORMALS[i][1],CORNER_NORMALS[i][2]).mul((float)s);
			q.transform(v);
			p[i]=new float[]{(float)x+v.x,(float)y+v.y,(float)z+v.z};
		}
		// Every face maps the same quarter-width, quarter-height sprite window starting at
		// (u0,v0), with its normal rotated by q.
		float ua=sp.method_4580(u0),ub=sp.method_4580(u0+0.25f),va=sp.method_4570(v0),vb=sp.method_4570(v0+0.25f);
		float[][] uv={{ua,vb},{ub,vb},{ub,va},{ua,va}};
		for(int f=0;f<6;f++){
			v.set(FACE_NORMALS[f][0],FACE_NORMALS[f][1],FACE_NORMALS[f][2]);
			q.transform(v);
			for(int k=0;k<4;k++){
				float[] pp=p[FACE_VERTICES[f][k]];
				vc.method_22912(pp[0],pp[1],pp[2]).method_39415(c).method_22913(uv[k][0],uv[k][1]).method_22922(class_4608.field_21444).method_60803(lt).method_22914(v.x,v.y,v.z);
			}
		}
	}
}
