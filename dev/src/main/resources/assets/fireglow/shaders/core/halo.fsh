#version 330

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

// The baked halo (premultiplied), times the vertex colour.
void main() {
    vec4 color = texture(Sampler0, texCoord0) * vertexColor;
    if (color.a <= 0.0 && color.r + color.g + color.b <= 0.0) discard;
    fragColor = color;
}
