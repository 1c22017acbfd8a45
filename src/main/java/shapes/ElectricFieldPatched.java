/*
 * Builds a sphere of radius `radius` out of PatchGroup tiles made from GenPatches coordinate
 * rings. It makes a cap from the first ring, quads between ring pairs and a cap from the last
 * ring, adds each as a child and keeps it in `patches`. A PickHighlightBehavior is added first and
 * stays unpickable until setEnablePick(true); select then stores the chosen patch in currPatch,
 * adds its arrows and highlight, and turns the object toward it. centerViewAtSquare, zoomOut,
 * zoomOutSimple and highlightEverything each read the current transform of parent.getObjGroup1()
 * as their first knot and attach a one-shot Alpha and interpolator that animate it to a target
 * pose.
 */
package shapes;

import com.sun.j3d.utils.picking.PickTool;

import gauss.EnableNext;
import gauss.HighlightInterpolator;
import gauss.Main;
import gauss.PatchGroup;
import gauss.PickHighlightBehavior;

import java.awt.Color;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.PositionInterpolator;
import javax.media.j3d.RotPosScalePathInterpolator;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

import utils.GenPatches;
import utils.MyMath;

public class ElectricFieldPatched extends BranchGroup {
  /**
   * patchColor is the normal colour of each MyPatch; patchColor2 is its highlight colour and the
   * colour of the opaque ElectricFieldTransparent.
   */
  public final static Color3f patchColor = new Color3f(new Color(96, 96, 234));
  public final static Color3f patchColor2 = new Color3f(new Color(102, 255, 102));
  /**
   * Ring count and minimum segments per ring passed to GenPatches; together they decide how many
   * patches genPatches builds.
   */
  final static int rings = 8;
  final static int minSegments = 8;
  
  /**
   * Filled by genPatches in build order: first cap, then the quads band by band, then the last
   * cap; highlightEverything hands this whole list to HighlightInterpolator.
   */
  Vector<PatchGroup> patches; 
  Main parent;
  float radius;
  float zoomScale = 1.6f;

  HighlightInterpolator highlight;           
  Alpha highlightAlpha;
  /**
   * Set by select and reset to null by zoomOut; centerViewAtSquare(), createAreaArrow and
   * removeAreaArrow dereference it, so they need a select since the last zoomOut.
   */
  PatchGroup currPatch;
  PickHighlightBehavior pickHighlight;
  Canvas3D canvas;
  
  public ElectricFieldPatched(float _radius, Canvas3D _canvas, Main _parent) {
    radius = _radius;
    canvas = _canvas;
    parent = _parent;
    // Unit sphere at the origin used as the pick behavior's bounds; the animations below use the
    // same unit bounds for scheduling.
    BoundingSphere bounds = new BoundingSphere(new Point3d(0.,0.,0.), 1.);

    pickHighlight =  new PickHighlightBehavior(this, canvas, bounds,
        PickTool.GEOMETRY, this);
    // Picking starts off; setEnablePick switches it on when patch selection is wanted.
    pickHighlight.setPickable(false);
    addChild(pickHighlight);
    
    // Lets children be added after this group is live, which highlightEverything relies on when it
    // attaches its interpolator group.
    this.setCapability(ALLOW_CHILDREN_EXTEND);
  
    genPatches();

  }

  private void genPatches() {
    GenPatches gen = new GenPatches(radius, rings, minSegments);
    Vector<Point3f>[] points = gen.getCoords();
    // Initial capacity only: two caps plus the size of each even-indexed ring from index 2; the
    // Vector still grows if more patches are added.
    int nPatches = 2;
    for(int i=2; i < points.length; i+=2) 
      nPatches += points[i].size();
    patches = new Vector<PatchGroup>(nPatches+1);
    
    // Only this first cap is switched to back-face culling; the other patches keep the culling
    // their PatchGroup starts with.
    PatchGroup group = new PatchGroup(points[0]);
    group.setCullFace(PolygonAttributes.CULL_BACK);
    addChild(group);
    patches.add(group);
    
    // Rings are used in pairs (1,2), (3,4) and so on; ring i+1 is indexed with the same j, so it
    // must have at least as many points as ring i.
    for(int i=1; i<points.length-1; i+=2) {
      int vectorSize = points[i].size();
      Vector<Point3f> patchCoords = new Vector<Point3f>(4);
      // setSize creates four null slots so set() can write indices 0 to 3; the same Vector is
      // refilled for every patch in the band.
      patchCoords.setSize(4);
      for(int j=0; j<vectorSize; j++) {
        // For a ring of 8 points, j = 7 pairs index 7 with index 0, which closes the band.
        if( j == vectorSize-1 ) {                  //Connect beginning with end:
          patchCoords.set(1, points[i].get(0));
          patchCoords.set(2, points[i+1].get(0));
        } else {
          patchCoords.set(1, points[i].get(j+1));
          patchCoords.set(2, points[i+1].get(j+1));
        }
        // Corners run ring i at j, ring i at j+1, ring i+1 at j+1, ring i+1 at j, giving each quad
        // the same winding.
        patchCoords.set(0, points[i].get(j));
        patchCoords.set(3, points[i+1].get(j));
        
        group = new PatchGroup(patchCoords);
        addChild(group);
        patches.add(group);
      } 
    }

    group = new PatchGroup(points[points.length-1]);
    addChild(group);
    patches.add(group);
   
  }
  
