/*
 * Type codes that begin each node record; readNode compares them with the int it reads first.
 */
package com.valrevex.racing.racingengine.model.parser.fbx;

public enum FbxNodeType
{
    NODE_GROUP(1),
    SKELETON(3),
    MESH(4);

    private final int value;

    private FbxNodeType(int val)
    {
        value = val;
    }

    public final int getValue()
    {
        return value;
    }
}
