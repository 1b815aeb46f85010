#version 330

uniform sampler2D SceneSampler;
uniform sampler2D DepthSampler;
uniform sampler2D HeightSampler;

// Matrices, then: Grid.xyz camera position from the grid origin, Grid.w seconds; World.xz the
// camera x and z wrapped to 0..2048, World.w the grid size; Wet: wetness, puddles, reflections,
// ripples; Fog.rgb the fog colour, Fog.w the ground shine; Me.xyz the player from the camera,
// Me.w the player's height (zero when the player is not kept out).
layout(std140) uniform RainInfo {
    mat4 InvProj;
    mat4 InvView;
    mat4 View;
    mat4 Proj;
    vec4 Grid;
    vec4 World;
    vec4 Wet;
    vec4 Fog;
    vec4 Me;
};

in vec2 texCoord;
out vec4 fragColor;

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(127.1, 311.7))) * 43758.5453);
}

float noise(vec2 p) {
    vec2 i = floor(p), f = fract(p);
    vec2 u = f * f * (3.0 - 2.0 * f);
    return mix(mix(hash(i), hash(i + vec2(1.0, 0.0)), u.x), mix(hash(i + vec2(0.0, 1.0)), hash(i + vec2(1.0, 1.0)), u.x), u.y);
}

// Wet ground: upward faces under open sky darken and pick up a mirrored sky, with puddles and
// ripple rings where it rains.
void main() {
    float depth = texture(DepthSampler, texCoord).r;
    vec3 scene = texture(SceneSampler, texCoord).rgb;
    if (depth >= 1.0) {
        fragColor = vec4(scene, 0.0);
        return;
    }
    vec4 v = InvProj * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    vec3 rel = (InvView * vec4(v.xyz / v.w, 1.0)).xyz;
    vec3 n = normalize(cross(dFdx(rel), dFdy(rel)));
    float up = smoothstep(0.7, 0.95, abs(n.y));
    // The player is left dry.
    vec3 d = rel - Me.xyz;
    float me = Me.w > 0.0 && length(d.xz) < 0.5 && d.y > -0.1 && d.y < Me.w ? 0.0 : 1.0;
    // The height grid: red is the top block's height from the player plus 128 (0: every
    // column counts as open), green is whether it rains in that column.
    vec2 cell = floor(Grid.xz + rel.xz);
    vec4 h = texture(HeightSampler, (cell + 0.5) / World.w);
    float top = h.r * 255.0 - 128.0;
    float open = h.r == 0.0 ? 1.0 : step(top - 0.6, Grid.y + rel.y);
    float wet = Wet.x * up * open * h.g * me;
    float shine = Fog.w * up * me;
    vec2 wp = World.xz + rel.xz;
    float puddle = smoothstep(1.0 - Wet.y, 1.0 - Wet.y + 0.15, noise(wp * 0.35)) * wet;
    float ripple = Wet.w * puddle * (0.5 + 0.5 * sin(length(fract(wp * 0.7) - 0.5) * 40.0 - Grid.w * 8.0));
    vec2 mirror = vec2(texCoord.x, 1.0 - texCoord.y) + n.xz * 0.02 * ripple;
    vec3 sky = texture(SceneSampler, clamp(mirror, 0.0, 1.0)).rgb;
    vec3 c = scene * (1.0 - 0.35 * wet);
    c = mix(c, mix(sky, Fog.rgb, 0.3), (0.25 * wet + 0.5 * puddle) * Wet.z + 0.15 * shine);
    float a = clamp(max(wet, shine), 0.0, 1.0);
    fragColor = vec4(c, a);
}
