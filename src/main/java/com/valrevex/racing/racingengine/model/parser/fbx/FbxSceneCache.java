/*
 * Lazily created singleton that exposes the results of the most recent FbxLoader run. load clears
 * the shared loader, parses the data file's stream, then points its fields at the loader's own
 * lists. The next clear or load on the loader therefore changes these lists as well.
 */
package com.valrevex.racing.racingengine.model.parser.fbx;

import com.valrevex.racing.racingengine.animation.AnimationData;
import com.valrevex.racing.racingengine.animation.Skeleton;
import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racingengine.scene.TypedNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FbxSceneCache
{
	private static FbxSceneCache instance;
	public ArrayList<TypedNode> meshes = null;
	public ArrayList<Skeleton> skeletons = null;
	public ArrayList<AnimationData> animationClips = null;
	public ArrayList<SkinSet> skinSets = null;

	private FbxSceneCache()
	{
	}

	public static FbxSceneCache getInstance()
	{
		if (instance == null)
		{
			instance = new FbxSceneCache();
		}
		return instance;
	}

	public final TypedNode findMesh(String name)
	{
		// Searches only root nodes, and the first name match wins. meshes stays null until load
		// runs.
		for(final TypedNode mesh : meshes)
		{
			if (mesh.name.equals(name))
			{
				return mesh;
			}
		}
		return null;
	}

	public final void load(DataFile dataFile)
	{
		final InputStream stream = dataFile.openStream();

		final FbxLoader loader = FbxLoader.getInstance();
		loader.clear();
		// The stream is closed either way. An IOException is printed, and whatever was parsed
		// before it is still published below.
		try (stream)
		{
			loader.load(stream);
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
		}
		skeletons = loader.skeletons;
		animationClips = loader.animationClips;
		meshes = loader.sceneNodes;
		skinSets = loader.skinSets;
	}
}
