/*
 * Draws an arrow exactly `radius` long: a thin cylinder bar for 95% of it, a cone head for the
 * rest, a small sphere at the tail and an extruded "R" label. The tail sits at the origin and the
 * whole arrow is tipped -45 degrees about z. All parts share barsAppearance, so createAppearance
 * or setAppearance recolours the arrow at once. The constructor sets up the transform, then the
 * geometry, then the colours.
 */
package shapes;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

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
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class RadiusArrow extends TransformGroup {
  float barHeight;              //Height of the bar
  float barRadius;              //Radius of the bar
  /**
   * The cone takes the 5% of the radius the bar leaves, so bar plus cone equals the radius.
   */
  float coneHeight;
  float coneRadius;
  float sphereRadius;
  
  Appearance barsAppearance;
 
  public RadiusArrow(float radius) {
    // For radius 1: the bar is 0.95 long and 0.01 thick, the cone 0.05 long with base radius 0.03,
    // and the tail sphere has radius 0.015.
    barRadius = radius*0.01f;
    barHeight = radius*.95f;                //95% of the radius
    coneHeight = radius - barHeight;
    coneRadius = barRadius*3f;
    sphereRadius = barRadius*1.5f;
    
    // One Appearance object shared by every part, so changing its components recolours the whole
    // arrow.
    barsAppearance = new Appearance();
    
    TransformGroup group = setupTransforms();
    createGeometry(group);
    createAppearance();
  }
  
  private TransformGroup setupTransforms() {
    TransformGroup group = new TransformGroup();
    
    Transform3D rotYTransform = new Transform3D();
    Transform3D rotZTransform = new Transform3D();
    
    
    // Turning -pi/4 about z tips the arrow from +y toward +x.
    rotZTransform.setRotation(
        new AxisAngle4f(0.0f, 0.0f, 1f, -(float)Math.PI/4f));

                        //Translate in the Y direction so that when we rotate
                        //around the Z axis, we don't rotate around the 
                        //coordinate (0.0, 0.0, 0.0)
    Transform3D translateTransform = new Transform3D();
    translateTransform.setTranslation(
                          new Vector3f(0.0f,barHeight/2,0.0f));
    // rotYTransform is still identity, so this is just the lift of half a bar; the z rotation in
    // the next product is applied after it.
    rotYTransform.mul(translateTransform);
    
    rotZTransform.mul(rotYTransform);
    group.setTransform(rotZTransform);
    
    this.addChild(group);                        // add TG
    return group;
  }
  
  
  /**
   * Builds a V of two short bars, each 9% of the bar length, tilted 45 degrees about z from a
   * shared end at the origin; the second is a copy scaled by (1, -1, -1), which is a half turn
   * about x.
   */
  private TransformGroup getArrowEnd2() {
    TransformGroup endGroup =  new TransformGroup();
    
 
    float bar2Height =barHeight*0.09f;        // Length of arrow head bar
    Transform3D rotation = new Transform3D();
    rotation.setRotation( new AxisAngle4f(0.0f, 0.0f, 1f, (float)Math.PI/4f));
    TransformGroup bar2Group = new TransformGroup();
    Transform3D bar2Trans = new Transform3D();

    bar2Trans.setTranslation(
                          new Vector3f(0.0f,bar2Height/2f,0.0f));
      rotation.mul(bar2Trans);
 
    bar2Group.setTransform(rotation);
    Cylinder bar2 = new Cylinder(this.barRadius, bar2Height);
    bar2.setAppearance(barsAppearance);
    bar2Group.addChild(bar2);
    
    endGroup.addChild(bar2Group);
       
    Transform3D invert = new Transform3D();
    invert.setScale(new Vector3d(1, -1, -1));
    TransformGroup bar3Group = new TransformGroup();
    // cloneTree makes a separate copy because a scene graph node can have only one parent.
    bar3Group.addChild(bar2Group.cloneTree());
    bar3Group.setTransform(invert);
    endGroup.addChild(bar3Group);
 
    return endGroup;
  }
  
  private TransformGroup createArrowEnd() {        
      TransformGroup group = new TransformGroup();
      Cone cone = new Cone(coneRadius, coneHeight);
      cone.setAppearance(barsAppearance);
      group.addChild(cone);
      return group;
    }
  
  private TransformGroup createArrowStart() {        
    TransformGroup group = new TransformGroup();
    Sphere sphere = new Sphere(sphereRadius);
    sphere.setAppearance(barsAppearance);
    group.addChild(sphere);
    return group;
  }
  
  private TransformGroup createLabel() {
    TransformGroup textGroup = new TransformGroup();
   
    Transform3D textTrans = new Transform3D();
    // The font is 1 unit high, so this scale makes the letter 0.16 of the bar length, 0.152 for
    // radius 1.
    textTrans.setScale(barHeight*0.16f);
   
    textGroup.setTransform(textTrans);
    
    Font3D font3d = new Font3D(new Font("TimesRoman", Font.PLAIN, 1),
                                new FontExtrusion());
    Text3D textGeom2 = new Text3D(font3d, "R");
    
    Shape3D text = new Shape3D(textGeom2);
    text.setAppearance(barsAppearance);
    textGroup.addChild(text);
    return textGroup;
  }
  
  private void addLabel(TransformGroup objGroup) {
    TransformGroup textGroup = new TransformGroup();
    
    Transform3D textRotation = new Transform3D(); 
    // The offset is applied first in the label's frame, then the quarter turn about z, so the text
    // runs along the bar beside its midpoint.
    textRotation.rotZ((float)Math.PI/2f);
    Transform3D textTranslation = new Transform3D();
    textTranslation.setTranslation(new Vector3f(0f, barRadius*3f, -barRadius));
    textRotation.mul(textTranslation);
    
    textGroup.setTransform(textRotation);
    TransformGroup label = createLabel();
    textGroup.addChild(label);
    objGroup.addChild(textGroup);

  }
  
  
  
  private void createGeometry(TransformGroup group) {
    TransformGroup bar1Group = new TransformGroup();
    Transform3D bar1Trans = new Transform3D();
    bar1Trans.setRotation( new AxisAngle4f(0.0f, 0.0f, 1f, (float)Math.PI/2f));

    Cylinder bar1 = new Cylinder(this.barRadius, this.barHeight);
    bar1.setAppearance(barsAppearance);

    bar1Group.addChild(bar1);
    group.addChild(bar1Group);

    
    TransformGroup endCone = createArrowEnd();
    Transform3D endConeT = new Transform3D();
    // The cone is centred on its own origin, so lifting it by half the bar plus half the cone puts
    // its base on the bar's top end and its tip at the full radius.
    endConeT.setTranslation(new Vector3f(0, barHeight/2 + coneHeight/2, 0));
    endCone.setTransform(endConeT);
    group.addChild(endCone);
    
    TransformGroup beginSphere = createArrowStart();
    Transform3D beginSphereT = new Transform3D();
    // The tail sphere sits on the bar's lower end, which the outer lift places at the arrow's
    // origin.
    beginSphereT.setTranslation(new Vector3f(0, -barHeight/2, 0));
    beginSphere.setTransform(beginSphereT);
    group.addChild(beginSphere);
    
    addLabel(group);

  }
 
  /**
   * Copies four components into the shared appearance instead of replacing it, so every part
   * already holding barsAppearance takes them; the other components of ap are ignored.
   */
  public void setAppearance(Appearance ap) {
    barsAppearance.setColoringAttributes(ap.getColoringAttributes());
    barsAppearance.setMaterial(ap.getMaterial());
    barsAppearance.setPolygonAttributes(ap.getPolygonAttributes());
    barsAppearance.setTransparencyAttributes(ap.getTransparencyAttributes());
  }
  
  public void createAppearance() {
    // Dark blue with white specular and shininess 25, a broader highlight than the patches' 95.
    Color3f objColor = new Color3f(0f, 0f, 0.7f);
    ColoringAttributes ca = new ColoringAttributes(objColor, 
        ColoringAttributes.FASTEST);
    
    barsAppearance.setColoringAttributes(ca);

    Material mat = new Material(objColor, Main.black, objColor, 
        Main.white, 25.0f); 
    barsAppearance.setMaterial(mat);

  }
    
}
