/*
 * Builds an arrow from Cylinder primitives inside this TransformGroup: a unit-length shaft laid
 * along x, with a two-bar head at its +x end. The bars built here all use the one barsAppearance
 * instance, so setAppearance copies the given attributes into it rather than assigning them to
 * each shape. The offset only shifts the whole arrow along x.
 */
package shapes;

import com.sun.j3d.utils.geometry.Cylinder;

import javax.media.j3d.Appearance;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/* Builds the arrow drawn over a vector's name. */

public class VectorArrow extends TransformGroup
{
	float barHeight = 1.0f;
	float barRadius = 0.1f;
	Appearance barsAppearance = new Appearance();
	
	public VectorArrow(float offset)
	{
		createGeometry(offset);
	}

	private TransformGroup getArrowEnd()
	{
		TransformGroup endGroup = new TransformGroup();
		
		float bar2Height = barHeight * 0.3f;
		
		Transform3D rotation = new Transform3D();
		rotation.setRotation(new AxisAngle4f(0, 0, 1, (float) Math.PI/4));
		
		TransformGroup bar2Group = new TransformGroup();
		
		Transform3D bar2Trans = new Transform3D();
		bar2Trans.setTranslation(new Vector3f(0, bar2Height/2, 0));
		// Rotation times translation applies the shift first. The cylinder is centered on its own
		// axis, so the shift raises it until one end sits at the origin. The 45-degree turn about
		// z then makes the 0.3-long bar run from the origin toward (-0.21, 0.21).
		rotation.mul(bar2Trans);
		bar2Group.setTransform(rotation);
		Cylinder bar2 = new Cylinder(barRadius, bar2Height);
		bar2.setAppearance(barsAppearance);
		bar2Group.addChild(bar2);
		
		endGroup.addChild(bar2Group);
		
		Transform3D invert = new Transform3D();
		// Scaling by (1, -1, -1) equals a half turn about x, so the copy points toward (-0.21,
		// -0.21) without flipping its faces, and the two bars meet at the origin.
		invert.setScale(new Vector3d(1, -1, -1));
		
		TransformGroup bar3Group = new TransformGroup();
		bar3Group.addChild(bar2Group.cloneTree());
		bar3Group.setTransform(invert);
		endGroup.addChild(bar3Group);
		
		return endGroup;
	}

	private void createGeometry(float offset)
	{
		Transform3D trns = new Transform3D();
		trns.setTranslation(new Vector3f(0.3f + offset, 1, 0.1f));
		trns.setScale(0.4f);
		setTransform(trns);
		
		/* The arrow's main shaft, from its start to its tip. */
		TransformGroup bar1Group = new TransformGroup();
		Transform3D bar1Trans = new Transform3D();
		// A quarter turn about z lays the y-aligned shaft along x, spanning -0.5 to 0.5, which is
		// why the head is moved to barHeight/2.
		bar1Trans.setRotation(new AxisAngle4f(0, 0, 1, (float) Math.PI/2));
		bar1Group.setTransform(bar1Trans);
		Cylinder bar1 = new Cylinder(barRadius, barHeight);
		bar1.setAppearance(barsAppearance);
		bar1Group.addChild(bar1);
		addChild(bar1Group);

		/* Creates the bars that form the arrow's tip. */
		TransformGroup endGroup1 = getArrowEnd();
		Transform3D endGroup1T = new Transform3D();
		endGroup1T.setTranslation(new Vector3f(barHeight/2, 0, 0));
		endGroup1.setTransform(endGroup1T);
		
		addChild(endGroup1);
	}
	
	public void setAppearance(Appearance ap)
	{
		/* Sets up the arrow's appearance. */
		barsAppearance.setColoringAttributes(ap.getColoringAttributes());
		barsAppearance.setMaterial(ap.getMaterial());
		barsAppearance.setPolygonAttributes(ap.getPolygonAttributes());
		barsAppearance.setTransparencyAttributes(ap.getTransparencyAttributes());
	}

}
