/*
 * Turns a collection of points into one pickable patch: exactly four points become a quad, and any
 * other count becomes a triangle fan around their average point, which getCenter returns. The
 * appearance starts in patchColor and gets write capabilities, so highlight can later swap its
 * colours on a live shape, and setCullFace changes its culling.
 */
package shapes;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import gauss.Main;

import java.util.Collection;
import java.util.Iterator;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import utils.MyMath;

public class MyPatch extends Shape3D {
  Appearance voAppearance;
  Point3f center;
  
  public MyPatch(Collection<Point3f> coords) {
    GeometryArray voGeometry = createGeometry(coords);
    // Geometry picking, as PickTool.GEOMETRY does, needs intersection tests allowed on the
    // geometry.
    voGeometry.setCapability(GeometryArray.ALLOW_INTERSECT);
    // The appearance is kept so highlight and setCullFace can edit it later.
    voAppearance = createAppearance();
    
    setGeometry(voGeometry);
    setAppearance(voAppearance);
  }
  
  private GeometryArray createGeometry(Collection<Point3f> coords) {
    // Only exactly four points make a quad; any other count, three included, becomes a triangle
    // fan.
    if (coords.size() == 4)
      return createQuadGeometry(coords); 
    else
      return createTriangleFanGeometry(coords);
  }

  private GeometryArray createQuadGeometry(Collection<Point3f> points) {
    center = MyMath.averagePoint(points);
    GeometryInfo geo = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    Iterator<Point3f> itt = points.iterator();
    // Points keep the collection's iteration order, which sets the quad's winding and so which
    // side is its front.
    Point3f[] coords = new Point3f[points.size()];
    int i = 0;
    while (itt.hasNext()) {
      coords[i++] = itt.next();
    }
    geo.setCoordinates(coords);

    NormalGenerator normGen = new NormalGenerator();
    normGen.generateNormals(geo);
    return geo.getGeometryArray();
  }

  private GeometryArray createTriangleFanGeometry(Collection<Point3f> points) {
    center = MyMath.averagePoint(points);
    // For 8 points N is 10: index 0 holds the center, 1 to 8 the points, and 9 repeats the first
    // point so the fan closes.
    int N = points.size() + 2;  // + center & last point to finish circle
    GeometryInfo geo = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
    int[] stripCounts = new int[1];
    stripCounts[0] = N;
    geo.setStripCounts(stripCounts);
    Point3f[] coords = new Point3f[N];
    int i = 0;
    coords[i++] = center;
    Iterator<Point3f> itt = points.iterator();
    while (itt.hasNext()) {
      Point3f point = itt.next();
      if (i == 1)
        coords[N-1] = point;  // last one is same as first one
      coords[i++] = point;
    }
    geo.setCoordinates(coords);
    NormalGenerator normGen = new NormalGenerator();
    normGen.generateNormals(geo);
    return geo.getGeometryArray();

  }

  private Appearance createAppearance() {
    Appearance ap = new Appearance();

    Color3f objColor = ElectricFieldPatched.patchColor;
    
    ColoringAttributes ca = new ColoringAttributes(objColor, 
        ColoringAttributes.FASTEST);
    // Write capabilities on colour and material, plus read capabilities on the appearance, let
    // highlight change colours after the shape is live.
    ca.setCapability(ColoringAttributes.ALLOW_COLOR_WRITE);
    ap.setColoringAttributes(ca);

    Material mat = new Material(objColor, Main.black, objColor, objColor,
        95.0f);
    mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
    ap.setMaterial(mat);
    
    PolygonAttributes pa = new PolygonAttributes();
    pa.setCapability(PolygonAttributes.ALLOW_MODE_READ);
    pa.setCapability(PolygonAttributes.ALLOW_MODE_WRITE);
    // Front faces are culled and back faces get flipped normals, so the back side is drawn and lit
    // as if it faced the viewer.
    pa.setCullFace(PolygonAttributes.CULL_FRONT);
    pa.setBackFaceNormalFlip(true);
    ap.setPolygonAttributes(pa);

    ap.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
    ap.setCapability(Appearance.ALLOW_MATERIAL_READ);
    ap.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);

    return ap;
  }

  /**
   * Switches flat, ambient, diffuse and specular colour together between patchColor2 and
   * patchColor; emission stays black.
   */
  public void highlight(boolean isHighlighted) {
    Color3f currObjColor;
    
    if (isHighlighted)
      currObjColor = ElectricFieldPatched.patchColor2;
    else
      currObjColor = ElectricFieldPatched.patchColor;

    ColoringAttributes ca = voAppearance.getColoringAttributes();
    ca.setColor(currObjColor);

    Material material = voAppearance.getMaterial();
    material.setAmbientColor(currObjColor);
    material.setDiffuseColor(currObjColor);
    material.setSpecularColor(currObjColor);
  }

  public Point3f getCenter() {
    return center;
  }
  
  /**
   * Mode is a PolygonAttributes CULL_ constant and replaces the CULL_FRONT set in
   * createAppearance.
   */
  public void setCullFace(int mode) {
    PolygonAttributes pa = voAppearance.getPolygonAttributes();
    pa.setCullFace(mode);
  }
  

}
