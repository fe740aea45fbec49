/*
 * Checks that area data survives being stored and reloaded by id through the manager. Stub
 * downloaders feed createAreaData a computed elevation grid and an NLCD grid with two marked
 * corners. An offline-cache loader and a stub current provider cover the cache and maritime-only
 * paths. Each test first points the manager at its own temporary directory, which loading by id
 * then reads from. Reloaded grids, codes and currents are compared with what was created, and
 * deleting the stored elevation file must show up as a missing required file.
 */
package com.briletec.osppre.groundMovement;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.bbn.landsar.geospatial.AbstractElevationData;
import com.bbn.landsar.geospatial.AbstractLandCoverData;
import com.bbn.landsar.geospatial.AreaData;
import com.bbn.landsar.geospatial.BoundingBox;
import com.bbn.landsar.geospatial.LandCoverMetaData;
import com.bbn.landsar.geospatial.Velocity2d;
import com.briletec.osppre.api.groundMovement.ElevationDownloader;
import com.briletec.osppre.graphics.AbstractLandcoverDownloader;
import com.briletec.osppre.graphics.OceanCurrentDataSet;

class AreaDataManagerTest
{
	/**
	 * A 0.006 degree square; BoundingBox takes north, south, east, west.
	 */
	private static final BoundingBox BOX = new BoundingBox(35.006, 35.0, -110.994, -111.0);

	@Test
	void nlcdAreaStoredByIdReloadsWithSameData(@TempDir Path dir) throws Exception
	{
		AreaDataManager.setAreaDataDirectory(dir.toFile());
		ElevationDownloader elevations = new ElevationDownloader()
		{
			@Override
			public AbstractElevationData getElevationData(double south, double north, double west, double east,
					int width, int height)
			{
				// height rows by width columns.
				double[][] grid = new double[height][width];
				for (int row = 0; row < height; row++)
				{
					for (int col = 0; col < width; col++)
					{
						// Every cell differs and carries a 0.25 fraction, such as 2000.25 at
						// [0][0] and 2019.25 at [2][1], so a reload that rounded or shifted cells
						// would not compare equal.
						grid[row][col] = 2000.25 + 10 * row - col;
					}
				}
				return new ElevationData(grid, south, north, west, east);
			}

			@Override
			public boolean elevationDataContainsBBox(BoundingBox bbox)
			{
				// Reports every box as covered.
				return true;
			}
		};
		AbstractLandcoverDownloader landcover = new AbstractLandcoverDownloader()
		{
			@Override
			public String getLandcoverType()
			{
				return "National Land Cover Data Base";
			}

			@Override
			public AbstractLandCoverData loadLandcoverFrom(double minLat, double maxLat, double minLon, double maxLon,
					int numLat, int numLon, LandCoverMetaData metaData)
			{
				short[][] codes = new short[numLat][numLon];
				// Last row, first column: the north-west cell, as the comment below states.
				codes[numLat - 1][0] = 11;
				// First row, last column: the south-east cell.
				codes[0][numLon - 1] = 42;
				NLCDBLandCoverData data = new NLCDBLandCoverData(minLat, maxLat, minLon, maxLon, numLat, numLon);
				data.setLandcoverCodes(codes);
				// The metadata passed in is kept with the land cover.
				data.setMetaData(metaData);
				return data;
			}
		};

		// Both sources are the stubs above, so no request leaves the test.
		AreaData created = AreaDataManager.createAreaData(elevations, BOX, false, landcover, false, false, null);
		AreaData reloaded = AreaDataManager.loadAreaData(created.getId());

		assertEquals(BOX.toString(), reloaded.getBoundingBox().toString());
		assertArrayEquals(created.getElevationData().getElevationData(), reloaded.getElevationData().getElevationData());
		assertEquals(created.getElevationData().getMaxElevation(), reloaded.getElevationData().getMaxElevation());
		NLCDBLandCoverData reloadedLandcover = assertInstanceOf(NLCDBLandCoverData.class, reloaded.getLandcoverData());
		assertArrayEquals(((NLCDBLandCoverData) created.getLandcoverData()).getLandcoverCodes(),
				reloadedLandcover.getLandcoverCodes());
		// code 11 (water) in the north-west cell, code 42 in the south-east cell
		assertTrue(reloadedLandcover.isWater(reloadedLandcover.getLandcoverCodeForLatLon(35.0059, -110.9999)));
		assertEquals(42, reloadedLandcover.getLandcoverCodeForLatLon(35.0001, -110.9941));

		File areaDir = new File(dir.toFile(), AreaDataManager.getFilenameFromId(created.getId()));
		File elevationFile = new File(areaDir, "elevation.txt");
		// With the elevation file removed, exactly that file must be reported missing.
		elevationFile.delete();
		assertEquals(List.of(elevationFile), AreaDataImpl.listMissingRequiredFiles(areaDir));
	}

