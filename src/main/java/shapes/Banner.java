/*
 * Builds a green formula banner for a Java 3D scene: a fixed "Φ = " label with a rectangle behind
 * it, plus a sliding group that holds the flux sum equation, vector arrows and a blue Q over ε₀
 * fraction. The constructor runs setupLocation before createGeometry, and both fill objGroup, the
 * only child of this branch. The sliding group starts shifted 2 units along x and allows its
 * transform to be read and written, and getSlidingGroup hands it to callers so they can move it.
 */
package shapes;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Text2D;

import gauss.Main;

import java.awt.Color;
import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class Banner extends BranchGroup
{
	/**
	 * Parent of every banner piece, so the translation and 0.6 scale set in setupLocation apply to
	 * all of them.
	 */
	TransformGroup objGroup;
	Text2D phi;
	Text2D sText;
	Color3f objColor;
	/**
	 * Holds the equation, arrows and fraction; these children move together whenever its transform
	 * changes.
	 */
	TransformGroup slidingLabel;

	public Banner()
	{
		objColor = new Color3f(new Color(0,224,0));
		
		objGroup = new TransformGroup();
		addChild(objGroup);
		
		setupLocation();
		createGeometry();
	}
	
	private void setupLocation()
	{
	  // Default location and scale of the banner
	  Transform3D transform = new Transform3D();
	  transform.setTranslation(new Vector3f(-0.6264f, 0.406f, 0.0f));
	  // Scale 0.6 shrinks every child, so the offsets in createGeometry are in unscaled units: the
	  // box's 0.73 half-width becomes about 0.44 on screen.
	  transform.setScale(0.6f);
	  objGroup.setTransform(transform);
	}
	
	private void createGeometry()
	{
	  //Adds the phi text.
	  phi = new Text2D("\u03A6 = ", objColor, "Serif", 25, Font.ITALIC);
	  objGroup.addChild(phi);
	  
      //Coloca un rectangulo por debajo del panel de texto.
	  TransformGroup boxGroup = new TransformGroup();
	  Transform3D tr1 = new Transform3D();
	  tr1.setTranslation(new Vector3f(-0.56f,0.095f,-0.1f));
	  boxGroup.setTransform(tr1);
	  objGroup.addChild(boxGroup);

	  //Creates the rectangle.
	  Appearance ap = new Appearance();
	  // Box sizes are half-extents, so this rectangle is 1.46 wide and 0.14 tall with zero depth;
	  // the empty Appearance gives it default shading.
	  Box box = new Box(0.73f,0.07f,0.0f,ap);
	  boxGroup.addChild(box);

	  //Aqui comienza el proceso de layering.
	  TransformGroup group = new TransformGroup();
	  Transform3D trns = new Transform3D();
	  // Gives the equation row a z of -0.3, against -0.1 for the rectangle and 0 for the Φ label.
	  trns.setTranslation(new Vector3f(0.025f,0.055f,-0.3f));
	  group.setTransform(trns);
	  objGroup.addChild(group);
	  
	  //Sliding group.
	  slidingLabel = new TransformGroup();
	  // These capabilities let the transform be read and changed once the branch is live or
	  // compiled; without them setTransform on the live node throws.
	  slidingLabel.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	  slidingLabel.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      
	  Transform3D hideTrsf = new Transform3D();
	  // Starting offset of 2 along x; the equation, arrows and fraction all start shifted by it.
	  hideTrsf.setTranslation(new Vector3f(2f,0.0f,0.0f));
	  slidingLabel.setTransform(hideTrsf);
	  
	  group.addChild(slidingLabel);
	  TransformGroup mainText = new TransformGroup();
	  String text = "d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + d\u03A6 + ... + d\u03A6 = \u222E d\u03A6 = \u222E E dA = \u222E E dA = E \u222EdA = 4\u03C0R\u00B2 E";
	  sText = new Text2D(text, objColor, "Serif", 25, Font.ITALIC); 
	  mainText.addChild(sText);
	  slidingLabel.addChild(mainText);
      
      //Arrows.
	  TransformGroup arrowsTextGrp = new TransformGroup();
	  Transform3D arrowsT = new Transform3D();
      // The 0.07 raise and the smaller size 20 put the arrow glyphs above the equation's text
      // line.
      arrowsT.setTranslation(new Vector3f(4.71f,0.07f,0.0f));
    	  arrowsTextGrp.setTransform(arrowsT);
    	  String arrowsTextS = "\u2192   \u2192";
    	  Text2D arrowsText = new Text2D(arrowsTextS, objColor, "Serif", 20, Font.ITALIC); 
    	  arrowsTextGrp.addChild(arrowsText);
      slidingLabel.addChild(arrowsTextGrp);
      
	  //Q / E_0
      TransformGroup epsilon = new TransformGroup();
      Transform3D epsilonT = new Transform3D();
      // Places the Q over ε₀ fraction 6.14 along the same sliding row.
      epsilonT.setTranslation(new Vector3f(6.14f,0.0f,0.0f));
	  epsilon.setTransform(epsilonT);
	  epsilon.addChild(getQOverEpsilon0());
      slidingLabel.addChild(epsilon);
      
	}
	
	//Obtiene el texto Q / E_0.
	private TransformGroup getQOverEpsilon0() {
		// This local objColor shadows the green field, so every piece of the fraction uses
		// Main.blue.
		Color3f objColor = Main.blue;
		TransformGroup group = new TransformGroup();
		
		TransformGroup mainText = new TransformGroup();
	    Transform3D mainTextT = new Transform3D();
        // Moving left by 0.110 lets the " = " sign begin before the group origin, so the other
        // fraction parts can sit near x = 0.
        mainTextT.setTranslation(new Vector3f(-0.110f,0.0f,0.0f));
        mainText.setTransform(mainTextT);
	    String text = " = ";
	    Text2D sText = new Text2D(text, objColor, "Serif", 25, Font.ITALIC); 
	    mainText.addChild(sText);
	    group.addChild(mainText);
      
	    TransformGroup topText = new TransformGroup();
	    Transform3D topTextT = new Transform3D();
        topTextT.setTranslation(new Vector3f(0.05f,0.09f,0.0f));
	    topText.setTransform(topTextT);
	    Text2D topTextLabel = new Text2D("Q", objColor, "Serif", 23, Font.ITALIC); 
	    topText.addChild(topTextLabel);
	    group.addChild(topText);
	    
	    //Middle bar.
	    TransformGroup middleBar = new TransformGroup();
	    Transform3D middleBarT = new Transform3D();
	    middleBarT.setTranslation(new Vector3f(0.0f,0.007f,0.0f));
	    // Stretching the hyphen five times along x turns it into a fraction bar wide enough to
	    // span Q and ε.
	    middleBarT.setScale(new Vector3d(5.0, 1.0, 1.0));
	    middleBar.setTransform(middleBarT);
	    Text2D middleBarLabel = new Text2D("-", objColor, "Serif", 25, Font.ITALIC); 
	    middleBar.addChild(middleBarLabel);
	    group.addChild(middleBar);
	    
	    //Bottom text.
	    TransformGroup bottomText = new TransformGroup();
	    Transform3D bottomTextT = new Transform3D();
        bottomTextT.setTranslation(new Vector3f(0.043f,-0.085f,0.0f));
	    bottomText.setTransform(bottomTextT);
	    Text2D bottomTextLabel = new Text2D("\u03B5", objColor, "Serif", 30, Font.ITALIC); 
	    bottomText.addChild(bottomTextLabel);
	    group.addChild(bottomText);
	    
	    //Subscript of the bottom text.
	    TransformGroup bottombottomText = new TransformGroup();
	    Transform3D bottombottomTextT = new Transform3D();
        // Offset slightly right of and below ε at size 13, so the "0" reads as its subscript.
        bottombottomTextT.setTranslation(new Vector3f(0.089f,-0.1f,0.0f));
	    bottombottomText.setTransform(bottombottomTextT);
	    Text2D bottombottomTextLabel = new Text2D("0", objColor, "Serif", 13, Font.ITALIC); 
	    bottombottomText.addChild(bottombottomTextLabel);
	    group.addChild(bottombottomText);
	    
		return group;
	}
	
	/**
	 * Returns the sliding group node itself, so transform changes the caller makes show up in this
	 * banner.
	 */
	public TransformGroup getSlidingGroup()
    {
    	return slidingLabel;
    }

}
