/*
 * Node of a transform tree. Each node keeps local translation, rotation and scale, a cached local
 * transform built from them, and a world transform derived from its parent's. Local setters only
 * set the dirty-local bit; composeLocal rebuilds the local transform, and updateWorld multiplies
 * it by the parent's world transform and refreshes the whole subtree. The world setters go the
 * other way, deriving the local transform from a world pose and then refreshing the children.
 */
package com.valrevex.racingengine.scene;

import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.util.IdGenerator;

import java.util.ArrayList;

public class SceneNode implements Cloneable {

    /**
     * Shared by all nodes, so ids come from one sequence; copies draw a fresh id.
     */
    static IdGenerator idGenerator = new IdGenerator();
    public String name;
    public long id;
    /**
     * A root stays at depth 0, and addChild sets a child to its parent's depth plus 1.
     */
    protected int depth = 0;
    protected SceneNode parent = null;
    protected Vector3 translation = new Vector3();
    protected Quaternion rotation = new Quaternion();
    protected Vector3 scale = new Vector3(1, 1, 1);
    protected Vector3 worldPosition = new Vector3();
    protected Quaternion worldRotation = new Quaternion();
    protected Vector3 worldScale = new Vector3(1, 1, 1);
    public Transform worldTransform = new Transform();
    public Transform localTransform = new Transform();
    protected ArrayList<SceneNode> children = null;
    /**
     * Starts dirty, so a new node composes its local transform on its first updateWorld.
     */
    protected int dirtyFlags = DIRTY_LOCAL_BIT;
    /**
     * Set when SceneGraph visits the node and cleared by updateWorld.
     */
    protected boolean queued = false;

    
    public SceneNode() {
        id = idGenerator.nextId();
    }
    
    // Local transform must be rebuilt from translation, rotation and scale
    static final int DIRTY_LOCAL_BIT = 1;    
    // World transform must be recomputed from the local one
    private static final int DIRTY_WORLD_BIT = 2;

  
    
    // Derives the local transform from the world position, rotation and scale
    private void computeTransform() {
        worldTransform.compose(worldRotation, worldPosition, worldScale);

        // The world transform is copied into a pooled temporary so the call reads the copy rather
        // than the field, and the temporary goes back to the pool afterwards.
        Transform worldCopy = Transform.obtain();

        if (parent != null) {
            parent.worldTransform.inverseMultiply(worldTransform.copyTo(worldCopy), localTransform);
        } else {
            localTransform.set(worldTransform);
        }

        Transform.release(worldCopy);

        // Only translation and rotation are read back from the local transform; scale keeps its
        // previous value.
        localTransform.getTranslation(translation);
       
        rotation.setFromTransform(localTransform);
        updateChildren();
    }

    private void updateChildren() {
        if (children != null)
            for (int i = 0; i < children.size(); i++)
                children.get(i).updateWorld();
    }

    private void markDirty() {
        dirtyFlags |= DIRTY_LOCAL_BIT;
    }

    public Transform getLocalTransform() {
        if ((dirtyFlags & DIRTY_LOCAL_BIT) != 0)
            composeLocal();

        return localTransform;
    }
    
    /**
     * Searches direct children only and returns the first one whose name matches; child_name must
     * not be null, since equals is called on it.
     */
    public final SceneNode findChild(String child_name)
    {
        SceneNode n = null;
        if(children != null)
        for(int i = 0; i < children.size(); i++)
        {
            n = children.get(i);
            if (child_name.equals(n.name))
                return n;
        }
        
        return null;
    }

        public final void setTranslation2D(float x, float y) {
        // Sets z to 0.
        translation.set(x, y, 0);
        markDirty();
    }
        public final void setId(long id) { this.id = id; }
    public final void setRotation(Quaternion r) {
        rotation.set(r);
        markDirty();
    }

    public final void setEulerRotation(Vector3 r) {
        // The Euler angles are copied into a pooled vector, so setFromEuler works on the copy, not
        // on r.
        Vector3 euler = Vector3.obtain();
        r.copyTo(euler);        
        rotation.setFromEuler(euler);
        Vector3.recycle(euler);
        markDirty();
    }
    
