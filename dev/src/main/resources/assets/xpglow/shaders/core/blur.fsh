#version 330

uniform sampler2D InSampler;

// A.xy: one texel along the blur direction; B.x: the spread; B.z: the radius in taps.
layout(std140) uniform Pass {
    vec4 A;
    vec4 B;
};

in vec2 texCoord;
out vec4 fragColor;

// A one-way Gaussian blur.
void main() {
    int radius = int(B.z);
    float sigma = max(B.x, 0.001);
    vec4 sum = vec4(0.0);
    float weights = 0.0;
    for (int i = -radius; i <= radius; i++) {
        float w = exp(-float(i * i) / (2.0 * sigma * sigma));
        sum += texture(InSampler, texCoord + A.xy * float(i)) * w;
        weights += w;
    }
    fragColor = sum / weights;
}
