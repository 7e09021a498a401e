/*
 * Stand-in for jPCT-AE (com.threed.jpct.TextureManager), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

/**
 * The textures by name.
 */
public final class TextureManager {
    private static final TextureManager INSTANCE = new TextureManager();

    private final Map<String, Texture> textures = new HashMap<>();

    private TextureManager() {
    }

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public boolean containsTexture(String name) {
        return textures.containsKey(name);
    }

    public void addTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    /**
     * Only the name is dropped; the buffer is ignored and nothing is unloaded.
     */
    public void removeAndUnload(String name, FrameBuffer from) {
        textures.remove(name);
    }
}
