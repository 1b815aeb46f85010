/*
 * Holds every client setting as public fields on one shared instance, c, which Gson turns into
 * pretty-printed JSON in azure.json under the Fabric config directory. ld reads that file through
 * ConfigFiles.ld and resets old layout offsets. If reading fails it falls back to defaults, and it
 * finishes with fx. fx copies legacy m_ map keys to their new names and clamps numeric fields into
 * range. sv runs fx again before writing, so the file only ever holds clamped values. gi, si and
 * on read and write the free-form int map v, which on uses for per-feature on/off switches.
 */
package dev.azure;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class Cfg {
	public boolean hud = true;
	public boolean fps = true;
	public boolean png = true;
	public boolean cps = true;
	public boolean xyz = false;
	public boolean key = false;
	public boolean arm = true;
	public boolean clk = false;

	// === Config version: saved configs below 2 get their layout offsets reset to the defaults ===
	public int ver=2;

	public int te;
	public int ms = 80;

	public boolean ds = true;

	public boolean lite;

	public boolean onl = true;
	public String api = "";
	public String uid = "";

	// === Rich Presence ===
	public String rd1 = "Playing {server}";
	public String rd2 = "{account}";
	public String rid = "YOUR_APP_ID";

	// === Per-key int values ===
	public Map<String,Integer> v = new HashMap<>();
	public Map<String,String> ft = new HashMap<>();

	// === Layout offsets (0..100) ===
	public int hx = 1;
	public int hy = 1;
	public int kx = 99;
	public int ky = 99;
	public int ax = 99;
	public int ay = 40;

	public boolean pvp = false;
	public boolean fod = true;
	public boolean shd = true;
	public int px = 1;
	public int py = 50;

	public boolean lod = true;
	public int sfx = 0;
	public int sfv = 80;
	public boolean ttl = true;
	public boolean btn = true;
	public boolean xh = true;

	// === Crosshair ===
	public int xs = 0;        // 0 cross, 1 dot, 2 ring, 3 T
	public int xz = 6;        // 1..30 px arm length
	public int xt = 2;        // 1..8 px
	public int xg = 3;        // 0..20 px
	public int xc = 0xFFFFFF;
	public boolean xo = true;      // 1px dark edge around each piece
	public boolean xd = true;      // add the dynamic spread to the gap

	public boolean hf = true;
	public int tc = 0xFFFFFF;

	public int bs = 0;
	public int am = 0;
	public int sc = 100;
	public int op = 45;
	public boolean tsp = false;

	public boolean zm = true;
	public int zs = 70;

	public String lv="";
	public String useen="";

	public boolean fs = false;
	public String m1 = "gg";
	public String nsx = "";
	public String m2 = "";
	public String m3 = "";
	public String m4 = "";
	public boolean nsh = false;
	public boolean tag = true;

	static final Gson GSON=new GsonBuilder().setPrettyPrinting().create();
	static final Path CONFIG_PATH=FabricLoader.getInstance().getConfigDir().resolve("azure.json");

	/**
	 * ld replaces this object outright, so other code should read Cfg.c each time rather than keep
	 * its own reference.
	 */
	public static Cfg c=new Cfg();
	public static boolean first;

	public static void ld(){
		// True only when no file existed at load time; a file that exists but fails to parse
		// leaves this false.
		first=!Files.exists(CONFIG_PATH);
		try{
			if(Files.exists(CONFIG_PATH)){
				Cfg n=ConfigFiles.ld(CONFIG_PATH,GSON,Cfg.class);
				if(n!=null){
					c=n;
					// A version-1 file keeps all its other settings but gets default offsets, e.g.
					// kx goes back to 99 and py to 50.
					if(c.ver<2){
						Cfg d=new Cfg();
						c.ver=2;
						c.hx=d.hx;c.hy=d.hy;
						c.kx=d.kx;c.ky=d.ky;
						c.ax=d.ax;c.ay=d.ay;
						c.px=d.px;c.py=d.py;
					}
				}
			}
		}catch(Exception e){
			// Any read or parse error throws away all of the file's values, not just the bad
			// field.
			c=new Cfg();
		}
		fx();
	}

	public static int gi(String k,int d){
		// Gson sets the map to null when the JSON holds null for it, so it is recreated before
		// use.
		if(c.v==null) c.v=new HashMap<>();
		return c.v.getOrDefault(k,d);
	}
	public static void si(String k,int x){
		if(c.v==null) c.v=new HashMap<>();
		c.v.put(k,x);
	}

	static final Set<String> DEFAULT_ON=Set.of("rpc","skinchg","snippet","kbsearch","namer","appleskin","totpop");
	/**
	 * computeIfAbsent keeps one built key string per id, so repeated checks reuse the same
	 * "<id>.on" string.
	 */
	static final ConcurrentHashMap<String,String> ON_KEYS=new ConcurrentHashMap<>();
	public static boolean on(String id){
		// With nothing stored, on("rpc") is true through the default 1 and on("hud") is false; a
		// stored value other than exactly 1, such as 2, reads as off.
		return gi(ON_KEYS.computeIfAbsent(id,i->i+".on"),DEFAULT_ON.contains(id)?1:0)==1;
	}

	/**
	 * The map's entries are copied into a list before the loop, so putIfAbsent never changes the
	 * map being walked. For example "m_keys.size"=4 becomes "keys.size"=4, unless "keys.size"
	 * already exists.
	 */
	public static void fx(){
		if(c.v==null) c.v=new HashMap<>();
		// copy m_* prefixed values to their new keys unless already set
		for(String[] r:new String[][]{{"m_keys.","keys."},{"m_totem.","totem."}})
			for(Map.Entry<String,Integer> e:new ArrayList<>(c.v.entrySet()))
				if(e.getKey().startsWith(r[0])) c.v.putIfAbsent(r[1]+e.getKey().substring(r[0].length()),e.getValue());
		// Each clamp turns out-of-range input into the nearest bound, e.g. sc 250 becomes 200 and
		// op -5 becomes 0; ints not listed here, such as xc and tc, are kept as stored.
		c.sc=Math.max(50,Math.min(200,c.sc));
		c.op=Math.max(0,Math.min(100,c.op));
		c.zs=Math.max(10,Math.min(95,c.zs));
		c.hx=Math.max(0,Math.min(100,c.hx));
		c.hy=Math.max(0,Math.min(100,c.hy));
		c.kx=Math.max(0,Math.min(100,c.kx));
		c.ky=Math.max(0,Math.min(100,c.ky));
		c.xs=Math.max(0,Math.min(3,c.xs));
		c.xz=Math.max(1,Math.min(30,c.xz));
		c.xt=Math.max(1,Math.min(8,c.xt));
		c.xg=Math.max(0,Math.min(20,c.xg));
		c.bs=Math.max(0,Math.min(3,c.bs));
		c.am=Math.max(0,Math.min(2,c.am));
		c.sfx=Math.max(0,Math.min(Sounds.ST.length-1,c.sfx));
		c.sfv=Math.max(0,Math.min(100,c.sfv));
		c.px=Math.max(0,Math.min(100,c.px));
		c.py=Math.max(0,Math.min(100,c.py));
		c.ax=Math.max(0,Math.min(100,c.ax));
		c.ay=Math.max(0,Math.min(100,c.ay));
	}

	/**
	 * Serialises the current state without running fx first.
	 */
	public static String js(){
		return GSON.toJson(c);
	}

	public static void sv(){
		// Write errors are swallowed, so a failed save leaves the previous file and reports
		// nothing.
		fx();
		try{
			ConfigFiles.wr(CONFIG_PATH,GSON.toJson(c));
		}catch(Exception e){
		}
	}
}
