#version 330

uniform sampler2D InSampler;

// A.xy: one texel along the blur direction; B.x: the spread of red, blue and alpha (fire);
// B.y: the spread of green (soul); B.z: the radius in taps.
layout(std140) uniform Pass {
    vec4 A;
    vec4 B;
};

in vec2 texCoord;
out vec4 fragColor;

// A one-way Gaussian blur with a spread for red, blue and alpha and another for green.
void main() {
    int radius = int(B.z);
    float sx = max(B.x, 0.001), sy = max(B.y, 0.001);
    vec4 sum = vec4(0.0);
    vec4 weights = vec4(0.0);
    for (int i = -radius; i <= radius; i++) {
        float d = float(i * i);
        float wx = exp(-d / (2.0 * sx * sx)), wy = exp(-d / (2.0 * sy * sy));
        vec4 w = vec4(wx, wy, wx, wx);
        sum += texture(InSampler, texCoord + A.xy * float(i)) * w;
        weights += w;
    }
    fragColor = sum / weights;
}
