// Stand-in for the outside library GeoTools (org.geotools; no registry serves it): only the members the project
// calls.
package org.geotools.coverage.grid.io.imageio;

import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Prints an image metadata tree as indented text.
 */
public class IIOMetadataDumper
{
	private final IIOMetadataNode rootNode;

	public IIOMetadataDumper(IIOMetadataNode rootNode)
	{
		this.rootNode = rootNode;
	}

	/**
	 * @return one line per element: its name and attributes, indented by depth
	 */
	public String getMetadata()
	{
		StringBuilder text = new StringBuilder();
		append(rootNode, 0, text);
		return text.toString();
	}

	private static void append(Node node, int depth, StringBuilder text)
	{
		text.append("  ".repeat(depth)).append('<').append(node.getNodeName());
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++)
		{
			Node attribute = attributes.item(i);
			text.append(' ').append(attribute.getNodeName()).append("=\"").append(attribute.getNodeValue()).append('"');
		}
		text.append(">\n");
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			append(child, depth + 1, text);
		}
	}
}
