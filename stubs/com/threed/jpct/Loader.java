/*
 * Stand-in for jPCT-AE (com.threed.jpct.Loader), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads models. An OBJ file gives one part per "o" or "g" line (one part for all if it has none);
 * a part keeps the centre of the vertices its faces use, scaled. The material file is read and
 * not used.
 */
public final class Loader {

    private Loader() {
    }

    /**
     * jPCT-AE builds triangle meshes and applies the materials from the MTL stream; this stub only
     * closes mtl and turns each part into one point, the scaled mean of the vertices its faces
     * name, with repeated indices counted again.
     */
    public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
        List<float[]> vertices = new ArrayList<>();
        List<List<Integer>> parts = new ArrayList<>();
        List<Integer> current = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(obj, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split("\\s+");
                if (f[0].equals("v") && f.length >= 4) {
                    vertices.add(new float[]{Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3])});
                } else if (f[0].equals("o") || f[0].equals("g")) {
                    current = new ArrayList<>();
                    parts.add(current);
                } else if (f[0].equals("f")) {
                    if (current == null) {
                        current = new ArrayList<>();
                        parts.add(current);
                    }
                    for (int i = 1; i < f.length; i++) {
                        int index = Integer.parseInt(f[i].split("/")[0]);
                        current.add(index > 0 ? index - 1 : vertices.size() + index);
                    }
                }
            }
            if (mtl != null) {
                mtl.close();
            }
        } catch (IOException | NumberFormatException e) {
            throw new RuntimeException("Can't load the OBJ file: " + e.getMessage(), e);
        }
        if (parts.isEmpty()) {
            parts.add(new ArrayList<>());
        }
        Object3D[] objects = new Object3D[parts.size()];
        for (int p = 0; p < objects.length; p++) {
            float x = 0, y = 0, z = 0;
            List<Integer> used = parts.get(p);
            for (int index : used) {
                float[] v = vertices.get(index);
                x += v[0];
                y += v[1];
                z += v[2];
            }
            int n = Math.max(1, used.size());
            objects[p] = new Object3D(new SimpleVector(x / n * scale, y / n * scale, z / n * scale));
        }
        return objects;
    }
}