  /**
   * Slides a Banner across objGroup0 and runs HighlightInterpolator over all patches, both on one
   * 7000 ms Alpha so they stay in step, then starts zoomOut's own 6000 ms motion at about the same
   * moment.
   */
  public void highlightEverything() {
      Banner banner = new Banner();
      parent.getObjGroup0().addChild(banner);
      BoundingSphere bounds = new BoundingSphere(new Point3d(0.,0.,0.), 1.);
      Alpha highlightAlpha = 
        new Alpha(1, 7000);
      parent.addAnimation(highlightAlpha);
      // With an identity axis transform the banner group moves along x from 2.0 to -4.19 as alpha
      // goes from 0 to 1.
      PositionInterpolator posInt = new PositionInterpolator(
          highlightAlpha, banner.getSlidingGroup(),
          new Transform3D(), 2.0f, -4.19f);
      posInt.setSchedulingBounds(bounds);
      BranchGroup labelGroup = new BranchGroup();
      labelGroup.addChild(posInt);
      parent.getObjGroup0().addChild(labelGroup);
      
      HighlightInterpolator highlight = new HighlightInterpolator(
          highlightAlpha, patches, parent);
      highlight.setSchedulingBounds(bounds);
      BranchGroup highlightGroup = new BranchGroup();
      highlightGroup.addChild(highlight);
      addChild(highlightGroup);
      
      // Setting the start time to now makes the one-shot Alpha run from this moment rather than
      // from its default start time.
      highlightAlpha.setStartTime(new Date().getTime());
      zoomOut();  
  }
    
  /**
   * Uses currPatch, which is null before any select and after zoomOut.
   */
  public void centerViewAtSquare() {
    centerViewAtSquare(currPatch);
  }
  
