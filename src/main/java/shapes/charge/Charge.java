/*
 * Builds the point-charge marker as a BranchGroup: a half-transparent sphere of the given radius
 * plus a PlusQLabel sized from the same radius. createGeometry must run before the appearance is
 * applied, because it is what creates the sphere.
 */
package shapes.charge;

import com.sun.j3d.utils.geometry.Sphere;

import gauss.Main;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;

/* The ball that stands for the point charge. */

public class Charge extends BranchGroup
{
	Sphere sphere;
	
	public Charge(float radius)
	{
		createGeometry(radius);
		Appearance ap = createSphereAppearance();
		sphere.setAppearance(ap);
	}
	
	private void createGeometry(float radius)
	{
	    // Normals are generated because Material lighting needs them; 52 is the division count,
	    // trading smoothness for polygon count.
	    sphere = new Sphere(radius, Sphere.GENERATE_NORMALS | Sphere.GENERATE_TEXTURE_COORDS, 52);
	    addChild(sphere);
	    
	    addChild(new PlusQLabel(radius));
	}
	
	private Appearance createSphereAppearance()
	{
		Appearance ap = new Appearance();
		
		ColoringAttributes ca = new ColoringAttributes(Main.red,
				ColoringAttributes.NICEST);
		ap.setColoringAttributes(ca);
		
	    Material mat = new Material(Main.red, Main.black,
	    		Main.red, Main.white, 70f);
	    ap.setMaterial(mat);
	    
	    TransparencyAttributes trAttr = new TransparencyAttributes(TransparencyAttributes.NICEST, 0.5f);
	    ap.setTransparencyAttributes(trAttr);
	    
		return ap;
	}

}
