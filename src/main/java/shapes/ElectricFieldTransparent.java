/*
 * A sphere primitive of the given radius, either opaque in patchColor2 with matching specular
 * light, or blue and half transparent with white highlights.
 */
package shapes;

import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

public class ElectricFieldTransparent extends Sphere {
  Color3f blue = new Color3f(0.15f, 0.15f, 0.7f);
  Color3f green = new Color3f(0.15f, 0.7f, 0.15f);
  Color3f black = new Color3f(0f, 0f, 0f);
  Color3f white = new Color3f(1f, 1f, 1f);
 
  public ElectricFieldTransparent(float radius) {
    // The one-argument form builds the transparent blue sphere.
    this(false, radius);
  }
  
  public ElectricFieldTransparent(boolean isOpaque, float radius) {
    super(radius, 3, 52); 
    
    Appearance appearance = new Appearance();
    
    Color3f objColor;
    Color3f specularColor;
    if(isOpaque) {
      objColor = ElectricFieldPatched.patchColor2; 
      specularColor = objColor;
    } else {
      objColor = blue;
      specularColor = white;
      
      // Transparency 0.5 with FASTEST, the cheapest blending mode the renderer offers.
      TransparencyAttributes trAttr = new TransparencyAttributes(
          TransparencyAttributes.FASTEST, 0.5f);
      appearance.setTransparencyAttributes(trAttr);
    } 

    ColoringAttributes ca = new ColoringAttributes(objColor,  
        ColoringAttributes.NICEST);
    appearance.setColoringAttributes(ca);

    // Ambient and diffuse use objColor, emission is black, and shininess 95 gives a tight
    // highlight.
    Material mat = new Material(objColor, black, objColor, 
        specularColor, 95.0f); 
    appearance.setMaterial(mat);
    
    setAppearance(appearance);
    
  }

}
