package com.valrevex.racing.racingengine.core;

import com.valrevex.racing.racingengine.math.Color;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.game.racingengine.vos.PrimitiveType;
import com.valrevex.game.racingengine.vos.ShadeModel;

import java.util.ArrayList;

/**
 * 
 * A Mesh binds vertex attributes and an index buffer
 * together with its render settings.
 */
public final class Mesh
{
	public String name;
	public long id;
	public Vector3[] vertices;
	public int[] vertexGroups;
	

	/**
	 * The primitive assembly type.
	 */
	private PrimitiveType primitiveType = PrimitiveType.TRIANGLES;
	
	/**
	 * Visibility flag.
	 */
	public boolean visible = false;
	
	/**
	 * Enabled flag.
	 */
	public boolean enabled = true;
	
	/**
	 * Pickable flag.
	 */
	protected boolean pickable = true;
	
	/**
	 * The color of the mesh.
	 */
	private Color color = new Color();
	
	/**
	 * Shade mode - FLAT or SMOOTH.
	 */
	private ShadeModel shadeMode = ShadeModel.SMOOTH;
	
	/**
	 * Wireframe line width.
	 */
	private float lineWidth = 3;
	
	/**
	 * True to enable depth testing for this item.
	 */
	private boolean depthTest = true;

	/**
	 * The pixel size of points when rendered.
	 */
	private float pointSize = 1;
	
	/**
	 * True to enable lighting.
	 */
	private boolean lit = false;
	

	/**
	 * For each vertex in our array of vertices,
	 * this list contains an array of the positions in
	 * vertexGroups that refer to that vertex.
	 */
	public ArrayList<int[]> indexGroups = null;
	


	protected VertexAttributes attributes;
	protected IndexBuffer indexBuffer;
	/**
	 * Constructs a valid mesh from given VertexAttributes and IndexBuffer.
	 * 
	 * @param a the VertexAttributes to construct with.
	 * @param i the IndexBuffer to construct with.
	 */
	public Mesh(VertexAttributes a, IndexBuffer i)
	{
		// Both are stored as given. The has* methods dereference attributes, so it must not be
		// null when they are called.
		this.attributes = a;
		this.indexBuffer = i;
	}

	/**
	 * Builds the indexGroups array.
	 * 
	 * @see #indexGroups
	 */
	public final void buildIndexGroups()
	{
		// vertices and vertexGroups must be set first. Each call rebuilds the list from scratch,
		// and the cost is vertices.length times vertexGroups.length.
		indexGroups = new ArrayList<int[]>();
		ArrayList<Integer> group = new ArrayList<Integer>();
		
		// Example: vertexGroups {0, 2, 0} with three vertices gives {0, 2}, {}, {1}. Every vertex
		// gets an entry, so the list size equals vertices.length.
		for (int i = 0; i < vertices.length; i++)
		{
			// One scratch list is reused and copied out each time, so the stored arrays share no
			// state.
			group.clear();
	
			for (int v = 0; v < vertexGroups.length; v++)
			{
				if (vertexGroups[v] == i)
				{
					group.add(v);
				}
			}
			
			int[] groupArr = new int[group.size()];
			for (int x = 0; x < group.size(); x++)
			{
				groupArr[x] = group.get(x);
			}
			
			indexGroups.add(groupArr);
		}	
	}
	
	public final void setColor(Color color)
	{
		// The Color is held by reference, so later changes to it show through getColor.
		this.color = color;
	}
	
	public final Color getColor()
	{
		return color;
	}
	
	/**
	 * Returns the bound IndexBuffer for this Mesh.
	 * 
	 * @return the IndexBuffer.
	 */
	public final IndexBuffer getIndexBuffer()
	{
		return indexBuffer;
	}
	
	/**
	 * Returns the bound VertexAttributes for this Mesh.
	 * 
	 * @return the VertexAttributes
	 */
	public final VertexAttributes getAttributes()
	{
		return attributes;
	}

	
	/**
	 * Returns whether this Mesh has vertex normal data.
	 * 
	 * @return true if it has, false otw.
	 */
	public final boolean hasNormals()
	{
		return attributes.hasNormals();
	}

	/**
	 * Returns whether this Mesh has texture coordinate data.
	 * 
	 * @return true if it does, false otw.
	 */
	public final boolean hasTexCoords()
	{
		return attributes.hasTexCoords();
	}

	public final boolean hasColors()
	{
		return attributes.hasColors();
	}

	public final boolean isLit()
	{
		return lit;
	}
	
	public final float getPointSize()
	{
		return pointSize;
	}
	
	public final float getLineWidth()
	{
		return lineWidth;
	}
	
	public final boolean isDepthTest()
	{
		return depthTest;
	}
	
	public final PrimitiveType getPrimitiveType()
	{
		return primitiveType;
	}
	
}