    public final void addChild(SceneNode node) {
        if (children == null)
            children = new ArrayList<SceneNode>();

        // A node has one parent: it leaves the list of the one it had.
        if (node.parent != null)
            node.parent.removeChild(node);
        node.parent = this;
        // Only the added node's depth is set, and its descendants keep their depths; adding a node
        // that is already a child here moves it to the end of the list.
        node.depth = (node.parent.depth + 1);
        children.add(node);
    }

    public final Quaternion setWorldRotation(Quaternion rotation) {
        worldRotation.set(rotation);
        computeTransform();

        return worldRotation;
    }

    public final void setScale(Vector3 scale) {
        this.scale.set(scale);
        markDirty();
    }

    public final void setName(String n) {
        name = n;
    }

    public final boolean hasChild(SceneNode child) {
        return children != null && children.contains(child);
    }

    public final SceneNode getChild(int index) {
        if (children == null)
            return null;
        
        // With no list the result is null, and an index at or past the end throws Error; a
        // negative index reaches ArrayList.get, which throws IndexOutOfBoundsException.
        if (index >= children.size())
            throw new Error("RacingEngine: No index " + index);
        
        return children.get(index);
    }

    public final void updateWorld() {
        if ((dirtyFlags & DIRTY_LOCAL_BIT) != 0)
            composeLocal();

        // Example: a parent at world position (10,0,0) and a child translated by (1,0,0), with
        // identity rotation and unit scale, give the child the world position (11,0,0).
        if (parent == null)
            worldTransform.set(localTransform);
        else
            Transform.multiply(parent.worldTransform, localTransform, worldTransform);

        worldTransform.getTranslation(worldPosition);
        worldTransform.getRotation(worldRotation);
        dirtyFlags &= ~DIRTY_WORLD_BIT;
        
        queued = false;
        
        

        updateChildren();
    }

    public final void setTranslation(Vector3 translation) {
        this.translation.set(translation);
        markDirty();
    }

    /**
     * Needs an existing children list; it always returns true, and the child's parent is cleared
     * even if the child was not in the list.
     */
    public final boolean removeChild(SceneNode child) {
        children.remove(child);
        child.parent = null;
        return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
       // Delegates to copyNode, so a TypedNode's override applies.
       return copyNode();
    }

    public final Vector3 setWorldPosition(Vector3 pos) {
        worldPosition.set(pos);
        computeTransform();
        return worldPosition;
    }

    /**
     * Removed children keep their parent reference.
     */
    public final boolean clearChildren() {
        if (children != null)
            children.clear();

        return true;
    }

    /**
     * Copies the local and world transforms, the world position, rotation and scale, and recurses
     * into children.
     */
    public SceneNode copyNode()
    {
            try 
            {
                // Object.clone copies every field shallowly, so name, depth, dirty flags, queued
                // and parent carry over; the copy points at the source's parent but is not in that
                // parent's children list.
                SceneNode node = (SceneNode)super.clone();
                node.id = idGenerator.nextId();
                node.translation = translation.copy();
                node.scale = scale.copy();
                node.rotation = rotation.copy();
                node.localTransform = localTransform.copy();
                node.worldTransform = worldTransform.copy();
                node.worldPosition = worldPosition.copy();
                node.worldRotation = worldRotation.copy();
                node.worldScale = worldScale.copy();

                if (children != null) 
                {
                    node.children = new ArrayList<SceneNode>();
                    for (int i = 0; i < children.size(); i++) {

                        // Each child's own copyNode is called, so TypedNode children also get
                        // their entities copied.
                        SceneNode cloned = children.get(i).copyNode();
                        cloned.parent = node;

                        node.children.add(cloned);
                    }
                }

                return node;
            } catch (CloneNotSupportedException e) {
                // Unreachable, as SceneNode implements Cloneable.
                throw new AssertionError();
            }
    }
    
    public final int childCount() {
        return children != null ? children.size() : 0;
    }

    public final Quaternion getRotation() {
        return rotation;
    }

    public final Vector3 getTranslation() {
        return translation;
    }

    public final SceneNode getParent() {
        return parent;
    }

    public final Transform getWorldTransform() {
        return worldTransform;
    }
    
    public final Vector3 getWorldPosition()
    {
        return worldPosition;
    }
    
    public final Transform composeLocal() {
        localTransform.compose(rotation, translation, scale);
        dirtyFlags &= ~DIRTY_LOCAL_BIT;
        dirtyFlags |= DIRTY_WORLD_BIT;
        return localTransform;
    }
}
