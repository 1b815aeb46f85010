#version 330

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// The glow mask: red for fire, green for soul fire (bluer than red), alpha for coverage.
void main() {
    vec4 c = texture(Sampler0, texCoord0) * vertexColor;
    if (c.a < 0.1) discard;
    float soul = step(c.r, c.b);
    fragColor = vec4(1.0 - soul, soul, 0.0, 1.0);
}
