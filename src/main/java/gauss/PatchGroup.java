package gauss;

import java.util.Collection;

import javax.media.j3d.Group;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3f;

import shapes.Arrow;
import shapes.MyPatch;

/**
 * This class represents one piece of a discretized surface. It groups the
 * triangles that compose the current piece
 */

public class PatchGroup extends TransformGroup {

  //The triangular patch 
  protected MyPatch	   patch;
  
  //A flag to identify objects of class PatchGroup.
  	public static final Integer CLASS_ID = new Integer(14321211); 
  	
  //Number of arrows associated with the patch this object represents.
	protected int nArrows;
	
	//Area arrow. 
	Arrow areaArrow;

  /**
   * Constructor. Generates a patch using the corresponding Patch constructor.
   */

  public PatchGroup(Collection<Point3f>  coords) {
    // The patch is the only child added here. The arrows go into Main's object group, not under
    // this node.
    patch = new MyPatch(coords);
      addChild(patch);
      // Lets a pick result report this group, so PickHighlightBehavior can fetch it with
      // getNode(TRANSFORM_GROUP).
      setCapability(ENABLE_PICK_REPORTING);
      setCapability(ALLOW_CHILDREN_WRITE);
      setCapability(ALLOW_CHILDREN_EXTEND);
      // PickHighlightBehavior compares this user data with CLASS_ID by reference, so it must be
      // the constant object itself, not an equal Integer.
      setUserData(CLASS_ID);
      nArrows = 0; //Inicialmente no arrows.
  }

  /**
   * Returns a pointer to the patch involved 
   */

  public MyPatch getPatch() 
  {
      return patch;
  }
  /**
   *  Generates an arrow representing the field vector.
   * @param main
   */
  public void createArrowField(Main main)
  {
	  // nArrows counts arrows: 0 means none, 1 means field arrow only, 2 means field and area
	  // arrows.
	  if (nArrows == 0) //Create arrow only if there are no arrows in this object.
	  {
		  // The arrow is attached to Main's group, so it is not a child of this PatchGroup.
		  Group objGroup = main.getObjGroup1();
		  //.Generates the arrow representing the field vector.
		  Arrow fieldArrow = new Arrow(patch.getCenter(), true, true);
		  objGroup.addChild(fieldArrow);
		  nArrows++;
	  }
  }
  
  /**
   * Creates arrow that represents the surface. 
   * Only creates the arrow if it doesn't exist.
   * @param main
   * 
   */
  public void createArrowArea(Main main)
  {
	  // Case: There is currently a field arrow but no area arrow.
	  if (nArrows == 1)
	  {
		  // The area arrow is kept in a field so removeAreaArrow can hide it later.
		  Group objGroup = main.getObjGroup1();
		  //.Generates the arrow representing the area vector.
		  areaArrow = new Arrow(patch.getCenter(), false, true);
		  objGroup.addChild(areaArrow);
		  nArrows++;
		  
	  }// Case: There are both, field and area arrows, but the area arrow is hidden.
	  else if (nArrows == 2) //.Make visible the area arrow.
		  areaArrow.setVisible(true);
      else {
      //Case: There are no field arrow (nArrows=0).
    	  createArrowField(main);
    	  // Starting from 0, createArrowField raises nArrows to 1, so this recursive call takes
    	  // the first branch and adds the area arrow.
    	  createArrowArea(main);
      }
  }
  /**
   *  Hides the arrow that represents an area vector.
   * @param main
   */
  public void removeAreaArrow(Main main)
  {
	  // The arrow is only hidden and stays in the scene graph. The count stays at 2, so
	  // createArrowArea shows this arrow again. A patch without an area arrow has nothing to hide.
	  if (areaArrow != null)
		  areaArrow.setVisible(false);
  }
  
  /**
   *  Creates the area and electric field arrows if the patch has no arrows yet.
   * @param main
   */
  public void createArrows(Main main) {
    // Both arrows are built without labels, unlike those from createArrowField and
    // createArrowArea.
    if (nArrows == 0)
    {  	
      Group objGroup = main.getObjGroup1();
      //.Generates the arrow representing the area vector.
      areaArrow = new Arrow(patch.getCenter(), false, false);
      objGroup.addChild(areaArrow);
      //.Generates the arrow representing the electric field vector.
      objGroup.addChild(new Arrow(patch.getCenter(), true, false));
      // With the count at 2, later calls to createArrows and createArrowField add nothing.
      nArrows = 2;
    }
  }

  /**
   * Returns the center of the patch 
   */

  public Point3f getCenter() 
  {
      return patch.getCenter();
  }

  /**
   * Sets the cull face of the current patch 
   */

  public void setCullFace(int mode)
  {
      patch.setCullFace(mode);
  }

  /** 
   * Highlights this patch. 
   * Creates the area and field arrows first if the patch has none yet.
   */
  
  public void highlight(boolean isHighlighted, Main main) 
    {
	  // Arrows are only created on the first call. Later calls just change the highlight.
	  createArrows(main);
      patch.highlight(isHighlighted);
    }
}
