#version 330

uniform sampler2D InSampler;

// A.xy: the sprite's first corner in the atlas; A.zw: its size there (may be negative, to flip);
// B.x: the padded square's size over the sprite's; B.y: the pad over the sprite's size.
layout(std140) uniform Pass {
    vec4 A;
    vec4 B;
};

in vec2 texCoord;
out vec4 fragColor;

// The sprite's glow mask, centred in the padded square: red for the body, green for the eyes
// (green above red and blue), alpha for coverage.
void main() {
    vec2 s = texCoord * B.x - B.y;
    if (s.x < 0.0 || s.y < 0.0 || s.x > 1.0 || s.y > 1.0) {
        fragColor = vec4(0.0);
        return;
    }
    vec4 c = texture(InSampler, A.xy + s * A.zw);
    float eye = step(max(c.r, c.b) + 0.05, c.g);
    fragColor = vec4(c.a * (1.0 - eye), c.a * eye, 0.0, c.a);
}