  /**
   * Sets up an animation sequence that turns the object so that the
   * given patch faces the viewer and moves it in front of the viewer.
   * 
   * @param patch
   */
  public void centerViewAtSquare(PatchGroup patch) {
    // The object group's current rotation, translation and uniform scale become the first knot, so
    // the motion starts from wherever the object is now.
    TransformGroup objGroup = parent.getObjGroup1();
    Transform3D objGroupTrf = new Transform3D();
    Quat4f objGroupRotation = new Quat4f();
    Vector3f objGroupTranslation = new Vector3f();
    objGroup.getTransform(objGroupTrf);
    objGroupTrf.get(objGroupRotation, objGroupTranslation);
    double objGroupScale = objGroupTrf.getScale();
    
    /*
     * The target rotation is computed from the patch center in spherical
     * coordinates [r, theta, omega]: a rotation about the y axis by -theta
     * followed by a rotation about the x axis by pi/7-omega.
     */ 
    
    Point3f center = patch.getCenter();
    Point3f centerInSpherical = MyMath.cartToSpherical(center);
    // This local radius is the patch center's distance from the origin; it shadows the field and
    // sizes the target position below.
    float radius = centerInSpherical.x;
    float theta = centerInSpherical.y;
    float omega = centerInSpherical.z;
    
    Transform3D t1 = new Transform3D(); t1.rotX((float)Math.PI/7 - omega);
    Transform3D t2 = new Transform3D(); t2.rotY(-theta);
    t1.mul(t2);
    Quat4f quat = new Quat4f();
    t1.get(quat);
  
    long alphaDuration = 2000;
    // One loop of 2000 ms, registered with Main through addAnimation.
    Alpha alpha = new Alpha(1, alphaDuration);
    parent.addAnimation(alpha);
    
    Transform3D trns = new Transform3D();
    BoundingSphere bSphere = new BoundingSphere(new Point3d(0.,0.,0.), 1.);
    
    int nKnots = 2;
    float[] knots = new float[nKnots];
      knots[0] = 0;  knots[1] = 1;
    Point3f[] positions = new Point3f[nKnots];
      positions[0] = new Point3f(objGroupTranslation.x, 
          objGroupTranslation.y, objGroupTranslation.z);
      // Target lowers the object by 1.1 and moves it toward the viewer by 1.4 times the patch
      // distance; a center at distance 1 gives (0, -1.1, 1.4).
      positions[1] = new Point3f(0f, -radius*1.1f, (radius*1.4f));
    float[] scales = new float[nKnots];
      // Scale is equal at both knots, so only rotation and position change.
      scales[0] = (float)objGroupScale;
      scales[1] = (float)objGroupScale;
    Quat4f[] quats = new Quat4f[nKnots];
      quats[0] = objGroupRotation;
      quats[1] = quat;
      
    RotPosScalePathInterpolator interp = 
           new RotPosScalePathInterpolator(alpha, objGroup, trns,
                                           knots, quats, positions, scales);
    
    interp.setSchedulingBounds(bSphere);
    // Each call hangs a new BranchGroup with its interpolator under the object group.
    BranchGroup bgroup = new BranchGroup();
    bgroup.addChild(interp);
    objGroup.addChild(bgroup);
    
    Date now = new Date();
    alpha.setStartTime(now.getTime());
    // Re-enables the next step once the 2000 ms animation has ended. The timer's thread is a
    // daemon, so it never keeps the program from exiting.
    EnableNext eNext = new EnableNext(parent);
    Timer timer = new Timer(true);
    // setStartTime has already read the time, so moving now ahead by 2000 ms only sets when
    // EnableNext runs, which is the moment the animation ends.
    now.setTime(now.getTime() + alphaDuration);
    timer.schedule(eNext, now);
  }
  
  /**
   * Animates the object group over 6000 ms through three knots: at 30% (1800 ms) it reaches a
   * third of its translation, scale 0.65 and topRotXQuat; at the end it sits at (0, -0.1, 0) with
   * bottomRotXQuat. A start of (0, -1.1, 1.4) gives a middle knot of about (0, -0.37, 0.47).
   */
  public void zoomOut() {
    TransformGroup objGroup = parent.getObjGroup1();
    Transform3D objGroupTrf = new Transform3D();
    Quat4f objGroupRotation = new Quat4f();
    Vector3f objGroupTranslation = new Vector3f();
    objGroup.getTransform(objGroupTrf);
    objGroupTrf.get(objGroupRotation, objGroupTranslation);
    double objGroupScale = objGroupTrf.getScale();
    
    // Keeps the current y and w of the rotation but sets x to 0.2 and z to 0.
    Quat4f topRotXQuat = new Quat4f(0.2f, objGroupRotation.y, 
        0f, objGroupRotation.w);
    Quat4f bottomRotXQuat = new Quat4f(-0.1f, -0f, 0f, 0.38268343f);
    
    Alpha alpha = new Alpha(1, 6000);
    parent.addAnimation(alpha);
    
    Transform3D trns = new Transform3D();
    BoundingSphere bSphere = new BoundingSphere(new Point3d(0.,0.,0.), 1.);
  
    int nKnots = 3;
    float[] knots = new float[nKnots];
      knots[0] = 0;  knots[1] = 0.3f;  knots[2] = 1f;
    Point3f[] positions = new Point3f[nKnots];
      positions[0] = new Point3f(objGroupTranslation.x, 
          objGroupTranslation.y, objGroupTranslation.z);
      positions[1] = new Point3f(objGroupTranslation.x/3f, 
          objGroupTranslation.y/3f, objGroupTranslation.z/3f);
      
      positions[2] = new Point3f(0f, -0.1f, 0f);
    
    float[] scales = new float[nKnots];
      scales[0] = (float)objGroupScale;
      // Scale drops to 0.65 by the middle knot and holds there to the end.
      scales[1] = 0.65f;
      scales[2] = 0.65f;
      
    Quat4f[] quats = new Quat4f[nKnots];
      quats[0] = objGroupRotation;
      quats[1] = topRotXQuat;
      quats[2] = bottomRotXQuat;

    RotPosScalePathInterpolator interp = 
           new RotPosScalePathInterpolator(alpha, objGroup, trns,
                                           knots, quats, positions, scales);
    
    interp.setSchedulingBounds(bSphere);
    BranchGroup bgroup = new BranchGroup();
    bgroup.addChild(interp);
    objGroup.addChild(bgroup);
    
    // Clears the selection and disables the next step before the motion starts; centerViewAtSquare
    // later re-enables it through EnableNext.
    currPatch = null;
    parent.enableNext(false);
    alpha.setStartTime(new Date().getTime());
  }
  
