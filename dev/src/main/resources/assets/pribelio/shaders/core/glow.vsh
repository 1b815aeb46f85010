#version 330

// Per glow: its offset from the camera and its size, then its colour, already scaled by strength.
layout(std140) uniform GlowInfo {
    mat4 ProjMat;
    mat4 RotMat;
    vec4 Screen;
    vec4 DepthInfo;
    vec4 Glows[512];
};

out vec2 corner;
out vec3 glowColor;
out float glowDepth;
out float glowSize;

// Six vertices per glow, from the vertex index alone: a camera-facing square of two triangles.
void main() {
    const vec2 corners[6] = vec2[6](vec2(-1.0, -1.0), vec2(1.0, -1.0), vec2(1.0, 1.0),
        vec2(-1.0, -1.0), vec2(1.0, 1.0), vec2(-1.0, 1.0));
    int i = gl_VertexID / 6;
    vec2 c = corners[gl_VertexID % 6];
    vec4 g = Glows[i * 2];
    vec4 view = RotMat * vec4(g.xyz, 1.0);
    view.xy += c * g.w;
    gl_Position = ProjMat * view;
    corner = c;
    glowColor = Glows[i * 2 + 1].rgb;
    glowDepth = -view.z;
    glowSize = g.w;
}
