#version 330

uniform sampler2D SkySampler;
uniform sampler2D DepthSampler;

// Range: start, end, strength, soft; Tint: mode (0 pack sky, 1 colour), fog colour; Cam: camera
// position (x and z wrapped to 2048), seconds; Sun: direction x, y, glow size, glow strength;
// Extra: mist, low fog, ground height under the camera.
layout(std140) uniform FogInfo {
    mat4 InvProj;
    mat4 InvRot;
    mat4 Rot;
    mat4 Proj;
    vec4 Range;
    vec4 Tint;
    vec4 Cam;
    vec4 Sun;
    vec4 Extra;
};

in vec2 texCoord;
out vec4 fragColor;

// Distance fog over the finished frame: the farther a pixel, the more of the fog colour.
void main() {
    float depth = texture(DepthSampler, texCoord).r;
    vec4 view = InvProj * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    view /= view.w;
    vec3 rel = (InvRot * vec4(view.xyz, 0.0)).xyz;
    float dist = depth >= 1.0 ? Range.y : length(view.xyz);
    float t = clamp((dist - Range.x) / max(Range.y - Range.x, 0.001), 0.0, 1.0);
    float f = Range.w > 0.5 ? smoothstep(0.0, 1.0, t) : t;
    float low = Extra.y * clamp((Extra.z - (Cam.y + rel.y)) / 16.0, 0.0, 1.0) * clamp(dist / max(Range.y, 0.001), 0.0, 1.0);
    f = clamp(max(f, low) * Range.z, 0.0, 1.0);
    vec3 color = Tint.x < 0.5 ? mix(texture(SkySampler, texCoord).rgb, Tint.yzw, Extra.x) : Tint.yzw;
    vec3 dir = normalize(rel + vec3(0.0, 0.0001, 0.0));
    float glow = pow(max(dot(dir, normalize(vec3(Sun.x, Sun.y, 0.0))), 0.0), 1.0 / max(Sun.z, 0.001)) * Sun.w;
    fragColor = vec4(color + vec3(1.0, 0.9, 0.7) * glow, f);
}
