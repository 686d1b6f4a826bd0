package com.valrevex.racing.racingengine.asset.loader;

import com.valrevex.racing.racingengine.asset.Asset;
import com.valrevex.racing.racingengine.file.parserutils.blockparser.BlockNode;
import com.valrevex.racing.racingengine.file.parserutils.blockparser.BlockParser;
import com.valrevex.racing.racingengine.file.parserutils.blockparser.BlockProperty;
import com.valrevex.racing.racingengine.material.Material;
import com.valrevex.racing.racingengine.material.MaterialLayers;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.material.MaterialRegistry;
import com.valrevex.racing.racingengine.texture.TextureManager;

import java.io.IOException;

/**
 * A MaterialLoader object takes an asset containing
 * a valid material data file reference and loads
 * its contents into a material object.
 * 
 */
public final class MaterialLoader
{

	private static MaterialLoader ref;

	/** private contructor. use getInstance. */
	private MaterialLoader(){}

	/**
	 * Returns the singleton instance
	 * @return the shared MaterialLoader
	 */
	public static MaterialLoader getInstance()
	{
		// Created on the first call; every later call returns the same instance.
		if (ref == null) { ref = new MaterialLoader(); }
		return ref;
	}

	/**
	 * Loads a material from an asset. Every child block of the
	 * root is parsed and registered with the MaterialRegistry.
	 * @param mat the Asset to load from
	 * @return the material parsed from the root block, or null if it is not a material
	 */
	public static Material loadMaterial(Asset mat)
	{
		BlockNode rootNode = null;
		try {
			// A read failure is rethrown as an Error, so callers never see a checked IOException.
			rootNode = BlockParser.getInstance().parse(mat.file.openStream());
		} catch (IOException e) { throw new Error(e); }

		// Children are registered before the root is parsed, so the registry already holds them
		// when the root result is returned.
		for(BlockNode bNode : rootNode.children)
		{
			Material material = parseMaterial(bNode);
			MaterialRegistry.getInstance().register(material);
		}
		// The root block itself yields null unless its type is "material".
		return parseMaterial(rootNode);
	}

	private static Material parseMaterial(BlockNode bNode)
	{
		Material result = null;

		// Blocks of any other type are skipped, and the result is null.
		if(bNode.type.equals("material"))
		{
			result = new Material(bNode.name);

			for (BlockProperty property : bNode.properties)
			{
				// Property names not listed here are ignored. A non-numeric queue_id throws
				// NumberFormatException, while Boolean.valueOf gives true only for "true" in any
				// case and false for anything else.
				if(property.name.equals("queue_id"))
				{ result.setRenderOrder(Integer.valueOf(property.value)); }
				else if(property.name.equals("transparent"))
				{ result.setTransparent(Boolean.valueOf(property.value)); }
				else if(property.name.equals("depth_write"))
				{ result.setDepthWrite(Boolean.valueOf(property.value)); }
				else if(property.name.equals("depth_func"))
				{ /* depth_func is ignored */ }
				else if(property.name.equals("depth_test"))
                { result.setDepthTest(Boolean.valueOf(property.value)); }
			}

			for (BlockNode bCNode : bNode.children)
			{
				// pass handling
				if (bCNode.type.equals("pass"))
				{
					// Each pass block becomes one MaterialLayers, and each texture_unit inside it
					// becomes one MaterialPass.
					MaterialLayers layers = new MaterialLayers();

					// handle texture_unit entries
					for (BlockNode tUNode : bCNode.children)
					{
						if (tUNode.type.equals("texture_unit"))
						{
							MaterialPass layer = new MaterialPass();

							// handle texture_frame entries
							for (BlockNode tFNode : tUNode.children)
							{
								if (tFNode.type.equals("texture_frames"))
								{
									for (BlockProperty tFnProp
											: tFNode.properties)
									{
									// Only the part before the first dot is the lookup key, e.g.
									// "grass.png" looks up "grass".
									if(tFnProp.name.equals("texture"))
                                  { layer.addTexture(TextureManager.getInstance()
										.getTexture(tFnProp.value.split("\\.")[0])); }
									}
								}
							}
							// Textures from texture_frames are added before the unit's own texture
							// property, so they come first in the layer.
							for(BlockProperty tUProp : tUNode.properties)
							{
								// Unlike texture_frames, the whole value, including any extension,
								// is the lookup key.
								if(tUProp.name.equals("texture"))
								// eg; texture name.png
								{ layer.addTexture(TextureManager.getInstance()
									.getTexture(tUProp.value)); }
								else if(tUProp.name.equals("scale"))
								// eg; scale 5.000000 5.000000
								{
									// Example: "5.000000 5.000000" gives a scale of (5, 5), and a
									// single "2" gives (2, 2).
									String [] values = tUProp.value.split("\\s+");

									if(values.length > 1)
									{  layer.setScale(Float.valueOf(values[0]),
											Float.valueOf(values[1])); }
									else
									{
										float val = Float.valueOf(values[0]);
										layer.setScale(val, val);
									}
								}
							}
							layers.addPass(layer);
						}
					}
					result.addLayers(layers);
				}
			}
		}
		return result;
	}

}
