/*
 * Scene node with a node type, a visibility flag and at most one attached scene object, which
 * SceneGraph queues for drawing. copy duplicates the subtree with shallow entity copies; copyTree
 * also gives each mesh its own copy of its material.
 */
package com.valrevex.racingengine.scene;

import java.util.ArrayList;

public class TypedNode extends SceneNode implements Cloneable
{
    public enum NodeType 
    { 
        Default, 
        Camera, 
        Light, 
        Emitter
    }
    protected NodeType nodeType = NodeType.Default;
    
    protected SceneObject entity = null;
    protected boolean visible = true;
    
    public TypedNode() {}

    public TypedNode(String name)
    {
        this();
        this.name = name;
    }
        

    public static void prepare() {}
    
    public final void setEntity(SceneObject obj)
    {
        // Links the object back to this node, which the renderer reads for the model transform;
        // obj must not be null.
        obj.owner = this;
        this.entity = obj;
    }
    
    public final void setVisible(boolean v) { 
        visible = v;
    }
      
    public final TypedNode copy()
    {
        TypedNode t  = (TypedNode)super.copyNode();
        
        if (entity != null)
            t.setEntity(entity.copy());
        
        return t;
    }
    
    @Override
    public final SceneNode copyNode()
    {
        return copy();
    }
    
    public final TypedNode copyTree()
    {
        // copyNode has already built a copied child list, which is replaced below by copyTree
        // copies; every child must be a TypedNode, or the cast throws ClassCastException.
        TypedNode t = (TypedNode)super.copyNode();
        
        if(children != null)
        {
            t.children = new ArrayList<SceneNode>();
            for (int i = 0; i < children.size(); i++) {

                SceneNode cloned = ((TypedNode)children.get(i)).copyTree();
                cloned.parent = t;

                t.children.add(cloned);
            }
        }
        
        if (entity != null)
            t.setEntity((entity instanceof Mesh) ? ((Mesh)entity).copyWithMaterial() : entity.copy());
        
        return t;
    }
    
    public final SceneObject getEntity()
    {
        return entity;
    }
    
    public final NodeType getNodeType()
    {
        return nodeType;
    }
}
