package com.valrevex.racing.racingengine.core;

import java.nio.Buffer;

/**
 * 
 * This class holds a bunch of vertex buffers and relevant information.
 *
 */
public final class VertexAttributes
{
	private VertexBuffer positions;
	private TexCoordBuffer texCoords;
	private VertexBuffer normals = null;
	private ColorBuffer colors = null;

	private boolean hasTexCoords;
	private boolean hasNormals;
	private boolean hasColors;

	/**
	 * Each Mesh contains the required buffers for
	 * position and tex coord data.
	 * @param posBuf The position data for this mesh
	 * @param texBuf The tex coord data for this mesh
	 */
	public VertexAttributes(VertexBuffer posBuf, TexCoordBuffer texBuf)
	{
		positions = posBuf;
		texCoords = texBuf;
		// Normals and colors always start null in this constructor.
		normals = null;
		colors = null;

		// The flags are fixed here and never recomputed. A buffer with zero components counts as
		// absent.
		hasTexCoords = texCoords != null && texCoords.getComponentCount() > 0;
		hasNormals = normals != null && normals.getComponentCount() > 0;
		hasColors = colors != null && colors.getComponentCount() > 0;
	}

	/**
	 * @return the color vbo. can be null.
	 */
	public final ColorBuffer getColors()
	{
		return colors;
	}

	/**
	 * @return if this mesh has color data.
	 */
	public final boolean hasColors()
	{
		return hasColors;
	}

	/**
	 * @return if this mesh has normal data.
	 */
	public final boolean hasNormals()
	{
		return hasNormals;
	}

	/**
	 * @return if this mesh has tex coord data.
	 */
	public final boolean hasTexCoords()
	{
		return hasTexCoords;
	}

	public final VertexBuffer getNormals()
	{
		return normals;
	}

	/**
	 * @return retrieves the vertex positions.
	 */
	public final VertexBuffer getPositions()
	{
		return positions;
	}

	/**
	 * Rewinds all non-null buffers in this instance.
	 */
	public final void rewind()
	{
		((Buffer) positions.getBuffer()).position(0);
		// positions must be non-null. The other buffers are rewound only when their flag is set,
		// so null ones are skipped.
		if (hasTexCoords) { ((Buffer) texCoords.getBuffer()).position(0); }
		if (hasNormals) { ((Buffer) normals.getBuffer()).position(0); }
		if (hasColors) { ((Buffer) colors.getBuffer()).position(0); }
	}

	/**
	 * @return retrieves the tex coords.
	 */
	public final TexCoordBuffer getTexCoords()
	{
		return texCoords;
	}


}
