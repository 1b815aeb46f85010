#version 330

uniform sampler2D SceneSampler;
uniform sampler2D DepthSampler;

// Proj and View as the world was drawn, then: Tint.rgb the colour, Tint.a the glow on bright
// lights; Sun.xyz the sun direction, Sun.w the ray strength; Misc: haze, colour grade, night,
// seconds.
layout(std140) uniform AmbInfo {
    mat4 Proj;
    mat4 View;
    vec4 Tint;
    vec4 Sun;
    vec4 Misc;
};

in vec2 texCoord;
out vec4 fragColor;

float luma(vec3 c) {
    return dot(c, vec3(0.2126, 0.7152, 0.0722));
}

void main() {
    vec3 c = texture(SceneSampler, texCoord).rgb;
    vec2 px = 1.0 / vec2(textureSize(SceneSampler, 0));
    // glow: bright spots around the pixel bleed into it
    if (Tint.a > 0.0) {
        vec3 g = vec3(0.0);
        for (int i = 0; i < 12; i++) {
            float an = float(i) * 0.5236;
            for (int r = 1; r <= 3; r++) {
                vec3 s = texture(SceneSampler, texCoord + vec2(cos(an), sin(an)) * px * float(r) * 4.0).rgb;
                g += s * smoothstep(0.75, 1.0, luma(s));
            }
        }
        c += g / 36.0 * Tint.a * mix(vec3(1.0), Tint.rgb, 0.3);
    }
    // sun rays: the open sky smeared towards the sun
    if (Sun.w > 0.0) {
        vec4 s = Proj * View * vec4(Sun.xyz, 0.0);
        if (s.w > 0.0) {
            vec2 sp = s.xy / s.w * 0.5 + 0.5;
            vec3 rays = vec3(0.0);
            for (int i = 0; i < 16; i++) {
                vec2 uv = mix(texCoord, sp, float(i) / 16.0);
                if (uv.x < 0.0 || uv.y < 0.0 || uv.x > 1.0 || uv.y > 1.0) break;
                rays += texture(SceneSampler, uv).rgb * step(1.0, texture(DepthSampler, uv).r);
            }
            c += rays / 16.0 * Sun.w * 0.5 * max(0.0, 1.0 - length(texCoord - sp));
        }
    }
    // haze: distant ground fades towards a soft tint
    float depth = texture(DepthSampler, texCoord).r;
    if (Misc.x > 0.0 && depth < 1.0) {
        vec4 v = inverse(Proj) * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
        float dist = length(v.xyz / v.w);
        c = mix(c, mix(vec3(0.75, 0.8, 0.9), Tint.rgb, 0.2) * (1.0 - 0.7 * Misc.z), (1.0 - exp(-dist * 0.004)) * Misc.x * 0.6);
    }
    // colour grade: a little contrast and saturation, cooler at night
    if (Misc.y > 0.0) {
        vec3 g = mix(vec3(luma(c)), c, 1.12);
        g = (g - 0.5) * 1.06 + 0.5;
        g *= mix(vec3(1.03, 1.0, 0.97), vec3(0.94, 0.97, 1.06), Misc.z);
        c = mix(c, g, Misc.y);
    }
    fragColor = vec4(clamp(c, 0.0, 1.0), 1.0);
}
