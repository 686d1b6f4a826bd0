/*
 * Reads a binary scene stream into public lists on a shared singleton: scene nodes, skeletons,
 * animation clips and skin sets. load skips a header, reads a count of root records and hands each
 * to readNode, which recurses into child records. Mesh records build a node holding a mesh entity
 * and, when bones follow, a skin set. Skeleton records add a skeleton and its clip but yield no
 * node. Once every record is read, bindSkins copies skin data onto matching skeleton bones. The
 * lists grow with each load until clear empties them.
 */
package com.valrevex.racing.racingengine.model.parser.fbx;

import com.valrevex.racing.racingengine.animation.AnimationBone;
import com.valrevex.racing.racingengine.animation.AnimationData;
import com.valrevex.racing.racingengine.animation.AnimationTrack;
import com.valrevex.racing.racingengine.animation.Keyframe;
import com.valrevex.racing.racingengine.animation.Skeleton;
import com.valrevex.racing.racingengine.core.IndexBuffer;
import com.valrevex.racing.racingengine.core.Mesh;
import com.valrevex.racing.racingengine.core.TexCoordBuffer;
import com.valrevex.racing.racingengine.core.VertexAttributes;
import com.valrevex.racing.racingengine.core.VertexBuffer;
import com.valrevex.racing.racingengine.material.Material;
import com.valrevex.racing.racingengine.material.MaterialLayers;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.material.MaterialRegistry;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.model.parser.BinaryReader;
import com.valrevex.racingengine.scene.TypedNode;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racing.racingengine.util.VectorPool;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public final class FbxLoader
{
	/**
	 * Holds the name of the last texture read for the current mesh, and selects that mesh's
	 * registered material. It is static, so it keeps its value between meshes and between loads.
	 */
	private static String					lastTextureName;
	/**
	 * Eager singleton, so every caller fills and reads the same public lists.
	 */
	private static final FbxLoader			instance		= new FbxLoader();
	public ArrayList<Skeleton>				skeletons		= new ArrayList<Skeleton>();
	public ArrayList<AnimationData>			animationClips	= new ArrayList<AnimationData>();
	public ArrayList<TypedNode>						sceneNodes	= new ArrayList<TypedNode>();
	public ArrayList<SkinSet>				skinSets		= new ArrayList<SkinSet>();

	/**
	 * Reads one bone record depth-first: id, name, index, translation, rotation and scale, then a
	 * keyframe count with its keyframes, then a child count with each child's whole subtree.
	 * Tracks are added to data in pre-order, so a parent's track comes before its children's. A
	 * bone with zero keyframes adds no track.
	 */
	private static AnimationBone readAnimationNode(
		AnimationData data,
		InputStream stream
	)
		throws IOException
	{
		int count;
		AnimationBone bone = new AnimationBone();

		bone.setId(BinaryReader.readLong(stream));
		bone.setName(BinaryReader.readString(stream));
		bone.setIndex(BinaryReader.readInt(stream));
		// The pooled vector is recycled only after setTranslation has used it, so these calls must
		// stay in this order.
		final Vector3 t = Vector3.obtain();
		final Vector3 translation = BinaryReader.readVector3(stream, t);
		final Vector3 rotation =  BinaryReader.readVector3(stream, new Vector3());
		final Vector3 scale = BinaryReader.readVector3(stream, new Vector3());
		bone.setTranslation(translation);
		bone.setEulerRotation(rotation);
		bone.setScale(scale);
		Vector3.recycle(t);

		count = BinaryReader.readInt(stream);
		if (count > 0)
		{
			AnimationTrack track = new AnimationTrack();
			for (int i = 0; i < count; i++)
			{
				final long time = BinaryReader.readLong(stream);
				// Each keyframe gets fresh vectors rather than pooled ones, because they are
				// passed into the Keyframe and are never recycled.
				final Vector3 tr = new Vector3();
				final Vector3 rot = new Vector3();
				final Vector3 s = new Vector3();
				final Keyframe frame = new Keyframe(
					time, 
					BinaryReader.readVector3(stream, tr),
					BinaryReader.readVector3(stream, rot),
					BinaryReader.readVector3(stream, s)
				);

				track.addKeyframe(frame);
			}

			// Runs once, after all count keyframes have been added.
			track.build();
			track.setBone(bone);
			data.addTrack(track);
		}

		// The second count gives the children. Each child is read in full before the next one,
		// which matches the nested layout of the stream.
		count = BinaryReader.readInt(stream);
		if (count > 0)
		{
			for (int i = 0; i < count; i++)
			{
				final AnimationBone child = readAnimationNode(data, stream);
				bone.addChild(child);
				child.setParent(bone);
			}
		}

		return bone;
	}

	public static FbxLoader getInstance()
	{
		return instance;
	}

	private static Skeleton readSkeleton(
		AnimationData data,
		InputStream stream
	) throws IOException
	{
		Skeleton skel = new Skeleton();
		skel.setRoot(readAnimationNode(data, stream));
		return skel;
	}

	/**
	 * Dispatches on the leading type int. Group and mesh records become a TypedNode with id, name,
	 * transform and recursively read children. A skeleton record fills the skeleton and clip lists
	 * and returns null. Any other type reads nothing more and returns null, which leaves the
	 * stream just past that int.
	 */
	private TypedNode readNode(InputStream stream) throws IOException
	{
		int i;
		final int nodeType = BinaryReader.readInt(stream);
		final int meshValue = FbxNodeType.MESH.getValue();
		final int groupValue = FbxNodeType.NODE_GROUP.getValue();
		final int skeletonValue = FbxNodeType.SKELETON.getValue();
		TypedNode node = null;

		if (
			(nodeType == meshValue) ||
			(nodeType == groupValue)
		)
		{
			node = new TypedNode();

			final long id = BinaryReader.readLong(stream);
			final String name = BinaryReader.readString(stream);
			node.name = name;
			node.id = id;

			// These scratch vectors are released only after the three node setters have taken
			// their values.
			final VectorPool vectorPool = VectorPool.obtain();
			final Vector3 translation = BinaryReader.readVector3(stream, vectorPool.translation);
			final Vector3 rotation = BinaryReader.readVector3(stream, vectorPool.rotation);
			final Vector3 scale = BinaryReader.readVector3(stream, vectorPool.scale);
			node.setTranslation(translation);
			node.setEulerRotation(rotation);
			node.setScale(scale);
			vectorPool.release();

			if (nodeType == meshValue)
			{
				final int vertexCount = BinaryReader.readInt(stream);
				// Each vertex is 3 floats of 4 bytes, so 100 vertices take 1200 bytes.
				final byte[] byteCoord = new byte[(vertexCount * 3) * 4];
				Vector3[] vertices = new Vector3[vertexCount];
				for (i = 0; i < vertexCount; i++)
				{
					vertices[i] = new Vector3();
				}
				// DataInputStream adds no buffering of its own, so wrapping the same stream again
				// for each read keeps later reads at the right offset. readFully throws
				// EOFException if the data ends early.
				new DataInputStream(stream).readFully(byteCoord, 0, (vertexCount * 3) * 4);

				ByteBuffer bufVertices = ByteBuffer.allocateDirect(
					(vertexCount * 3) * 4
				);
				// The floats are read in the platform's native byte order, so the file's byte
				// order has to match the device.
				bufVertices.order(ByteOrder.nativeOrder());
				bufVertices.put(byteCoord);
                bufVertices.rewind();

                FloatBuffer floatBufVertices = bufVertices.asFloatBuffer();
                floatBufVertices.position(0);
                // Vertex i takes floats 3i, 3i+1 and 3i+2; vertex 2, for example, reads floats 6,
                // 7 and 8.
                for (i = 0; i < vertexCount; i++)
                {
                	vertices[i].x = floatBufVertices.get(i * 3);
                	vertices[i].y = floatBufVertices.get((i * 3) + 1);
                	vertices[i].z = floatBufVertices.get((i * 3) + 2);
                }

				final int groupCount = BinaryReader.readInt(stream);
				final int[] vertexGroups = BinaryReader.readIntArray(stream, groupCount);

				final int indexCount = BinaryReader.readInt(stream);
				// Indices are 16-bit shorts at 2 bytes each, so 300 indices take 600 bytes.
				final byte[] byteIndicies = new byte[indexCount * 2];

				ByteBuffer bufIndicies = ByteBuffer.allocateDirect(indexCount * 2);
				bufIndicies.order(ByteOrder.nativeOrder());
	
				new DataInputStream(stream).readFully(byteIndicies, 0, indexCount * 2);
				bufIndicies.put(byteIndicies);
				bufIndicies.rewind();

				ShortBuffer shIndicies = bufIndicies.asShortBuffer();
				shIndicies.position(0);

				final int positionCount = BinaryReader.readInt(stream);
				final FloatBuffer positions = BinaryReader.readFloatBuffer(
					stream,
					positionCount
				);

				// This list is read only to move the stream past it, and the result is discarded.
				BinaryReader.readFloatBufferList(stream);

				// Only the first UV layer is used, so a mesh needs at least one layer, or get(0)
				// fails.
				final ArrayList<FloatBuffer> uvLayers = BinaryReader.readFloatBufferList(stream);

				// These floats are read only to skip them.
				final int layerCount = BinaryReader.readInt(stream);
				BinaryReader.readFloatBuffer(stream, layerCount);

				// The texture list is terminated by -1
				long texture = BinaryReader.readInt(stream);
				MaterialLayers layers = new MaterialLayers();
				// Each entry is an int marker followed by a name, offset x/y and scale x/y. The
				// marker itself is used only to detect the -1 terminator.
				while (texture != -1)
				{
					final String textureName = BinaryReader.readString(stream);
	
					final float offX = BinaryReader.readFloat(stream);
					final float offY = BinaryReader.readFloat(stream);
					final float scaleX = BinaryReader.readFloat(stream);
					final float scaleY = BinaryReader.readFloat(stream);

					final MaterialPass pass = new MaterialPass();
					pass.setOffset(offX, offY);
					pass.setScale(scaleX, scaleY);
					// The transform is enabled when either offset exceeds 0.001 in magnitude or
					// either scale is not exactly 1. An offset of (0.0005, 0) with scale (1, 1)
					// stays untransformed, while a scale x of 2 enables it.
					if (
						(
							MathUtil.abs(offX) > 0.001 ||
							MathUtil.abs(offY) > 0.001 ||
							(scaleX != 1.0f) ||
							(scaleY != 1.0f)
						)
					)
					{
						pass.enableTransform();
					}

					final TextureManager textureManager
						= TextureManager.getInstance();
					final Texture layerTexture
						= textureManager.getTexture(textureName);
					if (layerTexture == null)
					{
						// An unchecked exception aborts the whole load; FbxSceneCache catches only
						// IOException, so this one is not caught there.
						throw new RuntimeException(
							"Can't find texture " + textureName
						);
					}
					lastTextureName = textureName;
					pass.setTexture(layerTexture);
					layers.addPass(pass);

					texture = BinaryReader.readInt(stream);
				}

				// With no passes, the mesh gets no material and its node is hidden further down.
				if (layers.getPassCount() == 0)
				{
					layers = null;
				}

				VertexBuffer vBuffer = new VertexBuffer(
					positions,
					indexCount
				);
				TexCoordBuffer tBuffer = new TexCoordBuffer(
					uvLayers.get(0),
					indexCount
				);
				VertexAttributes attr = new VertexAttributes(
					vBuffer,
					tBuffer
				);
				// Triangle count is indexCount / 3 by integer division. For example, 300 indices
				// give 100 triangles, and any leftover indices are dropped.
				IndexBuffer index = new IndexBuffer(
					shIndicies,
					indexCount / 3
				);
				Mesh mesh = new Mesh(attr, index);
				mesh.id = node.id;
				mesh.name = node.name;

				// Each bone record holds an id, a link mode, vertex indices, one native-order
				// float weight per index, and then the bind and rest transforms as translation,
				// rotation and scale. The skin set is keyed by this mesh's id.
				final int boneCount = BinaryReader.readInt(stream);
				if (boneCount > 0)
				{
					SkinSet skinSet = new SkinSet();
					skinSet.meshId = node.id;
					for (i = 0; i < boneCount; i++)
					{
						SkinBone bone = new SkinBone();
						bone.id = BinaryReader.readLong(stream);
						bone.linkMode = BinaryReader.readInt(stream);

						final int verticesInGroup = BinaryReader.readInt(stream);
						bone.indices = BinaryReader.readIntArray(stream, verticesInGroup);

						final byte[] weights = new byte[verticesInGroup * 4];
						final float[] w = new float[verticesInGroup];
						new DataInputStream(stream).readFully(weights, 0, verticesInGroup * 4);

						ByteBuffer bufWeights = ByteBuffer.allocateDirect(
							verticesInGroup * 4
						);
						bufWeights.order(ByteOrder.nativeOrder());
						bufWeights.put(weights);
						bufWeights.rewind();

						FloatBuffer floatBufWeights
							= bufWeights.asFloatBuffer();
						floatBufWeights.position(0);
						floatBufWeights.get(w);
						bone.weights = w;

						final VectorPool scratch = VectorPool.obtain();
						final Vector3 translationBone = BinaryReader.readVector3(
							stream, 
							scratch.translation
						);
						final Vector3 rotationBone = BinaryReader.readVector3(
							stream,
							scratch.rotation
						);
						final Vector3 scaleBone = BinaryReader.readVector3(
							stream,
							scratch.scale
						);
						// Vectors are passed in scale, rotation, translation order. The scratch
						// pool is released only after both the bind and rest transforms are
						// composed.
						bone.bindTransform.compose(
							scaleBone,
							rotationBone,
							translationBone
						);
	
						final Vector3 translationRest = BinaryReader.readVector3(
							stream, 
							scratch.restTranslation
						);
						final Vector3 rotationRest = BinaryReader.readVector3(
							stream,
							scratch.restRotation
						);
						final Vector3 scaleRest = BinaryReader.readVector3(
							stream,
							scratch.restScale
						);
						bone.restTransform.compose(
							scaleRest,
							rotationRest,
							translationRest
						);
						scratch.release();
	
						bone.ownerId = node.id;
						skinSet.bones.add(bone);
					}

					skinSets.add(skinSet);
					// The group ints and the raw vertex array are kept on the mesh only when it is
					// skinned.
					mesh.vertexGroups = vertexGroups;
					mesh.vertices = vertices;
				}

				mesh.getAttributes().rewind();
				mesh.getIndexBuffer().rewind();

				com.valrevex.racingengine.scene.Mesh entity
					= new com.valrevex.racingengine.scene.Mesh();
				entity.setAttachment(mesh);
				if (layers != null)
				{
					// A material registered under this mesh's last texture name has its layers
					// replaced by this mesh's layers. Otherwise a new Material is created.
					Material material = MaterialRegistry.getInstance().findMaterial(
						lastTextureName
					);
					if (material == null)
					{
						material = new Material();
					}
					material.setLayers(layers);
					entity.setMaterial(material);
				}
				else
				{
					node.setVisible(false);
				}
				node.setEntity(entity);
			}
	
			// Meshes and groups both end with a child count, and the children are parsed
			// recursively in stream order.
			final int children = BinaryReader.readInt(stream);
			for (i = 0; i < children; i++)
			{
				node.addChild(readNode(stream));
			}
		}
		else if (nodeType == skeletonValue)
		{
			// Each skeleton gets its own AnimationData, so skeletons and animationClips pair by
			// index.
			final AnimationData data = new AnimationData();
			final Skeleton skeleton = readSkeleton(data, stream);
			skeletons.add(skeleton);
			animationClips.add(data);
		}

		return node;
	}

	/**
	 * For each skeleton and skin set pair, the first skin bone's id decides whether the set
	 * belongs to that skeleton. When it matches, every bone in the set must also exist in the
	 * skeleton. Its indices, weights, link mode and both transforms are copied onto it by
	 * reference. Every set has at least one bone, because a set is only created when boneCount >
	 * 0.
	 */
	private void bindSkins()
	{
		for (final Skeleton skel : skeletons)
		{
			for (final SkinSet skinSet : skinSets)
			{
				AnimationBone bone
					= skel.findBone(skinSet.bones.get(0).id);
				if (bone != null)
				{
					for (final SkinBone skinBone : skinSet.bones)
					{
						bone = skel.findBone(skinBone.id);
						bone.indices = skinBone.indices;
						bone.weights = skinBone.weights;
						bone.setLinkMode(skinBone.linkMode);
						bone.bindTransform = skinBone.bindTransform;
						bone.restTransform = skinBone.restTransform;
					}
				}
			}
		}
	}

	public final void load(InputStream stream)
		throws IOException
	{
		// Buffering here saves the many small reads that readNode makes from touching the
		// underlying stream each time.
		stream = new BufferedInputStream(stream);
		// Three leading header values are read and ignored
		BinaryReader.readInt(stream);
		BinaryReader.readInt(stream);
		BinaryReader.readInt(stream);
		final int rootNodes = BinaryReader.readInt(stream);

		for (int i = 0; i < rootNodes; i++)
		{
			// Null results come from skeleton or unknown records, and only nodes are added to
			// sceneNodes.
			final TypedNode n = readNode(stream);
			if (n != null)
			{
				sceneNodes.add(n);
			}
		}

		// Runs after all records are read, so skeletons and skin sets can appear in any order in
		// the stream.
		bindSkins();
	}

	/**
	 * Empties the existing list objects without replacing them, so lists held elsewhere by
	 * reference, such as FbxSceneCache's, are emptied too.
	 */
	public final void clear()
	{
		animationClips.clear();
		skinSets.clear();
		sceneNodes.clear();
		skeletons.clear();
	}
}
