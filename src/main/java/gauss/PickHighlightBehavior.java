package gauss;

import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.TransformGroup;

import shapes.ElectricFieldPatched;

public class PickHighlightBehavior extends PickMouseBehavior 
{
	private TransformGroup currentTG;
	ElectricFieldPatched eField;
	/**
	* A flag indicanting whether to proceed with
	* the actions (with out ignoring any mouse click events).<br>
	* If false, any pick operation is ignored 
	*/
	boolean isPickable;
	
	public PickHighlightBehavior(BranchGroup root, Canvas3D canvas, Bounds bounds, ElectricFieldPatched _eField) 
	{      
		// PickMouseBehavior takes the canvas first, so the order differs from this constructor's
		// parameters.
		super(canvas, root, bounds);
		// A Java 3D behavior only runs while its scheduling bounds intersect the view's activation
		// volume.
		setSchedulingBounds(bounds);
		eField = _eField;
		isPickable = true;
	}

	public PickHighlightBehavior(BranchGroup root, Canvas3D canvas,
	                             Bounds bounds, int pickMode, ElectricFieldPatched _eField) 
	{
		super(canvas, root, bounds);
		setSchedulingBounds(bounds);
		setMode(pickMode);
		eField = _eField;
		isPickable = true;
	}

	public void updateScene(int xpos, int ypos) 
	{
		TransformGroup tg = null;
		
		// While picking is off, every click is dropped before any pick is made.
		if(!isPickable)
			return;
		/*
		* If left button clicked pick the object and highlight it
		* Otherwise regain control
		*/
		if (!mevent.isMetaDown()&&!mevent.isAltDown()) 
		{
			pickCanvas.setShapeLocation(xpos, ypos);
			PickResult pr = pickCanvas.pickClosest();
			if (pr != null && (tg = (TransformGroup)pr.getNode(PickResult.TRANSFORM_GROUP)) != null) 
			{
				// The == compares Integer identity and matches only the shared PatchGroup.CLASS_ID
				// object.
				if(tg.getUserData()instanceof Integer)
					if(tg.getUserData() == PatchGroup.CLASS_ID)
					{
						//Click is made on an area element (patch).
						PatchGroup patchGroup = (PatchGroup)tg;
						eField.select(patchGroup);
					}
				// This is recorded for any TransformGroup hit, whether or not it is a patch.
				currentTG = tg;
			}
		}
	}
	
	/**
	* Sets picking on/off. true = pickable
	*/
	public void setPickable(boolean _isPickable) 
	{
		isPickable = _isPickable;
	}
  
}
