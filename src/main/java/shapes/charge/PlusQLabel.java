/*
 * Draws a plus sign and a 3D letter Q in one TransformGroup, with every size and offset
 * proportional to the given radius so the label scales with the sphere. createGeometry builds the
 * two crossed cylinders and the text and keeps them in fields. createAppearance then gives all
 * three one shared, opaque Appearance, so it has to run second.
 */
package shapes.charge;

import com.sun.j3d.utils.geometry.Cylinder;

import gauss.Main;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

public class PlusQLabel extends TransformGroup {
  Cylinder plusCylVert;
  Cylinder plusCylHor;
  Shape3D text;
  
  public PlusQLabel(float radius) {
    createGeometry(radius);
    createAppearance();
  }
  
  private void createGeometry(float radius) {
    TransformGroup plus = new TransformGroup();
    Transform3D plusTrns = new Transform3D();
    // For radius 0.6 the bars are 0.03 thick and 0.4 long, and the plus is centered at x = -0.2.
    // The Q is moved to (0.12, -0.12, -0.06) and scaled by 0.5.
    plusTrns.setTranslation(new Vector3f(-radius/3, 0, 0));
    plus.setTransform(plusTrns);
    
    plusCylVert = new Cylinder(radius/20, radius/1.5f);
    plus.addChild(plusCylVert);
    
    TransformGroup horCyl = new TransformGroup();
    Transform3D trns = new Transform3D();
    // rotZ replaces the matrix with a quarter turn, laying this bar along x. Both bars are
    // centered on the origin, so they cross at their midpoints.
    trns.rotZ(Math.PI/2);
    horCyl.setTransform(trns);
    plusCylHor = new Cylinder(radius/20, radius/1.5f);
    horCyl.addChild(plusCylHor);
    plus.addChild(horCyl);
    addChild(plus);
    
    // label
    TransformGroup label = new TransformGroup();
    Transform3D labelTrans = new Transform3D();
    labelTrans.setTranslation(new Vector3f(radius/5, -radius/5, -radius/10));
    labelTrans.setScale(radius/1.2f);
    label.setTransform(labelTrans);
    Font3D font3d = new Font3D(new Font("TimesRoman", Font.PLAIN, 1), new FontExtrusion());
    Text3D textGeom2 = new Text3D(font3d, "Q");
    text = new Shape3D(textGeom2);
    label.addChild(text);
    addChild(label);
  }
  
  private void createAppearance() {    
    Appearance ap = new Appearance();
    
    ColoringAttributes ca = new ColoringAttributes(Main.red, ColoringAttributes.NICEST);
    ap.setColoringAttributes(ca);
    
    Material mat = new Material(Main.red, Main.black, Main.red, Main.white, 70f);
    ap.setMaterial(mat);

    plusCylVert.setAppearance(ap);
    plusCylHor.setAppearance(ap);
    text.setAppearance(ap);
  }
}
