#version 330

#ifndef MODE
#define MODE 0
#endif

// The shape's sizes come in the texture coordinates: u = 4 * size code + 1..3 across the quad and
// v = 4 * second code + 1..3 down it, each code being a size over the quad's height times 500.
// MODE 0 fills a rounded box, 1 draws its ring, 2 a soft shadow, 3 a hue bar, 4 a
// saturation/value square over the given hue.
in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

vec3 hue(float h) {
    return clamp(abs(mod(h * 6.0 + vec3(0.0, 4.0, 2.0), 6.0) - 3.0) - 1.0, 0.0, 1.0);
}

float box(vec2 p, vec2 halfSize, float r) {
    vec2 q = abs(p) - halfSize + r;
    return length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
}

void main() {
    float c1 = floor(texCoord0.x / 4.0), c2 = floor(texCoord0.y / 4.0);
    vec2 local = (texCoord0 - vec2(c1, c2) * 4.0 - 1.0) * 0.5;
    // pixels per unit of the quad, from the screen-space rate of change
    vec2 px = 1.0 / max(vec2(fwidth(local.x), fwidth(local.y)), vec2(1e-5));
    vec2 size = px;
    vec2 p = (local - 0.5) * size;
    float r = min(c1 / 500.0 * size.y, min(size.x, size.y) * 0.5);
    float d = box(p, size * 0.5, r);
    vec4 color = vertexColor;
#if MODE == 0
    color.a *= clamp(0.5 - d, 0.0, 1.0);
#elif MODE == 1
    float t = max(c2 / 500.0 * size.y, 1.0);
    color.a *= clamp(0.5 - d, 0.0, 1.0) * clamp(0.5 + d + t, 0.0, 1.0);
#elif MODE == 2
    float spread = max(c2 / 500.0 * size.y, 1.0);
    color.a *= 1.0 - smoothstep(-spread, 0.0, d);
#elif MODE == 3
    color = vec4(hue(local.y), color.a * clamp(0.5 - d, 0.0, 1.0));
#else
    vec3 full = vertexColor.rgb;
    color = vec4(mix(vec3(1.0), full, local.x) * (1.0 - local.y), vertexColor.a * clamp(0.5 - d, 0.0, 1.0));
#endif
    if (color.a <= 0.0) discard;
    fragColor = color;
}