  /**
   * Same turn as centerViewAtSquare but with pi/5 instead of pi/7, ending at (0, 0, -0.95) with
   * unchanged scale over 1500 ms, and with no EnableNext timer.
   */
  private void zoomOutSimple(PatchGroup patch) {
    TransformGroup objGroup = parent.getObjGroup1();
    Transform3D objGroupTrf = new Transform3D();
    Quat4f objGroupRotation = new Quat4f();
    Vector3f objGroupTranslation = new Vector3f();
    objGroup.getTransform(objGroupTrf);
    objGroupTrf.get(objGroupRotation, objGroupTranslation);
    double objGroupScale = objGroupTrf.getScale();
    
    /*
     * The target rotation is computed from the patch center in spherical
     * coordinates [r, theta, omega]: a rotation about the y axis by -theta
     * followed by a rotation about the x axis by pi/5-omega.
     */ 
    
    Point3f center = patch.getCenter();
    Point3f centerInSpherical = MyMath.cartToSpherical(center);
    float radius = centerInSpherical.x;
    float theta = centerInSpherical.y;
    float omega = centerInSpherical.z;
    
    float maxXAngle = (float)Math.PI/5f;
    Transform3D t1 = new Transform3D(); t1.rotX(maxXAngle - omega);
    Transform3D t2 = new Transform3D(); t2.rotY(-theta);
    t1.mul(t2);
    Quat4f quat = new Quat4f();
    t1.get(quat);
    
    Transform3D trns = new Transform3D();
    BoundingSphere bSphere = new BoundingSphere(new Point3d(0.,0.,0.), 1.);
  
    int nKnots = 2;
    float[] knots = new float[nKnots];
      knots[0] = 0;  knots[1] = 1f;
    float[] scales = new float[nKnots];
      scales[0] = (float)objGroupScale;
      scales[1] = (float)objGroupScale;
    Point3f[] positions = new Point3f[nKnots];
      positions[0] = new Point3f(objGroupTranslation.x, 
          objGroupTranslation.y, objGroupTranslation.z);
      positions[1] = new Point3f(0f, 0, -0.95f);
    Quat4f[] quats = new Quat4f[nKnots];
      quats[0] = objGroupRotation;
      quats[1] = quat;
    
    Alpha alpha = new Alpha(1, 1500);
    parent.addAnimation(alpha);
    
    RotPosScalePathInterpolator interp = 
           new RotPosScalePathInterpolator(alpha, objGroup, trns,
                                           knots, quats, positions, scales);
    
    interp.setSchedulingBounds(bSphere);
    BranchGroup bgroup = new BranchGroup();
    bgroup.addChild(interp);
    objGroup.addChild(bgroup);
    // The 400 ms offset holds the object still briefly after select has highlighted the patch.
    alpha.setStartTime(new Date().getTime() + 400);
  }
  
  /**
   * Order: scene 6 is set, the patch becomes currPatch, gets its arrow field and highlight, and
   * then the object turns toward it.
   */
  public void select(PatchGroup pg) {
    parent.setScene(6);
    currPatch = pg;
    pg.createArrowField(parent);
    pg.highlight(true, parent);
    zoomOutSimple(pg);
  }
  
  /**
   * Right-multiplies the steer transform by a half turn about y, so the turn acts in the group's
   * own frame before its existing transform.
   */
  private void initViewPosition(TransformGroup steerTG) {
    Transform3D t3d = new Transform3D();
    steerTG.getTransform(t3d);
    Transform3D toRot = new Transform3D();
    toRot.rotY(-Math.PI);
    t3d.mul(toRot);
    steerTG.setTransform(t3d);
  }
  
  public void setEnablePick(boolean isEnabled) {
    pickHighlight.setPickable(isEnabled);
  }
  
  public void createAreaArrow() {
    // Needs currPatch set by select; after zoomOut it is null.
    currPatch.createArrowArea(parent);
  }
  
  public void removeAreaArrow() {
    currPatch.removeAreaArrow(parent);
  }
  
}
