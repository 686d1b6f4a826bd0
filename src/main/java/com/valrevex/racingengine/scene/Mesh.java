/*
 * Scene object of type Entity that pairs a material with core mesh geometry; the renderer binds
 * the material's pass and draws the attachment.
 */
package com.valrevex.racingengine.scene;

import com.valrevex.racing.racingengine.material.Material;

public final class Mesh extends SceneObject implements Cloneable {

    private Material material;
    private com.valrevex.racing.racingengine.core.Mesh attachment;

    public Mesh() {
        super();
        type = ObjectType.Entity;
    }
    
    /**
     * The shallow copy shares both material and attachment with this mesh; only the material is
     * then replaced by its own copy, and a null material stays null.
     */
    public final Mesh copyWithMaterial()
    {
        Mesh m = (Mesh)super.copy();
        if (material != null)
            m.material = material.copy();

        return m;
    }
    
    public final void setMaterial(Material m) {
        material = m;
    }

    public final void setAttachment(com.valrevex.racing.racingengine.core.Mesh m) {
        this.attachment = m;
    }

    public final Material getMaterial() {
        return material;
    }

    public final com.valrevex.racing.racingengine.core.Mesh getAttachment() {
        return attachment;
    }

}
