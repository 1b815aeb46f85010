#version 330

uniform sampler2D HalfSampler;

in vec2 texCoord;
out vec4 fragColor;

// The blurred half-size picture laid over the frame.
void main() {
    fragColor = vec4(texture(HalfSampler, texCoord).rgb, 1.0);
}
