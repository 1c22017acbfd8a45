/*
 * A Java 3D applet that steps the user through numbered scenes showing a charged sphere, the field
 * sphere around it and patches on that field. setScene is the single entry point. It refuses to
 * run while any registered Alpha is running, clears the pause state and the animation list, runs
 * the destroy step of currScene, then the load step of the requested scene, and records the new
 * currScene. Scenes 1 to 4 discard the old SimpleUniverse and build a fresh graph through
 * createSceneGraphAux. Scenes 5 to 8 reuse the graph of scene 4 and only drive the patched field
 * held in eField and the equation buttons. The back and next buttons move currScene by one, unless
 * previousScene overrides the back target, and the pause button freezes the Alpha list and
 * navigation together.
 */
package gauss;

import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.Behavior;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.ScaleInterpolator;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import shapes.ElectricFieldPatched;
import shapes.ElectricFieldTransparent;
import shapes.RadiusArrow;
import shapes.charge.Charge;

public class Main extends javax.swing.JApplet {

    /**
     * Colour constants: blue is built from 8-bit AWT components, the others directly from floats
     * in the 0 to 1 range.
     */
    public final static Color3f blue = new Color3f(new Color(0x60, 0x60, 0xEA));
    public final static Color3f green = new Color3f(0.145f, 0.584f, 0.102f);
    public final static Color3f black = new Color3f(0f, 0f, 0f);
    public final static Color3f white = new Color3f(1f, 1f, 1f);
    public final static Color3f red = new Color3f(0.8f, 0.14f, 0.14f);
    public final static float scaleFactor = 0.58f;
    /**
     * Base radius of the charge sphere in scene units; scene 1 draws it at this size, and scenes 3
     * to 8 draw it times finalScaleFactor, so 0.232 * 0.2 gives 0.0464.
     */
    private final static float chargeRadius = 0.232f;
    /**
     * Base radius of the field sphere; scenes 3 to 8 use 2.146 * 0.2, about 0.429, which matches
     * the size scene 2 reaches when its shrink ends.
     */
    private final static float fieldRadius = 2.146f;
    private SimpleUniverse universe = null;
    /**
     * Zero means no scene is loaded, so destroyCurrScene matches no case on the first call; case 2
     * of setScene stores 1 or 3 here, never 2.
     */
    private int currScene; // identifies current scene
    Canvas3D canvas;
    private Timer scene2Timer;
    private Transform3D transformation;
    BranchGroup objRoot;
    TransformGroup objGroup0;
    TransformGroup objGroup1;
    /**
     * Scale that the shrink animation ends at; scenes 3 to 8 build their geometry at this size
     * directly, so they match the last frame of that animation.
     */
    private float finalScaleFactor = 0.2f;
    /**
     * Drives the scale interpolator of scene 2 and is also registered in animations, so it blocks
     * scene changes while it runs.
     */
    Alpha scene2Alpha;
    /**
     * Assigned only by loadScene4 when it rebuilds; scenes 5 to 8 call into it, so they depend on
     * the scene 4 graph having been built.
     */
    ElectricFieldPatched eField;
    /**
     * Holds the patched field as child 0 and the transparent field as child 1; setNodeVisible
     * picks between them.
     */
    Switch switchNode;
    /**
     * When it is -1, back goes to currScene - 1; otherwise back jumps straight to this scene,
     * which lets scenes 6 and 8 return to 5.
     */
    int previousScene;
    /**
     * Mouse behaviors of the current universe; createUniverse clears the list when it replaces the
     * universe.
     */
    List<Behavior> behaviors;
    /**
     * Alphas whose progress decides whether setScene may run and what the pause button acts on;
     * setScene empties it before every load.
     */
    List<Alpha> animations;
    /**
     * True only after the pause button actually paused something; resetPauseButton clears it on
     * every scene change.
     */
    boolean animationsPaused;
    boolean back_btn_enabled, next_btn_enabled; // contains state of back_btn and next_btn
                                                // before user clicked on pause_btn

