package com.valrevex.racing.racingengine.asset;

import com.valrevex.racing.racingengine.file.DataFile;

/**
 * An Asset represents a generic resource within the racing engine.
 *
 */
public final class Asset
{
	/**
	 * The underlying datafile which contains the asset.
	 */
	public DataFile file;

	/**
	 * Asset constructor
	 * @param file the containing data file
	 */
	public Asset(DataFile file)
	{
		// The reference is stored as given; a null file is not rejected here.
		this.file = file;
	}

}
