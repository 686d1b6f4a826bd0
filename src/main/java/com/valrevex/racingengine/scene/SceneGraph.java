/*
 * Runs a frame. update empties the render queue, walks every root depth-first to queue visible
 * entities and collect the nodes whose local transform is dirty, and refreshes those nodes' world
 * transforms, parents first. It then calls each updatable and renders. The queue must be filled
 * before render, and world transforms must be current before the updatables and the draw read
 * them.
 */
package com.valrevex.racingengine.scene;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racingengine.render.Renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class SceneGraph {

    static Comparator<SceneNode> depthComparator = new Comparator<SceneNode>() {
        @Override
        public final int compare(SceneNode node1, SceneNode node2) 
        {
            int o1 = node1.depth;
            int o2 = node2.depth;
            return o1 > o2 ? 1 : (o1 == o2 ? 0 : -1);
        }
    };
        
    private ArrayList<TypedNode> roots = new ArrayList<TypedNode>();
    private ArrayList<Updatable> updatables = new ArrayList<Updatable>();
    private ArrayList<SceneNode> dirtyNodes = new ArrayList<SceneNode>();
    Transform transform = new Transform();
    private Renderer renderer = new Renderer();

    /**
     * Dirty nodes are recorded before the visibility test, so a hidden node still gets its
     * transform refreshed, though its children are not visited.
     */
    private void visit(SceneNode node) {
        
        node.queued = true;

        if ((node.dirtyFlags & SceneNode.DIRTY_LOCAL_BIT) != 0) {
            dirtyNodes.add(node);
        }

        // Only visible typed nodes are queued and descended into
        if (node instanceof TypedNode) 
        {
            if (!((TypedNode) node).visible) 
                return;
            
            TypedNode attachable = (TypedNode) node;
            
            GameContext.instance.getStatistics().incrementVisibleNodes();
            TypedNode.prepare();

            SceneObject obj = attachable.getEntity();

            if (obj != null) 
            {
                SceneObject.ObjectType ot = obj.getType();
                // SimpleEntity and Skeleton objects go to the default order 50, while meshes use
                // their material's render order.
                if (ot == SceneObject.ObjectType.SimpleEntity)                
                    renderer.getQueue().add(obj);               
                 else if (ot == SceneObject.ObjectType.Entity)
                 {
                     // A mesh with no material has nothing to be drawn with and is not queued.
                     if (((Mesh)obj).getMaterial() != null)
                         renderer.getQueue().add(obj, ((Mesh)obj).getMaterial().getRenderOrder());
                 }
                else
                    renderer.getQueue().add(obj);
                
            }

            // Children are visited from the last index to the first.
            if (node.children != null) 
                for (int i = node.children.size() - 1; i >= 0; i--) 
                    visit(node.children.get(i));
        }
            
    }

    public final void update() {
        dirtyNodes.clear();
        renderer.flush();
        
        for (int i = 0; i < roots.size(); i++) 
        {
            TypedNode root = roots.get(i);
            visit(root);
        }

        // Shallower nodes come first, so a parent's world transform is current before a child
        // multiplies by it; Collections.sort is stable, so nodes of equal depth keep their visit
        // order.
        Collections.sort(dirtyNodes, depthComparator);

        for (int i = 0; i < dirtyNodes.size(); i++) {
            SceneNode node = dirtyNodes.get(i);
            // updateWorld also recurses into children, so a dirty child of a dirty parent is
            // recomputed once through the parent and again from this list.
            node.updateWorld();
        }
        
        for (int i = 0; i < updatables.size(); i++) {
            updatables.get(i).update();
        }

        
        renderer.render();

    }

    public final void addUpdatable(Updatable u) {
        updatables.add(u);
    }

    public final void clearUpdatables() {
        updatables.clear();
    }

    public final void addRoot(TypedNode node) {
        roots.add(node);
    }

    public final void removeRoot(TypedNode node) {
        roots.remove(node);
    }

    public final void clearRoots() {
        roots.clear();
    }

    /**
     * Empties the scene: no roots and no updatables are left.
     */
    public final void reset() {
        clearRoots();
        clearUpdatables();
    }

    public final Renderer getRenderer() {
        return renderer;
    }
}
