/*
 * Draws one frame from the render queue. It loads the camera's projection and view into the
 * graphics device, resets the device to the default material's render state and clears it when
 * enabled. It then walks the buckets in ascending order and draws each queued object with its
 * owner's world transform. SceneGraph fills the queue while it visits the scene, and flush empties
 * it at the start of the next update.
 */
package com.valrevex.racingengine.render;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.material.Material;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.model.Model;
import com.valrevex.racingengine.scene.SceneObject;
import com.valrevex.racingengine.scene.TypedNode;
import com.valrevex.racing.racingengine.scene.camera.Camera;
import com.valrevex.racing.racingengine.scene.camera.Camera3;

import java.util.ArrayList;

public final class Renderer {

    public boolean clearEnabled = true;
    private Camera camera;
    private RenderQueue queue = new RenderQueue();
    private DefaultGraphicsDevice device = new DefaultGraphicsDevice();
    protected Material defaultMaterial = new Material();

    public final void flush() {
        queue.clearBuckets();
    }

    public final void setCamera(Camera camera) {
        this.camera = camera;
    }

    public final Camera getCamera() {
        return camera;
    }

    /**
     * After a new surface or size: the device takes the current GL and a 3D camera the display's
     * size.
     */
    public final void reload() {
        device.setGl(GameContext.gl);
        if (camera instanceof Camera3)
            ((Camera3) camera).setScreenSize(GameContext.Display.getWidth(), GameContext.Display.getHeight());
    }

    public final RenderQueue getQueue() {
        return queue;
    }

    public final GraphicsDevice getDevice() {
        return device;
    }

    /**
     * A camera must be set before this runs, since both matrices are read from it.
     */
    public final void render() {
        ArrayList<RenderBucket> buckets = queue.sortedNonEmpty();
        device.setProjectionMatrix(camera.getProjectionMatrix());
        device.setViewMatrix(camera.getViewMatrix());
        device.setClearColor(Color.DEFAULT);
        device.resetState();
        // The default state is applied once before the loop; after that each entity applies its
        // own pass and material state.
        device.applyRenderState(defaultMaterial.getRenderState());
        
        if (clearEnabled) 
            device.clear();

        for(int i = 0; i < buckets.size(); i++)
        {
            RenderBucket bucket = buckets.get(i);
            int size = bucket.size();

            for(int b = 0; b < size; b++)
            {
                // Every queued object needs an owner, set by TypedNode.setEntity, or the
                // getNodeType call below fails.
                SceneObject obj = bucket.get(b);

                // Emitters are drawn without their node's world transform
                if (obj.getOwner().getNodeType() == TypedNode.NodeType.Emitter)
                    device.setModelTransform(Transform.IDENTITY);
                else
                    device.setModelTransform(obj.getOwner().getWorldTransform());

                switch(obj.getType())
                {
                    case Entity:
                            
                            // Entity objects are cast to the scene Mesh, so only that class may
                            // carry the Entity type; the material's technique supplies the single
                            // pass whose shader is bound.
                            Material m = ((com.valrevex.racingengine.scene.Mesh) obj).getMaterial();
                            MaterialPass p = m.getTechnique().getPass();
                            device.useShader(p);
                            
                            // A pass without its own state clears the pass state, so the previous
                            // mesh's pass state does not carry over.
                            if (p.hasRenderState()) 
                                device.setPassRenderState(p.getRenderState());
                            else
                                device.clearPassRenderState();

                            device.applyRenderState(m.getRenderState());
                            device.drawMesh(((com.valrevex.racingengine.scene.Mesh)obj).getAttachment());
                            break;
                    // SimpleEntity objects are cast to Model and drawn with the default material's
                    // state restored, since a mesh drawn before them may have applied its own
                    // state.
                    case SimpleEntity:
                        device.applyRenderState(defaultMaterial.getRenderState());
                        device.drawModel((Model)obj);
                        break;
                    // Skeleton objects are queued, but nothing is drawn for them.
                    case Skeleton:
                        break;
                }
            }
        }
    }

    /**
     * Binds the default shader and sets the default material's state as the pass state; no
     * geometry is drawn here.
     */
    public final void renderHud()
    {
        device.useShader(GameContext.defaultShader);
        device.setPassRenderState(defaultMaterial.getRenderState());
    }
}
