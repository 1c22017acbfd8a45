package shapes;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;

import gauss.Main;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import utils.MyMath;

//Clase que dibuja una flecha en la posicion dada por el punto indicado.

// Each arrow is made of a cylinder, a cone (the arrow's head) and, optionally,
// a text label with the vector's name.
public class Arrow extends BranchGroup
{
	/**
	 * The arrow type, passed to TextLabel to choose the label.
	 */
	public static final int T_E=0;
	public static final int T_dA=1;

	/*Dimensiones auxiliares de los objetos (ademas de la escala) */
	float cylinderRadius;
	float cylinderHeight;
	float coneRadius;
	float coneHeight;
	
	//Objetos.
	Cylinder cylinder;
	Cone	cone;
	
	Color3f objColor;
	
	//Grado de transparencia de la flecha de area.
	float transparency;
	
	//Textos con el nombre del vector.
	TextLabel label;
	
	//Tipo de flecha, ya sea vector E: 0, ó vector dA: 1.
	int type;
	// Indicates whether we should draw labels ("E" or "dA") in the arrow.
	boolean drawLabel;
	
	Switch switchGroup;
	
	float scaleFactor=1.35f;//Escala utilizada para todo lo relacionado con las flechas.

	/**
	 * For big, the radius is 0.00928*1.35 = 0.012528 and the cylinder height is 0.1508*1.35 =
	 * 0.20358. Otherwise they are 0.006264 and 0.0783. The cone radius is always twice the
	 * cylinder radius.
	 */
	public Arrow(Point3f point, boolean big,boolean _drawLabel) {
	
		//Si big es true, entonces crea una flecha mas grande, y mas transparente
		//a fin de resaltar el campo electrico en E_FIELD.
		
		//Asigna datos a FIELD ARROW (big)
		if (big)
		{
		  cylinderRadius  = 0.00928f*scaleFactor;
		  cylinderHeight = 0.1508f*scaleFactor;
		  coneRadius	  = 2*cylinderRadius;
		  coneHeight 	  = 0.0232f*scaleFactor;
		  objColor 		  = new Color3f(0.7f, 0.7f, 0.0f); //Another color.
		  objColor 		  = new Color3f(0.129f, 0.227f, 0.725f); //Blue-gray (pizarra).
		  objColor 		  = new Color3f(0.075f, 0.16f, 0.64f); //Blue-gray (pizarra) dark.
		  objColor 		  = new Color3f(0.80f, 0.66f, 0.14f); //Golden brownish
		  transparency    = 0.5f;
		  type = T_E;
		} else
		{
		  //Asigna datos a AREA ARROW.
		  cylinderRadius  = 0.00464f*scaleFactor;
		  cylinderHeight = 0.058f*scaleFactor;
		  coneRadius	  = 2*cylinderRadius;
		  coneHeight 	  = 0.0116f*scaleFactor;
		  objColor 		  = new Color3f(1.0f, 0.0f, 0.0f); //Red
		  transparency    = 0.0f;
		  type = T_dA;
		}
		
		// SwitchGroup that will allow us to hide each individual arrow
		//The input parameter, choice, indicates which child should be rendered.
		switchGroup = new Switch(Switch.CHILD_ALL);
		// Without this capability, setVisible could not change the shown child once the branch is
		// compiled or live.
		switchGroup.setCapability(Switch.ALLOW_SWITCH_WRITE);
		addChild(switchGroup);


		//Check if we should display the label ("E" or "dA")
		drawLabel = _drawLabel;
			
		//Cartesian to Spherical transformation.
		Point3f sphericalPoint = MyMath.cartToSpherical( point);		
		
		//Centers arrows in (theta, omega).
		TransformGroup objGroup = setupTransforms(sphericalPoint.x, sphericalPoint.y, sphericalPoint.z);
		
				
		//Links the created child to this class.
		switchGroup.addChild(objGroup);
		
		createGeometry(objGroup);
		createAppearance();
		// Compile comes last, after the whole subtree is built.
		compile();
	}
	