    public void init() {
        // Must run first, because drawPanel, the buttons and textPanel used below are created
        // there.
        initComponents();
        currScene = 0; // no scenes exist yet
        previousScene = -1;
        animationsPaused = false;
        behaviors = new LinkedList<Behavior>();
        animations = new LinkedList<Alpha>();
        back_btn_enabled = true;
        next_btn_enabled = true;
        // Canvas3D needs a graphics configuration that Java 3D can render into; the preferred one
        // from SimpleUniverse meets that need.
        GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();
        canvas = new Canvas3D(config);
        // The canvas fills the centre of drawPanel's BorderLayout, and initComponents has already
        // placed the control strip at SOUTH.
        drawPanel.add("Center", canvas);
        // hide equation buttons
        patch_eq.setVisible(false);
        general_eq.setVisible(false);
        // set first scene
        setScene(1);
    }

    /**
     * Every scene that builds a graph gets a fresh universe. The previous universe is cleaned up
     * and its mouse behaviors are dropped first so that its scene graph is released.
     */
    public void createUniverse() {
        if (universe != null) {
            universe.cleanup();
            behaviors.clear();
        }
        universe = new SimpleUniverse(canvas); 
        // Set the viewing transform
        universe.getViewingPlatform().setNominalViewingTransform();
    }

    /**
     * Example: from scene 1, next calls setScene(2) with currScene 1. destroyScene1 re-enables
     * back, loadScene2(true) shrinks the sphere, and currScene becomes 3. A number outside 1 to 8
     * still runs the destroy step but loads nothing, and currScene stays unchanged.
     */
    public void setScene(int sceneNumber) {
        if (isAnimationRunning()) { // do not allow scene change while animations are running
            return;
        }
        resetPauseButton(); // marks pause button as unpressed if needed, and sets flag that animations not paused
        // The list is emptied before the new scene loads, so only the Alphas that this load
        // registers are checked from now on.
        removeAllAnimations(); // forgets the animations of the previous scene
        destroyCurrScene(); // destroy currently loaded scene
        try {
            switch (sceneNumber) {
                case 1:
                    loadScene1();
                    currScene = sceneNumber;
                    break;
                case 2: // resize
                    // Back from the shrunk view calls setScene(2) with currScene 3, so the sphere
                    // grows back to full size instead of shrinking again.
                    if (currScene == 3) {
                        loadScene2(false);
                        currScene = 1; // whenever next_btn is pressed, it will always move to next scene.
                                       // pressing back_btn in this case is the only way to go back without shrinking the sphere again.
                                       // so by setting currScene = 1, when the user presses next_btn, it will go to scene 2 instead of 3 again.
                        back_btn.setEnabled(false); // disables back button
                    } else {
                        // Shrinking leaves the scene at the state that loadScene3 builds
                        // statically, so currScene records 3, and next then goes to 4.
                        loadScene2(true);
                        currScene = 3;
                    }
                    break;
                case 3: // sphere with arrows and field
                    loadScene3();
                    currScene = sceneNumber;
                    break;
                case 4: // transparent sphere to patched sphere
                    // Coming back from 5, the scene 4 graph is still live, so loadScene4 only
                    // resets the text and the equation buttons.
                    if (currScene == 5) {
                        loadScene4(true);
                    } else {
                        loadScene4(false);
                    }
                    currScene = sceneNumber;
                    break;
                case 5:
                    // From 4 the graph is reused; from any other scene, which in practice means
                    // back from 6 or 8 through previousScene, the scene 4 graph is rebuilt first.
                    if (currScene == 4) {
                        loadScene5(false);
                    } else {
                        loadScene5(true);
                    }
                    currScene = sceneNumber;
                    break;
                case 6:
                    // From 5 only the text and buttons change; from 7 the area arrow is also
                    // removed; from any other scene nothing is loaded, and only currScene changes.
                    if (currScene == 5) {
                        loadScene6(false);
                    } else if (currScene == 7) {
                        loadScene6(true);
                    }
                    currScene = sceneNumber;
                    break;
                case 7:
                    loadScene7();
                    currScene = sceneNumber;
                    break;
                case 8:
                    loadScene8();
                    currScene = sceneNumber;
                    break;
            }
        } catch (Exception e) {
            // Any failure while loading a scene prints the trace and ends the JVM with status -1.
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * Undoes the button, selection and pick changes of the current scene; the universe itself is
     * replaced later by createUniverse when needed.
     */
    private void destroyCurrScene() {
        switch (currScene) {
        case 1:
            destroyScene1();
            break;
        case 2:
            destroyScene2();
            break;
        case 3:
            destroyScene3();
            break;
        case 4:
            destroyScene4();
            break;
        case 5:
            destroyScene5();
            break;
        case 6:
            destroyScene6();
            break;
        case 7:
            destroyScene7();
            break;
        case 8:
            destroyScene8();
        }
    }

    /*
     *   Works around the scene via mouse.
     */
    public void addMouseBehaviours(BranchGroup objRoot, TransformGroup trans) {
        // Apply mouse transforms to objGroup1
        BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0), 1.0);
        // Rotate and zoom both act on the same transform, so the user turns and scales everything
        // under trans together.
        MouseRotate  mr = new MouseRotate();
        mr.setTransformGroup(trans);
        // A behavior runs only while the view's activation volume meets these bounds: a unit
        // sphere at the origin.
        mr.setSchedulingBounds(bounds);
        objRoot.addChild( mr );
        // Recorded so the list can be cleared when the universe is replaced.
        behaviors.add(mr);
        MouseZoom mz = new MouseZoom();
        mz.setTransformGroup(trans);
        mz.setSchedulingBounds(bounds);
        objRoot.addChild( mz );
        behaviors.add(mz);
    }

