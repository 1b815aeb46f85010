#version 330

uniform sampler2D HalfA;

// Matrices, then: A.rgb the colour, A.a the background glow; B: aurora strength, aurora on,
// star size (0: none), milky way; C: shooting stars on, their frequency, moon glow on, fade;
// D.xy the sun direction, D.w seconds; E.x the sun angle (weather), E.y the pass (1: the
// third-size pass reading the depth, 3: the full pass laying that result over the frame).
layout(std140) uniform SkyInfo {
    mat4 InvProj;
    mat4 InvView;
    vec4 A;
    vec4 B;
    vec4 C;
    vec4 D;
    vec4 E;
};

in vec2 texCoord;
out vec4 fragColor;

float hash(vec3 p) {
    return fract(sin(dot(p, vec3(127.1, 311.7, 74.7))) * 43758.5453);
}

void main() {
    if (E.y > 2.0) {
        fragColor = texture(HalfA, texCoord);
        return;
    }
    // Only where nothing stands in front of the sky.
    if (texture(HalfA, texCoord).r < 1.0) {
        fragColor = vec4(0.0);
        return;
    }
    vec4 v = InvProj * vec4(texCoord * 2.0 - 1.0, 1.0, 1.0);
    vec3 dir = normalize((InvView * vec4(v.xyz / v.w, 0.0)).xyz);
    float t = D.w;
    float above = smoothstep(0.0, 0.25, dir.y);
    vec3 c = A.rgb * A.a * above;
    // aurora: slow waving bands high up
    float band = sin(dir.x * 6.0 + sin(dir.z * 4.0 + t * 0.2) * 2.0 + t * 0.15);
    c += A.rgb * B.x * B.y * smoothstep(0.15, 0.6, dir.y) * pow(0.5 + 0.5 * band, 4.0);
    // stars
    if (B.z > 0.0) {
        vec3 cell = floor(dir * (400.0 / B.z));
        float s = step(0.997, hash(cell)) * (0.6 + 0.4 * sin(t * 3.0 + hash(cell + 1.0) * 6.28));
        c += vec3(s) * above;
    }
    // milky way: a soft band across the sky
    c += vec3(0.8, 0.85, 1.0) * B.w * 0.12 * exp(-pow(dot(dir, normalize(vec3(0.3, 0.2, 1.0))), 2.0) * 30.0) * above;
    // a shooting star now and then
    if (C.x > 0.0) {
        float slot = floor(t / C.y);
        vec3 from = normalize(vec3(hash(vec3(slot)) - 0.5, 0.6, hash(vec3(slot + 7.0)) - 0.5));
        float k = fract(t / C.y) * 4.0;
        vec3 head = normalize(from + vec3(k * 0.3, -k * 0.1, 0.0));
        c += vec3(1.0) * step(k, 1.0) * smoothstep(0.9995, 1.0, dot(dir, head));
    }
    // moon glow, opposite the sun
    vec3 moon = normalize(vec3(-D.x, -D.y, 0.0));
    c += A.rgb * C.z * 0.3 * pow(max(dot(dir, moon), 0.0), 64.0);
    float a = clamp(max(max(c.r, c.g), c.b), 0.0, 1.0) * C.w;
    fragColor = vec4(c, a);
}
