/*
 * Java 3D interpolator that highlights patches in order as its Alpha rises, lighting every patch
 * up to index floor((size-1)*alpha). highlightedPatches remembers how far it has got, so each
 * patch is highlighted once. When all patches are lit, it makes node 1 visible through Main and
 * disables itself.
 */
package gauss;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.Interpolator;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnElapsedFrames;

//Interpolador para animar la apariencia de los pedazos
public class HighlightInterpolator extends Interpolator{

	int currPatch;
	Vector<PatchGroup> patches;
	int highlightedPatches;
	int patchesToHighlight;
	Main main;
	
	public HighlightInterpolator(Alpha alpha, Vector<PatchGroup> patches, Main main) {
		super(alpha);
		this.patches=patches;
		currPatch=0;
		this.main=main;
		highlightedPatches=0;
		// This is the last index: with 5 patches it is 4, so alpha 0.5 lights indices 0 to 2.
		patchesToHighlight=(patches.size()-1);
	}
    private float prevAlphaValue = Float.NaN;
    private WakeupCriterion passiveWakeupCriterion =
        new WakeupOnElapsedFrames(0, true);
	
	@Override
	public void processStimulus(Enumeration criteria) {
		
		//solo recalcula cuando cambia el valor de alpha
        WakeupCriterion criterion = passiveWakeupCriterion;
        Alpha alpha = getAlpha();
        
        if (alpha != null) {
            float value = alpha.value();
            // Skips recomputing when alpha has not changed, such as while it is paused.
            if (value != prevAlphaValue) {
                computeTransform(value);
                prevAlphaValue = value;
            }

            // Keeps waking every frame while alpha runs, and otherwise falls back to the passive
            // wakeup.
            if (!alpha.finished() && !alpha.isPaused()) {
                criterion = defaultWakeupCriterion;
            }
        }
            
        wakeupOn(criterion);

	}
	
	public void computeTransform(float alphaValue) {
		int lastRectToHighlight= (int) Math.floor(patchesToHighlight*alphaValue);
		for(int i=highlightedPatches;i<=lastRectToHighlight;i++){
			patches.get(i).highlight(true,main);
			highlightedPatches++;
		}
		if(highlightedPatches>patchesToHighlight){
			main.setNodeVisible(1);
			setEnable(false);//todos los pedazos prendidos => nos apagamos
		}
		
	}

}