	//Establece la transformación geometrica que permite centrar una flecha del patch en cuestion.
	private TransformGroup setupTransforms(float radius, float theta, float omega)
	{
		TransformGroup group = new TransformGroup();
		
		//Rota la flecha en Y.
		Transform3D rotYTransform = new Transform3D();
		// The sphericalPoint components arrive here as radius, theta and omega.
		rotYTransform.rotY(theta);
		
		//Transformaciones geometricas en X.
		Transform3D rotXTransform = new Transform3D();
		rotXTransform.rotX(omega);
		
		//Setup flecha al espacio esferico: la flecha empieza en el radio dado.
		Transform3D x = new Transform3D();
		// The cylinder is centered on the origin, so lifting it by half its height puts its base
		// at the radius. For a small arrow at radius 1 the offset is 1 + 0.03915 = 1.03915.
		x.setTranslation( new Vector3f(0.0f,radius+cylinderHeight/2.0f,0.0f));
		// Multiplying on the right applies the translation before the X rotation.
		rotXTransform.mul(x);		

		//Concatena las transformaciones geometricas.
		rotYTransform.mul(rotXTransform);
		
		// The final transform is rotY·rotX·translate: translate first, then rotate about X, then
		// about Y.
		group.setTransform(rotYTransform);
		return group;
	}
	
	private void createGeometry(Group objRoot)
	{ 	
		cylinder = new Cylinder(cylinderRadius, cylinderHeight);
		objRoot.addChild(cylinder);
		 
		//The distance between the centre of the cylinder and the centre of the cone
		//is simply half the length of the cylinder plus half the height of the cone
		//since both of these objects are centered around origin.
		float y = cylinderHeight/2.0f + coneHeight/2.0f;
		TransformGroup grp = new TransformGroup();
		Transform3D trans = new Transform3D();
		// For a small arrow, y = 0.03915 + 0.00783 = 0.04698, so the cone's base meets the
		// cylinder's top.
		trans.setTranslation(new Vector3f(0.0f, y, 0.0f));
		grp.setTransform(trans);
		cone = new Cone(coneRadius, coneHeight);
		grp.addChild(cone);
		

		// The label only exists when drawLabel is true. createAppearance checks the same flag
		// before touching it.
		if(drawLabel)
		{
			//We add a label with the vector's letter.
			label = new TextLabel(cylinderRadius, cylinderHeight, type);
			objRoot.addChild(label);
		}
		//Adds the cone next to the cylinder, so the
		//resultant graphic has both, the cone and the cylinder.
		objRoot.addChild(grp);
		
		
	}
	
	//Establece la aparienzia de la flecha.
	private void createAppearance()
	{
		Appearance ap = new Appearance();
		//Establish attributes of the coloring.
		ColoringAttributes ca = new ColoringAttributes(objColor, ColoringAttributes.NICEST);
		ap.setColoringAttributes(ca);
		Material mat = new Material(objColor, Main.black, objColor, Main.black, 128f);
		ap.setMaterial(mat);
		
		// Only the cylinder's appearance gets these attributes. The cone and label share coneAp,
		// which has no transparency.
		TransparencyAttributes trAttr = new TransparencyAttributes(TransparencyAttributes.FASTEST, transparency);
		ap.setTransparencyAttributes(trAttr);
		
		PolygonAttributes pa = new PolygonAttributes();
		ap.setPolygonAttributes(pa);
		
		cylinder.setAppearance(ap);
		
		Appearance coneAp = new Appearance();
		coneAp.setColoringAttributes(ca);
		coneAp.setMaterial(mat);
		coneAp.setPolygonAttributes(pa);
		cone.setAppearance(coneAp);
		if(drawLabel)
		  label.setAppearance(coneAp);
	}
	
	// Does nothing; the appearance is set up in createAppearance.
	public void setAppearance(Appearance ap)
	{
	}
	
	/**
	 * Makes the arrow visible o invisible.
	 * @param isVisible
	 */
	public void setVisible(boolean isVisible)
	{
		// The switch holds one child, so CHILD_ALL shows the whole arrow and CHILD_NONE hides it.
		if(isVisible) // Enable rendering of the this child
		 switchGroup.setWhichChild(Switch.CHILD_ALL);
		else // Switch off
		 switchGroup.setWhichChild(Switch.CHILD_NONE);
	}
	
}
