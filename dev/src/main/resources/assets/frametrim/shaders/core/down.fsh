#version 330

uniform sampler2D InSampler;

// A.xy: the texel size of the texture read.
layout(std140) uniform Pass {
    vec4 A;
    vec4 B;
};

in vec2 texCoord;
out vec4 fragColor;

// Halves the picture: the mean of four taps around the pixel.
void main() {
    vec2 t = A.xy * 0.5;
    fragColor = (texture(InSampler, texCoord + vec2(-t.x, -t.y)) + texture(InSampler, texCoord + vec2(t.x, -t.y))
        + texture(InSampler, texCoord + vec2(-t.x, t.y)) + texture(InSampler, texCoord + vec2(t.x, t.y))) * 0.25;
}
