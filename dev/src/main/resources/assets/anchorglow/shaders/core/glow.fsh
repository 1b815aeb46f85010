#version 330

uniform sampler2D DepthSampler;

// Screen: framebuffer width, height, falloff, time. DepthInfo: the projection's m22 and m32.
layout(std140) uniform GlowInfo {
    mat4 ProjMat;
    mat4 RotMat;
    vec4 Screen;
    vec4 DepthInfo;
    vec4 Glows[512];
};

in vec2 corner;
in vec3 glowColor;
in float glowDepth;
in float glowSize;

out vec4 fragColor;

// A round glow fading from its middle to its edge; the falloff sets how soft the edge is. Where
// the scene is nearer than the glow, it fades out over the glow's size.
void main() {
    float d = length(corner);
    if (d >= 1.0) discard;
    float a = pow(1.0 - d, max(Screen.z, 0.05));
    float ndc = texture(DepthSampler, gl_FragCoord.xy / Screen.xy).r * 2.0 - 1.0;
    float sceneDepth = DepthInfo.y / (ndc + DepthInfo.x);
    a *= clamp((sceneDepth - glowDepth) / max(glowSize, 0.001) + 1.0, 0.0, 1.0);
    fragColor = vec4(glowColor * a, a);
}
