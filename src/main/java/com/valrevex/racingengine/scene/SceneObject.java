/*
 * Base for drawable items attached to a TypedNode; its type selects how the renderer draws it and
 * defaults to SimpleEntity.
 */
package com.valrevex.racingengine.scene;

import com.valrevex.racing.racingengine.util.IdGenerator;

public class SceneObject implements Cloneable {

    public enum ObjectType {

        Entity, Skeleton, SimpleEntity
    }
    private static IdGenerator idGenerator = new IdGenerator();
    protected TypedNode owner;
    protected ObjectType type = ObjectType.SimpleEntity;
    protected long id = idGenerator.nextId();

    /**
     * Shallow clone: the copy keeps this object's id, type and owner until TypedNode.setEntity
     * gives it a new owner.
     */
    public SceneObject copy()
    {
        try
        {
            return (SceneObject)super.clone();
        }catch(CloneNotSupportedException e)
        {
            throw new AssertionError();
        }
    }    
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final TypedNode getOwner() {
        return owner;
    }

    public final ObjectType getType() {
        return type;
    }
}
