#version 330

uniform sampler2D InSampler;

// A.x: brightness; A.y: saturation.
layout(std140) uniform Pass {
    vec4 A;
    vec4 B;
};

in vec2 texCoord;
out vec4 fragColor;

// The blurred picture drawn back over the screen, a little darker and more saturated.
void main() {
    vec3 c = texture(InSampler, texCoord).rgb;
    float l = dot(c, vec3(0.2126, 0.7152, 0.0722));
    c = mix(vec3(l), c, A.y) * A.x;
    fragColor = vec4(clamp(c, 0.0, 1.0), 1.0);
}
