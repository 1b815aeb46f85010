#version 330

uniform sampler2D InSampler;
uniform sampler2D MaskSampler;

// Eye, Body: glow colour (times strength) and falloff; Params: glow over the totem, time,
// shimmer, screen blend (1) or additive (0); Size: width, height, bands; Tint: the colour the
// eyes are repainted with (alpha 0: not repainted).
layout(std140) uniform Merge {
    vec4 Eye;
    vec4 Body;
    vec4 Params;
    vec4 Size;
    vec4 Tint;
};

in vec2 texCoord;
out vec4 fragColor;

// The blurred mask (InSampler) becomes the glow; the sharp mask (MaskSampler) says where the
// totem is. Premultiplied: alpha 0 adds the glow, alpha = its brightest channel screens it.
void main() {
    vec4 soft = clamp(texture(InSampler, texCoord), 0.0, 1.0);
    vec4 sharp = clamp(texture(MaskSampler, texCoord), 0.0, 1.0);
    vec3 glow = Body.rgb * pow(soft.r, Body.w) + Eye.rgb * pow(soft.g, Eye.w);
    glow *= 1.0 + Params.z * 0.25 * sin(Params.y * 6.0 + (texCoord.x * Size.x + texCoord.y * Size.y) * 0.05);
    glow *= mix(1.0, Params.x, sharp.a);
    vec4 tint = Tint * sharp.g;
    float a = Params.w > 0.5 ? max(glow.r, max(glow.g, glow.b)) : 0.0;
    fragColor = vec4(glow + tint.rgb, clamp(a + tint.a, 0.0, 1.0));
}
