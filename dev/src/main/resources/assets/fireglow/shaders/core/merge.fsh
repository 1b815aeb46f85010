#version 330

uniform sampler2D InSampler;
uniform sampler2D MaskSampler;

// Fire, Soul: glow colour (times strength) and falloff; Params: glow over the flames, time,
// shimmer, screen blend (1) or additive (0); Size: width, height, hot offset; FireTint, SoulTint:
// the colour flames are repainted with (alpha 0: not repainted).
layout(std140) uniform Merge {
    vec4 Fire;
    vec4 Soul;
    vec4 Params;
    vec4 Size;
    vec4 FireTint;
    vec4 SoulTint;
};

in vec2 texCoord;
out vec4 fragColor;

// The blurred mask (InSampler) becomes the glow; the sharp mask (MaskSampler) says where the
// flames are. Premultiplied: alpha 0 adds the glow, alpha = its brightest channel screens it.
void main() {
    vec4 soft = clamp(texture(InSampler, texCoord), 0.0, 1.0);
    vec4 sharp = clamp(texture(MaskSampler, texCoord), 0.0, 1.0);
    vec3 glow = Fire.rgb * pow(soft.r, Fire.w) + Soul.rgb * pow(soft.g, Soul.w);
    glow *= 1.0 + Params.z * 0.25 * sin(Params.y * 6.0 + (texCoord.x * Size.x + texCoord.y * Size.y) * 0.05);
    glow *= mix(1.0, Params.x, sharp.a);
    vec4 tint = FireTint * sharp.r + SoulTint * sharp.g;
    float a = Params.w > 0.5 ? max(glow.r, max(glow.g, glow.b)) : 0.0;
    fragColor = vec4(glow + tint.rgb, clamp(a + tint.a, 0.0, 1.0));
}
