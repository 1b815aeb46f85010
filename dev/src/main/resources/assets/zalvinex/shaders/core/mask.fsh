#version 330

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// The glow mask: red for the body, green for the eyes (green above red and blue), alpha for
// coverage.
void main() {
    vec4 c = texture(Sampler0, texCoord0) * vertexColor;
    if (c.a < 0.1) discard;
    float eye = step(max(c.r, c.b) + 0.05, c.g);
    fragColor = vec4(1.0 - eye, eye, 0.0, 1.0);
}
