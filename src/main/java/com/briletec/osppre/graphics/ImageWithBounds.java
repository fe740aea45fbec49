/*
 * Pairs an image with the bounding box it covers; both are set once in the constructor and
 * returned unchanged by the getters.
 */
package com.briletec.osppre.graphics;

import com.bbn.landsar.geospatial.BoundingBox;

import java.awt.image.BufferedImage;

public class ImageWithBounds {
	BoundingBox boundingBox;
	BufferedImage image;

	public ImageWithBounds(BufferedImage image, BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
		this.image = image;
	}

	public BoundingBox getBoundingBox() {
		return this.boundingBox;
	}

	public BufferedImage getImage() {
		return this.image;
	}
}