	@Test
	void areaFromOfflineCacheReloadsById(@TempDir Path dir) throws Exception
	{
		AreaDataManager.setAreaDataDirectory(dir.toFile());
		// 2 by 2 elevations, one of them fractional.
		ElevationData elevation = new ElevationData(new double[][] { { 2000, 2010.5 }, { 1990, 2005 } }, 35.0, 35.006,
				-111.0, -110.994);
		// 2 rows by 3 columns of codes.
		NLCDBLandCoverData landcover = new NLCDBLandCoverData(35.0, 35.006, -111.0, -110.994, 2, 3);
		landcover.setLandcoverCodes(new short[][] { { 11, 41, 42 }, { 52, 71, 90 } });

		// The loader builds the area from the prepared grids for the box it is given; the result
		// is then loaded again by its id.
		AreaData cached = AreaDataManager.loadFromCache(
				(box, areaName, metadata) -> new AreaDataImpl(elevation, landcover, box), BOX, null);
		AreaData reloaded = AreaDataManager.loadAreaData(cached.getId());

		assertArrayEquals(elevation.getElevationData(), reloaded.getElevationData().getElevationData());
		assertArrayEquals(landcover.getLandcoverCodes(),
				assertInstanceOf(NLCDBLandCoverData.class, reloaded.getLandcoverData()).getLandcoverCodes());
	}

	@Test
	void maritimeAreaHasFlatElevationTrivialLandcoverAndProviderCurrentsAfterReload(@TempDir Path dir) throws Exception
	{
		AreaDataManager.setAreaDataDirectory(dir.toFile());
		long start = 1_700_000_000_000L;
		NavigableMap<Long, Velocity2d[][]> velocities = new TreeMap<>();
		// One row of two current vectors at the start time.
		velocities.put(start, new Velocity2d[][] { { new Velocity2d(0.5, -0.25), new Velocity2d(0.125, 1) } });
		OceanCurrentDataSet currents = new OceanCurrentDataSet(new double[] { 35.003 }, new double[] { -110.998, -110.996 },
				velocities);

		// The provider returns the currents only for a request of 12 hours from start, and null
		// otherwise, so assertSame below shows that the manager asked for exactly that.
		AreaDataImpl created = (AreaDataImpl) AreaDataManager.createMaritimeOnlyAreaData(BOX, start, 0.5,
				(box, startTime, hours, tempDir) -> hours == 12 && startTime == start ? currents : null);
		AreaDataImpl reloaded = (AreaDataImpl) AreaDataManager.loadAreaData(created.getId());

		assertSame(currents, created.getCurrentData());
		// The created and the reloaded area must pass the same checks.
		for (AreaDataImpl area : List.of(created, reloaded))
		{
			// Flat elevation of 100 m across the maritime-only area.
			assertEquals(100.0, area.getElevationData().getElevationMetersForLatLon(35.003, -110.997));
			TrivialImageBasedLandcoverData landcover = assertInstanceOf(TrivialImageBasedLandcoverData.class,
					area.getLandcoverData());
			// 22 rows by 18 columns of trivial land cover for this box.
			assertEquals(22, landcover.getLandcoverCodes().length);
			assertEquals(18, landcover.getLandcoverCodes()[0].length);
			// The current vectors come through the reload unchanged.
			assertEquals(0.125, area.getCurrentData().getData(start)[0][1].getEastMps());
			assertEquals(-0.25, area.getCurrentData().getData(start)[0][0].getNorthMps());
		}
	}
}
