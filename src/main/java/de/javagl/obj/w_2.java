package de.javagl.obj;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Methods for creating models from data stored in buffers
 */
public class w_2
{
    /**
     * Private constructor to prevent instantiation
     */
    private w_2()
    {
        // Private constructor to prevent instantiation
    }

    
    /**
     * Creates a new, empty model.
     * 
     * @return The model
     */
    public static Obj a()
    {
        return new DefaultObj();
    }
    
    
    /**
     * Creates a model from the given data. The model is assumed to 
     * be triangulated, and the same index is used for the vertex, 
     * the texture coordinate and the normal of each face corner.
     * 
     * @param vertexIndices The vertex indices. The buffer size must be 
     * a multiple of 3. For a buffer of capacity N, the number of faces 
     * will be <code>N/3</code>.
     *  
     * @param vertices Position data of vertices. The data will be 
     * directly interpreted as consecutive <code>x,y,z-triplets</code>
     * 
     * @param texCoords Texture coordinate data. The data will be 
     * directly interpreted as consecutive <code>u,v-pairs</code>.
     * May be <code>null</code>
     * 
     * @param normals Normal data. The data will be 
     * directly interpreted as consecutive <code>x,y,z-triplets</code>.
     * May be <code>null</code>
     *
     * @return The model
     */
    public static Obj b(
        IntBuffer vertexIndices, FloatBuffer vertices, 
        FloatBuffer texCoords, FloatBuffer normals)
    {
        // Counts come from capacity, not position or limit, and reads use absolute indices, so the
        // whole buffer is read. Leftover entries are dropped: capacity 10 gives 3 faces.
        int numFaces = vertexIndices.capacity()/3;
        // The same rule applies to positions: capacity 9 gives 3 vertices, and with capacity 10
        // the last float is unused.
        int numVertices = vertices.capacity()/3;
        Obj model = a();
        for (int i=0; i<numVertices; i++)
        {
            int offset = i * 3;
            float x = vertices.get(offset + 0);
            float y = vertices.get(offset + 1);
            float z = vertices.get(offset + 2);
            model.addVertex(x, y, z);
        }
        if (texCoords != null)
        {
            // Texture coordinates take two floats each, so capacity 7 gives 3 pairs.
            int numTexCoords = texCoords.capacity()/2;
            for (int i=0; i<numTexCoords; i++)
            {
                int offset = i * 2;
                float u = texCoords.get(offset + 0);
                float v = texCoords.get(offset + 1);
                model.addTexCoord(u, v);
            }
        }
        if (normals != null)
        {
            int numNormals = normals.capacity()/3;
            for (int i=0; i<numNormals; i++)
            {
                int offset = i * 3;
                float x = normals.get(offset + 0);
                float y = normals.get(offset + 1);
                float z = normals.get(offset + 2);
                model.addNormal(x, y, z);
            }
        }
        // Faces are added only after all positions, texture coordinates and normals are in the
        // model.
        for (int i=0; i<numFaces; i++)
        {
            int offset = i * 3;
            int vi0 = vertexIndices.get(offset + 0);
            int vi1 = vertexIndices.get(offset + 1);
            int vi2 = vertexIndices.get(offset + 2);
            int vertexIndex[] = new int[] { vi0, vi1, vi2 };
            int texCoordIndex[] = null;
            int normalIndex[] = null;
            if (texCoords != null)
            {
                // One index array serves vertices, texture coordinates and normals, so entry k of
                // each list must belong to vertex k.
                texCoordIndex = vertexIndex;
            }
            if (normals != null)
            {
                normalIndex = vertexIndex;
            }
            model.addFace(vertexIndex, texCoordIndex, normalIndex);
        }
        return model;
    }
    
}
