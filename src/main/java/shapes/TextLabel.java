/*
 * Builds a labeled vector symbol: a 3D text string with a VectorArrow over it, placed beside a
 * cylinder of the given radius and height. The constructor picks the string and the arrow shift,
 * and createGeometry then sets this group's transform and adds the text and the arrow as children,
 * so setAppearance works only after construction.
 */
package shapes;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

/* A text label with a vector arrow. */

public class TextLabel extends TransformGroup
{
	float cylinderRadius, cylinderHeight;
	String labelText;
	Shape3D text;
	float offset;
	VectorArrow arrow;

	/**
	 * type Arrow.T_E gives the label "E" with no arrow shift; any other value gives "dA" with the
	 * arrow moved 0.5 further along x.
	 */
	public TextLabel(float _cylinderRadius, float _cylinderHeight, int type)
	{
		cylinderRadius = _cylinderRadius;
		cylinderHeight = _cylinderHeight;
			
		if(type == Arrow.T_E)
		{
			// E
			labelText = "E";
			offset = 0.0f;
		}
		else
		{
			// dA
			labelText = "dA";
			offset = 0.5f;
		}
		createGeometry();
		// This capability bit lets the transform be rewritten once the node is live in a scene.
		setCapability(ALLOW_TRANSFORM_WRITE);
	}

	public void createGeometry()
	{

		Transform3D labelTrans = new Transform3D();
		labelTrans.setScale(0.1131f);
		// Scale 0.1131 shrinks the unit-size glyphs and the arrow. The translation puts the label
		// two radii out and halfway up, so radius 1 and height 4 give (2, 2, 0).
		labelTrans.setTranslation(new Vector3f(cylinderRadius * 2, cylinderHeight / 2, 0));
		setTransform(labelTrans);
		
		TransformGroup textGroup = new TransformGroup();
		Transform3D textTrans = new Transform3D();
		textGroup.setTransform(textTrans);
		Font3D font3d = new Font3D(new Font("TimesRoman", Font.PLAIN, 1), new FontExtrusion());
		Text3D textGeom2 = new Text3D(font3d, labelText);
		text = new Shape3D(textGeom2);
		textGroup.addChild(text);
		addChild(textGroup);
		
		arrow = new VectorArrow(offset);
		addChild(arrow);
		
	}
		
	public void setAppearance(Appearance ap)
	{
		text.setAppearance(ap);
		arrow.setAppearance(ap);
	}

}