    public void addLights(BranchGroup objRoot) {
        // add directional light
        Color3f light1Color = new Color3f(1.0f, 1.0f, 1.0f);
        // White light shining toward negative z, from up and to the right; together with the grey
        // ambient light it keeps the far side of the spheres from going black.
        Vector3f light1Direction = new Vector3f(4.0f, -7.0f, -12.0f);
        DirectionalLight light1 = new DirectionalLight(light1Color, light1Direction);
        // Both lights affect only geometry inside a sphere of radius 5 at the origin.
        BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0), 5.0);
        light1.setInfluencingBounds(bounds);
        objRoot.addChild(light1);
        // add ambient light
        AmbientLight ambientLight = new AmbientLight(new Color3f(0.5f, 0.5f, 0.5f));
        ambientLight.setInfluencingBounds(bounds);
        objRoot.addChild(ambientLight);
    }

    /*
     *   Sets things needed in every node graph and functionality.
     */
    public void createSceneGraphAux() {
        // BranchGroup for this object
        objRoot = new BranchGroup();
        // Transform for setting global rotations
        objGroup0 = new TransformGroup();
        objGroup0.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); // children can be added at runtime
        objRoot.addChild(objGroup0);
        // Transform for user manipulations
        objGroup1 = new TransformGroup();
        objGroup1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ); //Capability to read screen transform
        objGroup1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); //Capability to change transform on-screen
        objGroup1.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
        // The graph nests objRoot, then objGroup0, then objGroup1; all scene geometry goes under
        // objGroup1, which the mouse behaviors and scene 2's interpolator transform.
        objGroup0.addChild(objGroup1);
        // Add user behavior to alter objGroup1
        addMouseBehaviours(objRoot, objGroup1);
        // Add light
        addLights(objRoot);
        // A white background that applies only while the viewer lies inside its unit-sphere
        // application bounds.
        Background bg = new Background(1.0f, 1.0f, 1.0f);
        BoundingSphere bounds1 = new BoundingSphere(new Point3d(0.0,0.0,0.0), 1.0);
        bg.setApplicationBounds(bounds1);
        objRoot.addChild(bg);
    }

    // Universe, views canvas and deploys every node
    private void loadScene1() {
        // Text first, then a fresh universe, then the shared graph skeleton, and only then the
        // scene geometry, because objGroup1 exists only after createSceneGraphAux.
        prepareScene1();
        createUniverse();
        createSceneGraphAux();
        // The charge is drawn at full radius and without the field sphere.
        objGroup1.addChild( new Charge(chargeRadius) );
        // Let Java 3D perform optimizations on this scene graph.
        objRoot.compile();
        // The graph is compiled before it goes live; later structural changes rely on the
        // capabilities set in createSceneGraphAux.
        universe.addBranchGraph(objRoot);
    }

    private void prepareScene1() {
        // No scene comes before the first one, so back stays disabled until destroyScene1 enables
        // it again.
        back_btn.setEnabled(false);
        textPanel.loadText(1);
    }

    private void destroyScene1() {
        back_btn.setEnabled(true);
    }

    /**
     * Example with shrink true: geometry at full size, scale 1.0 to 0.2 over 5000 ms, starting
     * now. With shrink false: geometry at 0.2 size, scale 1.0 to 5.0, so 0.2 * 5 brings it back to
     * full size, starting 500 ms later.
     */
    private void loadScene2(boolean shrink) {
        prepareScene2(shrink);
        createUniverse();
        createSceneGraphAux();
        TransformGroup chargeGroup = new TransformGroup();
        // One loop of 5000 ms, with alpha rising from 0 to 1 and mapped by the interpolator from
        // minimum to maximum scale.
        scene2Alpha = new Alpha(1, 5000);
        animations.add(scene2Alpha);
        float t_chargeRadius = chargeRadius;
        float t_fieldRadius = fieldRadius;
        float firstScale = 1.0f;
        float lastScale = finalScaleFactor; // 0.2f
        int delay = 0;
        if (!shrink) { // new field radius to add to charge and field
            t_chargeRadius = chargeRadius * finalScaleFactor;
            t_fieldRadius = fieldRadius * finalScaleFactor;
            firstScale = 1.0f;
            lastScale = 5.0f;
            delay = 500;
        } else {
            // The radius arrow is added only on the shrinking path, sized to the full field radius
            // and scaled together with the rest of objGroup1.
            objGroup1.addChild(new RadiusArrow(t_fieldRadius));
        }
        // adds charge
        chargeGroup.addChild( new Charge(t_chargeRadius) );
        objGroup1.addChild(chargeGroup);
        // adds transparent electric field
        TransformGroup fieldGroup = new TransformGroup();
        ElectricFieldTransparent eField = new ElectricFieldTransparent(t_fieldRadius);
        fieldGroup.addChild(eField);
        objGroup1.addChild(fieldGroup);
        // adds scene scaling transformation
        ScaleInterpolator scene2Scaler = new ScaleInterpolator(
                scene2Alpha, objGroup1);
        // An identity axis makes the interpolator scale uniformly about objGroup1's own origin.
        Transform3D scaleAxis = new Transform3D();
        scene2Scaler.setTransformAxis(scaleAxis);
        scene2Scaler.setMinimumScale(firstScale);
        scene2Scaler.setMaximumScale(lastScale);
        BoundingSphere bounds3 = new BoundingSphere(new Point3d(0.0,0.0,0.0), 1.0);
        scene2Scaler.setSchedulingBounds(bounds3);
        // The interpolator writes objGroup1's transform, which works because createSceneGraphAux
        // gave that group transform-write capability.
        objGroup1.addChild(scene2Scaler);
        // Let Java 3D perform optimizations on this scene graph.
        objRoot.compile();
        // The graph goes live first; the Alpha's start time is then set to now plus the delay, so
        // the animation counts from this moment.
        universe.addBranchGraph(objRoot);
        // animation starts after the given delay in milliseconds
        scene2Alpha.setStartTime(new Date().getTime() + delay);
    }

    private void prepareScene2(boolean shrink) {
        // Shrinking shows the same text as the static shrunk scene 3, and growing back shows the
        // text of scene 1 again.
        if (shrink) {
            textPanel.loadText(3);
        } else {
            textPanel.loadText(1);
        }
    }

    private void destroyScene2() {

    }

    /**
     * A still copy of the final frame of the shrink, built directly at finalScaleFactor, with the
     * radius arrow, so it needs no animation.
     */
    private void loadScene3() {
        prepareScene3();
        createUniverse();
        createSceneGraphAux();
        float t_chargeRadius = chargeRadius * finalScaleFactor; // just start from this scale
        float t_fieldRadius = fieldRadius * finalScaleFactor;
        // adds charge
        TransformGroup chargeGroup = new TransformGroup();
        chargeGroup.addChild( new Charge(t_chargeRadius) );
        objGroup1.addChild(chargeGroup);
        // adds surrounding arrows
        objGroup1.addChild(new RadiusArrow(t_fieldRadius));
        // adds transparent electric field
        TransformGroup fieldGroup = new TransformGroup();
        ElectricFieldTransparent eField = new ElectricFieldTransparent(t_fieldRadius);
        fieldGroup.addChild(eField);
        objGroup1.addChild(fieldGroup);
        // Let Java 3D perform optimizations on this scene graph.
        objRoot.compile();
        universe.addBranchGraph(objRoot);
    }

    private void prepareScene3() {
        textPanel.loadText(3); // continues the help page of previous scene
    }

    private void destroyScene3() {
    }

    /**
     * Without rollback it builds a new graph with the charge and a switch between patched and
     * transparent field spheres, all at the shrunk scale.
     */
    private void loadScene4(boolean rollback) {
        prepareScene4();
        if (rollback) {
            setGeneralEqVisible(false);
            // The early return leaves eField and switchNode pointing at the graph that is already
            // live.
            return; // no need to create another universe, otherwise it would delete current universe
        }
        createUniverse();
        createSceneGraphAux();
        objGroup1.addChild( new Charge(chargeRadius * finalScaleFactor) );
        // Switch(0) shows the patched field at first.
        switchNode = new Switch(0);
        // Lets setNodeVisible change the visible child after the graph has been compiled and made
        // live.
        switchNode.setCapability(Switch.ALLOW_SWITCH_WRITE);
        // The patched field is given the canvas and this applet; it is kept in eField for scenes 5
        // to 8.
        eField = new ElectricFieldPatched(fieldRadius * finalScaleFactor, canvas, this);
        switchNode.addChild(eField);
        ElectricFieldTransparent eFieldTrs = new ElectricFieldTransparent(true, fieldRadius * finalScaleFactor);
        switchNode.addChild(eFieldTrs);
        objGroup1.addChild(switchNode);
        // Let Java 3D perform optimizations on this scene graph.
        objRoot.compile();
        universe.addBranchGraph(objRoot);
    }

    private void prepareScene4() {
        textPanel.loadText(4);
    }

    private void destroyScene4() {
    }
    
    // previous scene is 4
    private void loadScene5(boolean rollback) {
        // Scenes 6 to 8 have changed eField, so returning from them rebuilds the scene 4 graph
        // before scene 5's changes are applied again.
        if (rollback) {
            loadScene4(false);
        }
        prepareScene5();
    }
    
    private void prepareScene5() {
        setGeneralEqVisible(true);
        setPatchEqVisible(true);
        // Next stays disabled on entry; enableNext is public, so other code can turn it back on.
        next_btn.setEnabled(false);
        previousScene = 4;
        // Turns on picking on the patched field; destroyScene5 turns it off again.
        eField.setEnablePick(true);
        textPanel.loadText(5);
    }

    /**
     * Reverses each step of prepareScene5, so every exit from scene 5 leaves the buttons and
     * picking as scene 4 expects them.
     */
    private void destroyScene5() {
        setGeneralEqVisible(false);
        setPatchEqVisible(false);
        next_btn.setEnabled(true);
        previousScene = -1;
        eField.setEnablePick(false);
    }

    // previous scene is 5 (not 5 through 6, to trigger 5's rollback when selection changes)
    private void loadScene6(boolean rollback) {
        // Back from 7 removes the area arrow that loadScene7 created; coming from 5 has no arrow
        // to remove.
        prepareScene6();
        if (rollback) {
            eField.removeAreaArrow();
            // next_btn is already enabled
        }
    }

    private void prepareScene6() {
        setGeneralEqVisible(true);
        setPatchEqVisible(true);
        textPanel.loadText(6);
        // Back from 6 therefore calls setScene(5) while currScene is 6, which takes the rebuild
        // path of loadScene5.
        previousScene = 5;
    }

    private void destroyScene6() {
        setGeneralEqVisible(false);
        setPatchEqVisible(false);
        previousScene = -1;
    }

    // previous scene is 6
    private void loadScene7() {
        prepareScene7();
        // Uses the eField of the scene 4 graph; destroyScene7 leaves the arrow in place, and
        // loadScene6(true) removes it.
        eField.createAreaArrow();
        eField.centerViewAtSquare();
    }
    
    private void prepareScene7() {
        setGeneralEqVisible(true);
        setPatchEqVisible(true);
        // Selecting patch_eq switches it to its selected icon; destroyScene7 clears the selection.
        patch_eq.setSelected(true);
        textPanel.loadText(7);
    }

    private void destroyScene7() {
        setGeneralEqVisible(false);
        setPatchEqVisible(false);
        patch_eq.setSelected(false);
    }

    // previous scene is 5
    private void loadScene8() {
        prepareScene8();
        // Depends on eField from scene 4; leaving through back goes to scene 5, which rebuilds the
        // graph.
        eField.highlightEverything();
    }

    private void prepareScene8() {
        setGeneralEqVisible(true);
        setPatchEqVisible(true);
        // Scene 8 is the last one, so next is disabled; destroyScene8 enables it again.
        next_btn.setEnabled(false);
        patch_eq.setSelected(true);
        previousScene = 5;
        textPanel.loadText(8);
    }

    private void destroyScene8() {
        setGeneralEqVisible(false);
        setPatchEqVisible(false);
        next_btn.setEnabled(true);
        patch_eq.setSelected(false);
        previousScene = -1;
    }

    /**
     * Each rebuild replaces both groups, so a reference held from before refers to the discarded
     * graph.
     */
    public TransformGroup getObjGroup0() {
        return objGroup0;
    }

    public TransformGroup getObjGroup1() {
        return objGroup1;
    }

    /**
     * Public hook that lets other objects enable or disable navigation to the next scene.
     */
    public void enableNext(boolean isEnabled) {
        next_btn.setEnabled(isEnabled);
    }

    // ================================================================================= //
    // =================================== GUI ========================================= //
    // ================================================================================= //

    /** This method is called from within the init() method to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        drawPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        controlPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        back_btn = new javax.swing.JButton();
        pause_btn = new javax.swing.JButton();
        next_btn = new javax.swing.JButton();
        general_eq = new javax.swing.JButton();
        patch_eq = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        textPanel = new text.TextPanel();
        info_btn = new javax.swing.JButton();

        drawPanel.setLayout(new java.awt.BorderLayout());

        // Stacks the control strip above the text panel.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setMinimumSize(new java.awt.Dimension(628, 180));
        jPanel1.setPreferredSize(new java.awt.Dimension(628, 180));
        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setMinimumSize(new java.awt.Dimension(627, 45));
        jPanel2.setPreferredSize(new java.awt.Dimension(627, 45));
        // Children are placed at fixed pixel positions given as x, y, width, height in
        // AbsoluteConstraints, where -1 means preferred size.
        controlPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        controlPanel.setBackground(new java.awt.Color(255, 255, 255));
        controlPanel.setMinimumSize(new java.awt.Dimension(617, 45));
        controlPanel.setPreferredSize(new java.awt.Dimension(617, 45));
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        back_btn.setFont(new java.awt.Font("Arial", 0, 11));
        // Images are loaded from the classpath; a missing resource gives a null URL, and the
        // ImageIcon constructor then throws, so init fails.
        back_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/back.gif")));
        back_btn.setAlignmentY(0.0F);
        back_btn.setBorder(null);
        back_btn.setContentAreaFilled(false);
        back_btn.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/back disabled.gif")));
        back_btn.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/back hover.gif")));
        back_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                back_btnActionPerformed(evt);
            }
        });

        jPanel3.add(back_btn);

        pause_btn.setFont(new java.awt.Font("Arial", 0, 11));
        pause_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/pause.gif")));
        pause_btn.setAlignmentY(0.0F);
        pause_btn.setBorder(null);
        pause_btn.setContentAreaFilled(false);
        pause_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pause_btn.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/pause hover.gif")));
        pause_btn.setRolloverSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/resume hover.gif")));
        // The selected icons show resume, so pause_btn.setSelected alone switches the button
        // between its pause and resume looks.
        pause_btn.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/resume.gif")));
        pause_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pause_btnActionPerformed(evt);
            }
        });

        jPanel3.add(pause_btn);

        next_btn.setFont(new java.awt.Font("Arial", 0, 11));
        next_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/next.gif")));
        next_btn.setAlignmentY(0.0F);
        next_btn.setBorder(null);
        next_btn.setContentAreaFilled(false);
        next_btn.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/images/next disabled.gif")));
        next_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        next_btn.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/next hover.gif")));
        next_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                next_btnActionPerformed(evt);
            }
        });

        jPanel3.add(next_btn);

        // The back, pause and next buttons sit together in a 218-pixel-wide block starting at x =
        // 190.
        controlPanel.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 0, 218, 44));

        general_eq.setBackground(new java.awt.Color(255, 255, 255));
        general_eq.setFont(new java.awt.Font("Arial", 0, 10));
        general_eq.setForeground(new java.awt.Color(255, 255, 255));
        general_eq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/field.gif")));
        general_eq.setBorder(null);
        general_eq.setBorderPainted(false);
        general_eq.setFocusable(false);
        general_eq.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        general_eq.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        general_eq.setMargin(new java.awt.Insets(0, 0, 0, 0));
        general_eq.setPreferredSize(new java.awt.Dimension(93, 24));
        general_eq.setRequestFocusEnabled(false);
        general_eq.setRolloverEnabled(false);
        general_eq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                general_eqActionPerformed(evt);
            }
        });

        controlPanel.add(general_eq, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 10, 93, 24));

        patch_eq.setBackground(new java.awt.Color(255, 255, 255));
        patch_eq.setFont(new java.awt.Font("Arial", 0, 11));
        patch_eq.setForeground(new java.awt.Color(255, 255, 255));
        patch_eq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/field patch small.gif")));
        patch_eq.setAlignmentY(0.0F);
        patch_eq.setBorder(null);
        patch_eq.setBorderPainted(false);
        patch_eq.setContentAreaFilled(false);
        patch_eq.setFocusable(false);
        patch_eq.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        patch_eq.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        patch_eq.setMargin(new java.awt.Insets(0, 0, 0, 0));
        patch_eq.setRequestFocusEnabled(false);
        patch_eq.setRolloverEnabled(false);
        // Shown while patch_eq is selected, which scenes 7 and 8 set.
        patch_eq.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/images/field patch big.gif")));
        patch_eq.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                patch_eqActionPerformed(evt);
            }
        });

        controlPanel.add(patch_eq, new org.netbeans.lib.awtextra.AbsoluteConstraints(415, 0, -1, -1));

        jPanel2.add(controlPanel);

        jPanel1.add(jPanel2);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        textPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        textPanel.setBackground(new java.awt.Color(255, 255, 255));
        textPanel.setMinimumSize(new java.awt.Dimension(617, 128));
        textPanel.setPreferredSize(new java.awt.Dimension(617, 128));
        info_btn.setFont(new java.awt.Font("Arial", 0, 11));
        info_btn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/help.gif")));
        info_btn.setAlignmentY(0.0F);
        info_btn.setBorder(null);
        info_btn.setContentAreaFilled(false);
        info_btn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        info_btn.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/images/help hover.gif")));
        info_btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                info_btnActionPerformed(evt);
            }
        });

        textPanel.add(info_btn, new org.netbeans.lib.awtextra.AbsoluteConstraints(561, 78, -1, -1));

        jPanel4.add(textPanel);

        jPanel1.add(jPanel4);

        // The control and text area sits at the bottom; init adds the 3D canvas to the centre
        // later.
        drawPanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(drawPanel, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    private void info_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_info_btnActionPerformed
        // A plain modal dialog with a fixed credits text; a null parent centres it on the screen.
        JOptionPane.showMessageDialog(
                null,
                "Lei de Gauss para uma carga +Q esf\u00e9rica 2008" +
                "\n\nv1.0 e v1.1:\n  Ana Silva" +
                "\n\nOrienta\u00e7\u00e3o:\n  Prof. R. Costa (Dep. F\u00edsica)\n  Prof. L. Marques (Dep. Inform\u00e1tica)" +
                "\n\nContacto:\n  Prof. R. Costa (contact@university.example)\n" +
                "\nFaculdade de Ci\u00eancias e Tecnologia\nUniversidade Nova de Lisboa\n",
                "Info",
                JOptionPane.PLAIN_MESSAGE);
    }//GEN-LAST:event_info_btnActionPerformed

    /**
     * Pausing happens only if at least one Alpha was running. The current enabled states of back
     * and next are saved before both are disabled, and resuming restores exactly those states.
     */
    private void pause_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pause_btnActionPerformed
        if (!animationsPaused) {
            boolean paused = pauseAnimations();
            if (paused) {
                animationsPaused = true;
                pause_btn.setSelected(true);
                // Saved because some scenes disable one of the buttons themselves, and resuming
                // must not switch it back on.
                back_btn_enabled = back_btn.isEnabled();
                next_btn_enabled = next_btn.isEnabled();
                back_btn.setEnabled(false);
                next_btn.setEnabled(false);
            }
        } else {
            // Every registered Alpha gets resume, including ones that were not paused here.
            resumeAnimations();
            animationsPaused = false;
            pause_btn.setSelected(false);
            back_btn.setEnabled(back_btn_enabled);
            next_btn.setEnabled(next_btn_enabled);
        }
    }//GEN-LAST:event_pause_btnActionPerformed

    private void general_eqActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_general_eqActionPerformed
    }//GEN-LAST:event_general_eqActionPerformed

    private void patch_eqActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_patch_eqActionPerformed
    }//GEN-LAST:event_patch_eqActionPerformed

    /**
     * Example: in scene 8, previousScene is 5, so back goes to 5; in scene 4, previousScene is -1,
     * so back goes to 3.
     */
    private void back_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_back_btnActionPerformed
        if (previousScene != -1) {
            setScene(previousScene);
        } else {
            setScene(currScene - 1);
        }
    }//GEN-LAST:event_back_btnActionPerformed

    private void next_btnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_next_btnActionPerformed
        // Always the next number; the jump from 1 to the shrinking scene happens inside setScene,
        // which stores 3 in currScene.
        setScene(currScene + 1);
    }//GEN-LAST:event_next_btnActionPerformed

    public void setPatchEqVisible(boolean visible) {
        patch_eq.setVisible(visible);
    }

    public void setGeneralEqVisible(boolean visible) {
        general_eq.setVisible(visible);
    }

    /**
     * Index 0 is the patched field and index 1 the transparent one; valid only after scene 4 has
     * created switchNode.
     */
    public void setNodeVisible(int whichChild) {
        switchNode.setWhichChild(whichChild);
    }

    /**
     * Paused Alphas do not count, so while paused setScene would proceed; navigation is blocked
     * then only because the pause handler disabled the buttons.
     */
    public boolean isAnimationRunning() {
        for (Alpha alpha : animations) {
            if ( !alpha.finished() && !alpha.isPaused() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if at least one Alpha was paused; finished or already paused ones are skipped.
     */
    public boolean pauseAnimations() {
        boolean paused = false;
        for (Alpha alpha : animations) {
            if ( !alpha.finished() && !alpha.isPaused() ) {
                alpha.pause();
                paused = true;
            }
        }
        return paused;
    }

    public void resumeAnimations() {
        for (Alpha alpha : animations) {
            alpha.resume();
        }
    }

    /**
     * Lets other objects register their own Alphas so that those also block scene changes and
     * follow the pause button.
     */
    public void addAnimation(Alpha alpha) {
        animations.add(alpha);
    }

    public void removeAllAnimations() {
        animations.clear();
    }

    /**
     * Only clears the selection and the flag; the saved back and next states are not restored
     * here, and each scene's prepare step sets the buttons itself.
     */
    public void resetPauseButton() {
        pause_btn.setSelected(false);
        animationsPaused = false;
    }
    
    // cleans up Java 3D resources, calls when applet window is destroyed, or when exiting
    public void destroy() {
        // Called by the applet lifecycle; removing all locales releases the scene graphs of the
        // current universe.
        universe.removeAllLocales();
    }

    // Main
    public static void main(String[] args) {
        Toolkit.getDefaultToolkit().getScreenSize();
        // Initial window size in pixels for running the applet as a desktop program.
        int width = 624;
        int height = 513;
        Main main = new Main();
        // MainFrame places the applet in a window and runs its applet lifecycle, which calls init.
        new MainFrame(main, args, width, height);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton back_btn;
    private javax.swing.JPanel controlPanel;
    private javax.swing.JPanel drawPanel;
    private javax.swing.JButton general_eq;
    private javax.swing.JButton info_btn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JButton next_btn;
    private javax.swing.JButton patch_eq;
    private javax.swing.JButton pause_btn;
    private text.TextPanel textPanel;
    // End of variables declaration//GEN-END:variables
}
