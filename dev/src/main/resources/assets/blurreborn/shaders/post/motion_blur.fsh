#version 330

uniform sampler2D InSampler;
uniform sampler2D DepthSampler;

// Move: camera movement since the shutter opened; Params: scale, longest blur (in texture units),
// movement factor; Quality: samples, clear centre fraction, framebuffer height, aspect ratio.
layout(std140) uniform BlurInfo {
    mat4 InvProj;
    mat4 InvRot;
    mat4 PrevRot;
    mat4 Proj;
    vec4 Move;
    vec4 Params;
    vec4 Quality;
};

in vec2 texCoord;
out vec4 fragColor;

// Each pixel is smeared along the way it moved on screen since the shutter opened.
void main() {
    float depth = texture(DepthSampler, texCoord).r;
    vec4 view = InvProj * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    view /= view.w;
    vec3 rel = (InvRot * vec4(view.xyz, 0.0)).xyz + Move.xyz * Params.z;
    vec4 clip = Proj * PrevRot * vec4(rel, 1.0);
    vec2 prev = clip.xy / max(abs(clip.w), 0.0001) * sign(clip.w) * 0.5 + 0.5;
    vec2 vel = (texCoord - prev) * Params.x;
    float len = length(vel);
    if (len > Params.y) vel *= Params.y / len;
    vec2 c = (texCoord - 0.5) * vec2(Quality.w, 1.0);
    vel *= Quality.y > 0.0 ? smoothstep(0.0, Quality.y, length(c)) : 1.0;
    int n = max(int(Quality.x), 1);
    vec4 sum = vec4(0.0);
    for (int i = 0; i < n; i++) {
        float t = n == 1 ? 0.0 : float(i) / float(n - 1) - 0.5;
        sum += texture(InSampler, texCoord - vel * t);
    }
    fragColor = vec4((sum / float(n)).rgb, 1.0);
}
