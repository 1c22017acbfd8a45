/*
 * Drives the running program end to end: each test launches Main.main, finds the new window that
 * shows a Main, and steps through the scenes by clicking its buttons on the Swing event thread or
 * by moving a real mouse with Robot. Private state such as the current scene, the buttons and the
 * patch fields is read by reflection through get. The Java 3D graph under objGroup1 or eField is
 * walked recursively to count node types. Animations run on their own, so each step that follows
 * one waits with await, polling for up to 30 seconds. The @After hook destroys the Main and
 * disposes its frame.
 */
package gauss;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.ScaleInterpolator;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Sphere;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import shapes.Arrow;
import shapes.Banner;
import shapes.ElectricFieldPatched;
import shapes.ElectricFieldTransparent;
import shapes.RadiusArrow;
import shapes.charge.Charge;
import utils.FrameBehavior;
import utils.MyMath;

/** The program as a user meets it: Main.main's window, its buttons and a real mouse. */
public class MainTest {
    /**
     * The Main panel under test, taken from the new frame's first component before each test.
     */
    Main main;
    /**
     * The window that Main.main opened for this test; close disposes it.
     */
    Frame frame;

    /**
     * Frames that already exist are recorded before launching, so a window left from an earlier
     * test cannot be taken for the new one. The frame and its Main are read only after await has
     * seen them, and the test body starts only once currScene reads 1.
     */
    @Before
    public void open() throws Exception {
        List<Frame> before = List.of(Frame.getFrames());
        Main.main(new String[0]);
        await("the window", () -> newFrame(before) != null);
        frame = newFrame(before);
        main = (Main) frame.getComponent(0);
        await("scene 1", () -> scene() == 1);
    }

    /**
     * Main.destroy runs while the frame still exists, and the frame is disposed after it.
     */
    @After
    public void close() {
        main.destroy();
        frame.dispose();
    }

    /**
     * Returns the first frame that was absent from before, is showing and holds a Main as its
     * first child. It returns null while no frame qualifies, which await treats as "poll again".
     */
    static Frame newFrame(List<Frame> before) {
        for (Frame f : Frame.getFrames())
            if (!before.contains(f) && f.isShowing() && f.getComponentCount() > 0 && f.getComponent(0) instanceof Main)
                return f;
        return null;
    }

    /**
     * Checks the condition every 50 ms. A condition that is already true returns at once without
     * sleeping. A condition still false after 30 seconds fails the test with the given
     * description.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Reads a field by name, private ones included, looking in the runtime class first and then in
     * each superclass. When no class up to Object declares the field, the NoSuchFieldException
     * leaves the loop and, like any other reflective failure, becomes an AssertionError that fails
     * the test.
     */
    static Object get(Object o, String name) {
        try {
            Class<?> c = o.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                    // Object's superclass is null, which ends the search.
                    if (c == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The cast assumes currScene holds an int.
     */
    int scene() {
        return (Integer) get(main, "currScene");
    }

    AbstractButton button(String name) {
        return (AbstractButton) get(main, name);
    }

    /**
     * doClick runs on the event dispatch thread, and invokeAndWait blocks until it returns. The
     * scene changes made by the button's listeners are therefore visible as soon as click returns,
     * and the tests rely on this when they assert right after a click.
     */
    void click(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(name).doClick());
    }

    /** Every node below g in the live graph. */
    static List<Node> nodes(Node g) {
        // Depth first, g before its children and each child's subtree in child order.
        // getAllChildren returns every child of a Group, so a Switch's hidden children are counted
        // too.
        List<Node> all = new ArrayList<>(List.of(g));
        if (g instanceof Group)
            for (Object child : Collections.list(((Group) g).getAllChildren()))
                all.addAll(nodes((Node) child));
        return all;
    }

    /**
     * Counts nodes in g's subtree, g included, that are instances of type, subclasses included.
     */
    static long count(Node g, Class<?> type) {
        return nodes(g).stream().filter(type::isInstance).count();
    }

    /**
     * Uniform scale of objGroup1's transform, used to check where the shrink and the grow end.
     */
    double scale() {
        return transform().getScale();
    }

    @Test
    public void startsOnSceneOne() {
        // Scene 1 holds one charge and has only next enabled; the equation buttons stay hidden
        // until scene 5.
        assertEquals(1, count(main.objGroup1, Charge.class));
        assertFalse(button("back_btn").isEnabled());
        assertTrue(button("next_btn").isEnabled());
        assertFalse(button("general_eq").isVisible());
        assertFalse(button("patch_eq").isVisible());
    }

    /**
     * toScene calls this before each click, because next is refused while an animation runs.
     */
    void awaitStill() throws InterruptedException {
        await("the animation's end", () -> !main.isAnimationRunning());
    }

    /**
     * Clicks next until the scene number reaches n, waiting for each animation to end first. One
     * click can skip a scene, since next in scene 1 goes straight to scene 3, so the loop tests
     * the number rather than counting clicks. It never goes back: for an n at or below the current
     * scene it clicks nothing.
     */
    void toScene(int n) throws Exception {
        while (scene() < n) {
            awaitStill();
            click("next_btn");
        }
    }

    float chargeRadius() {
        // The radius of the first Charge's sphere. findFirst().get() throws NoSuchElementException
        // if objGroup1 holds no charge.
        Charge charge = (Charge) nodes(main.objGroup1).stream().filter(Charge.class::isInstance).findFirst().get();
        return ((Sphere) get(charge, "sphere")).getRadius();
    }

    @Test
    public void nextInSceneOneShrinksTheScene() throws Exception {
        click("next_btn");
        // Next from scene 1 goes straight to scene 3 and starts a 5000 ms shrink driven by
        // scene2Alpha.
        assertEquals("the shrink is the way into scene 3", 3, scene());
        assertEquals(1, count(main.objGroup1, RadiusArrow.class));
        assertEquals(1, count(main.objGroup1, Charge.class));
        assertEquals(1, count(main.objGroup1, ElectricFieldTransparent.class));
        assertEquals(1, count(main.objGroup1, ScaleInterpolator.class));
        assertEquals(5000, main.scene2Alpha.getIncreasingAlphaDuration());
        assertTrue(button("back_btn").isEnabled());
        assertTrue(main.isAnimationRunning());
        // The graph's identity is kept to show that a refused next leaves objGroup1 untouched.
        Object graph = main.objGroup1;
        click("next_btn");
        assertEquals("next is refused while the shrink runs", 3, scene());
        assertSame(graph, main.objGroup1);
        awaitStill();
        // The shrink ends with objGroup1 at scale 0.2; the tolerance allows for float rounding in
        // the transform.
        await("scale 0.2", () -> Math.abs(scale() - 0.2) < 1e-4);
    }

    /** Back in scene 3 grows the scene from 0.2 size to full size and leaves it in scene 1. */
    void backGrowsTheScene() throws Exception {
        click("back_btn");
        assertEquals(1, scene());
        assertFalse(button("back_btn").isEnabled());
        assertEquals(0, count(main.objGroup1, RadiusArrow.class));
        // Right after the click, the charge geometry still has its 0.2-scaled radius.
        assertEquals(0.232f * 0.2f, chargeRadius(), 1e-6);
        assertTrue(main.isAnimationRunning());
        awaitStill();
        // The geometry keeps that 0.2-scaled radius, so a transform scale of 5 draws it at 0.2 × 5
        // = 1 times full size.
        await("full size", () -> Math.abs(scale() - 5) < 1e-4);
    }

    @Test
    public void backAfterTheShrinkGrowsTheSceneBack() throws Exception {
        // toScene(3) clicks next once. The awaitStill lets the shrink finish, so back starts from
        // scale 0.2.
        toScene(3);
        awaitStill();
        backGrowsTheScene();
        // After the grow, next reaches scene 3 again and restarts the shrink.
        click("next_btn");
        assertEquals(3, scene());
        assertEquals(1, count(main.objGroup1, RadiusArrow.class));
        assertTrue(main.isAnimationRunning());
    }

    @Test
    public void backFromSceneFourShowsSceneThreeStill() throws Exception {
        click("next_btn");
        // The shrink must finish before the second next, or that click is refused and the scene
        // stays 3.
        awaitStill();
        click("next_btn");
        assertEquals("one next after the shrink", 4, scene());
        assertEquals(1, count(main.objGroup1, ElectricFieldPatched.class));
        click("back_btn");
        // Back from scene 4 rebuilds scene 3 in its finished state: shrunken charge, no
        // ScaleInterpolator, no pending animations and scale 1 on objGroup1. The shrink is not
        // replayed.
        assertEquals(3, scene());
        assertEquals(1, count(main.objGroup1, RadiusArrow.class));
        assertEquals(1, count(main.objGroup1, ElectricFieldTransparent.class));
        assertEquals(0, count(main.objGroup1, ElectricFieldPatched.class));
        assertEquals(0.232f * 0.2f, chargeRadius(), 1e-6);
        assertEquals(0, count(main.objGroup1, ScaleInterpolator.class));
        assertTrue(main.animations.isEmpty());
        assertEquals(1, scale(), 1e-6);
        // From this rebuilt scene 3, back grows the scene just as it does after a live shrink.
        backGrowsTheScene();
    }

    @Test
    public void sceneFourShowsThePatchedField() throws Exception {
        toScene(4);
        assertEquals(4, scene());
        // The patched field holds 90 PatchGroup nodes and is child 0 of switchNode, the child that
        // is shown.
        assertEquals(90, count(main.eField, PatchGroup.class));
        assertSame(main.eField, main.switchNode.getChild(0));
        assertEquals(0, main.switchNode.getWhichChild());
        assertFalse(button("general_eq").isVisible());
    }

    /**
     * Reads the isPickable flag of the field's pickHighlight object. In these tests it is true in
     * scene 5, and false after back to scene 4 and after a pick.
     */
    boolean pickable() {
        return (Boolean) get(get(main.eField, "pickHighlight"), "isPickable");
    }

    @Test
    public void sceneFiveShowsTheEquationsAndBackKeepsTheField() throws Exception {
        toScene(5);
        assertTrue(button("general_eq").isVisible());
        assertTrue(button("patch_eq").isVisible());
        assertTrue(pickable());
        assertFalse(button("next_btn").isEnabled());
        ElectricFieldPatched field = main.eField;
        click("back_btn");
        assertEquals(4, scene());
        // The same field object survives back to scene 4; picking is switched off and the equation
        // buttons are hidden.
        assertSame(field, main.eField);
        assertFalse(pickable());
        assertFalse(button("general_eq").isVisible());
        assertFalse(button("patch_eq").isVisible());
        assertTrue(button("next_btn").isEnabled());
    }

    /**
     * Screen point at fractions fx and fy of the canvas width and height, measured from its
     * top-left corner, so (0.5, 0.5) is the centre. Robot works in screen coordinates, which is
     * why getLocationOnScreen is used.
     */
    Point onCanvas(double fx, double fy) {
        Point p = main.canvas.getLocationOnScreen();
        return new Point(p.x + (int) (main.canvas.getWidth() * fx), p.y + (int) (main.canvas.getHeight() * fy));
    }

    /**
     * The patch the field marks as selected, read from its private currPatch.
     */
    PatchGroup selected() {
        return (PatchGroup) get(main.eField, "currPatch");
    }

    /**
     * Copies the patch's colour from its coloring attributes into a new Color3f.
     */
    static Color3f color(PatchGroup patch) {
        Color3f c = new Color3f();
        patch.getPatch().getAppearance().getColoringAttributes().getColor(c);
        return c;
    }

    /** Scene 6, reached by clicking the middle of the patched sphere in scene 5. */
    void pickTheFrontPatch() throws Exception {
        toScene(5);
        // A real press and release at the canvas centre, so the selection goes through the
        // program's own picking.
        Robot robot = new Robot();
        Point p = onCanvas(0.5, 0.5);
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // select() changes the scene first and adds the zoom's animation last.
        await("the pick", () -> scene() == 6 && !main.animations.isEmpty());
        // The pick also starts a zoom, which must end before the caller goes on.
        awaitStill();
    }

    @Test
    public void clickingThePatchedSphereSelectsThePatchUnderTheMouse() throws Exception {
        pickTheFrontPatch();
        Point3f center = selected().getCenter();
        // The centre's z must exceed 0.8 × 0.4292, so the picked patch lies on the side that faces
        // the viewer.
        assertTrue("the patch faces the viewer: " + center, center.z > 0.8 * 0.4292);
        assertEquals(ElectricFieldPatched.patchColor2, color(selected()));
        // Selecting gives the patch one arrow, and that arrow is the only Arrow under objGroup1.
        assertEquals(1, selected().nArrows);
        assertEquals(1, count(main.objGroup1, Arrow.class));
        assertTrue(button("next_btn").isEnabled());
        assertFalse(pickable());
    }

    Arrow areaArrow() {
        return selected().areaArrow;
    }

    /**
     * Which child the arrow's private switchGroup shows. In these tests that is CHILD_ALL when the
     * arrow is visible and CHILD_NONE when it is hidden.
     */
    static int shown(Arrow arrow) {
        return ((Switch) get(arrow, "switchGroup")).getWhichChild();
    }

    @Test
    public void sceneSevenShowsTheAreaArrowAndTurnsThePatchToTheViewer() throws Exception {
        pickTheFrontPatch();
        toScene(7);
        // Scene 7 shows the area arrow and selects the patch_eq toggle.
        assertEquals(Switch.CHILD_ALL, shown(areaArrow()));
        assertTrue(button("patch_eq").isSelected());
        awaitStill();
        // The centre is copied, so transforming it leaves the patch's own point unchanged.
        Point3f center = new Point3f(selected().getCenter());
        // r is the centre's distance from the origin, the x of the spherical triple.
        float r = MyMath.cartToSpherical(center).x;
        // Maps the centre through objGroup1's transform, the rotation and zoom that scene 7
        // applied.
        transform().transform(center);
        float a = (float) Math.PI / 7;
        // The expected point is (0, r·cos a − 1.1r, r·sin a + 1.4r) with a = π/7. For r = 1 that
        // is about (0, −0.199, 1.834).
        assertTrue("patch in front: " + center, center.epsilonEquals(
                new Point3f(0, r * (float) Math.cos(a) - 1.1f * r, r * (float) Math.sin(a) + 1.4f * r), 1e-3f));
        // Back to scene 6 hides the area arrow through its switch instead of removing it, and
        // clears the patch_eq selection.
        click("back_btn");
        assertEquals(6, scene());
        assertEquals(Switch.CHILD_NONE, shown(areaArrow()));
        assertFalse(button("patch_eq").isSelected());
    }

    @Test
    public void sceneEightHighlightsEveryPatchAndBackRebuildsSceneFive() throws Exception {
        pickTheFrontPatch();
        toScene(8);
        // Scene 8 adds a Banner under objGroup0 and disables next. Once the highlighting ends,
        // switchNode shows child 1.
        assertEquals(1, count(main.objGroup0, Banner.class));
        assertFalse(button("next_btn").isEnabled());
        await("the opaque sphere", () -> main.switchNode.getWhichChild() == 1);
        // Every patch ends in the selected colour.
        for (Node n : nodes(main.eField))
            if (n instanceof PatchGroup)
                assertEquals(ElectricFieldPatched.patchColor2, color((PatchGroup) n));
        // Back from scene 8 builds a new field for scene 5 with 90 patches, sets the switch back
        // to child 0 and arms picking again.
        ElectricFieldPatched field = main.eField;
        awaitStill();
        click("back_btn");
        assertEquals(5, scene());
        assertNotSame(field, main.eField);
        assertEquals(90, count(main.eField, PatchGroup.class));
        assertEquals(0, main.switchNode.getWhichChild());
        assertTrue(pickable());
    }

    @Test
    public void pausePausesOnlyARunningAnimation() throws Exception {
        AbstractButton pause = button("pause_btn");
        // Pausing during the scene 1 shrink pauses scene2Alpha, keeps the toggle pressed and
        // disables back and next. A second click resumes the shrink and enables both again.
        click("next_btn");
        click("pause_btn");
        assertTrue(main.scene2Alpha.isPaused());
        assertTrue(pause.isSelected());
        assertFalse(button("back_btn").isEnabled());
        assertFalse(button("next_btn").isEnabled());
        click("pause_btn");
        assertFalse(main.scene2Alpha.isPaused());
        assertFalse(pause.isSelected());
        assertTrue(button("back_btn").isEnabled());
        assertTrue(button("next_btn").isEnabled());
        awaitStill();
        // With no animation running, the click leaves the toggle unselected and both navigation
        // buttons enabled.
        click("pause_btn");
        assertFalse(pause.isSelected());
        assertTrue(button("back_btn").isEnabled());
        assertTrue(button("next_btn").isEnabled());
    }

    /**
     * Returns the first showing JDialog titled Info, or null.
     */
    static JDialog infoDialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && "Info".equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    @Test
    public void infoShowsTheCredits() throws Exception {
        // invokeLater returns at once, so the test thread can poll for the dialog even while
        // doClick has not yet returned.
        SwingUtilities.invokeLater(() -> button("info_btn").doClick());
        await("the Info dialog", () -> infoDialog() != null);
        JDialog dialog = infoDialog();
        // The JOptionPane is the first component of the dialog's content pane, and its message is
        // a String.
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertTrue(((String) pane.getMessage()).startsWith("Lei de Gauss para uma carga +Q"));
        // The dialog is disposed on the event thread, so it does not outlive the test.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * Copies objGroup1's current transform into a new Transform3D, which callers may change
     * freely.
     */
    Transform3D transform() {
        Transform3D t = new Transform3D();
        main.objGroup1.getTransform(t);
        return t;
    }

    /** A left-button drag, holding the given key down unless it is 0. */
    void drag(int key) throws Exception {
        // setAutoDelay spaces the Robot events 20 ms apart, so the program sees a stream of drag
        // events. The drag starts at 40% across and down the canvas and moves 40 pixels right and
        // down in ten 4-pixel steps. The key is pressed before the button and released after it,
        // so it is held for the whole drag.
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        Point p = onCanvas(0.4, 0.4);
        robot.mouseMove(p.x, p.y);
        if (key != 0) robot.keyPress(key);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++)
            robot.mouseMove(p.x + 4 * i, p.y + 4 * i);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        if (key != 0) robot.keyRelease(key);
    }

    @Test
    public void draggingRotatesAndZoomsTheScene() throws Exception {
        // A plain drag must rotate objGroup1, so the rotation-scale part of its transform leaves
        // the identity.
        drag(0);
        await("a rotation", () -> {
            Matrix3d m = new Matrix3d();
            transform().getRotationScale(m);
            return !m.epsilonEquals(new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1), 1e-3);
        });
        // An Alt drag must move the transform along z by more than 1e-3.
        drag(KeyEvent.VK_ALT);
        await("a zoom", () -> {
            Vector3d v = new Vector3d();
            transform().get(v);
            return Math.abs(v.z) > 1e-3;
        });
    }

    @Test
    public void frameBehaviorPrintsTheFrameRate() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // System.out is captured here and restored in finally, even when the wait times out.
        System.setOut(new PrintStream(out, true));
        try {
            // The behavior gets a default BoundingSphere as its scheduling bounds. It is attached
            // under objGroup0 inside a BranchGroup, since a BranchGroup is the node that can be
            // added to a live graph.
            FrameBehavior fps = new FrameBehavior();
            fps.setSchedulingBounds(new BoundingSphere());
            BranchGroup group = new BranchGroup();
            group.addChild(fps);
            main.objGroup0.addChild(group);
            await("an fps line", () -> out.toString().startsWith("fps: "));
        } finally {
            System.setOut(stdout);
        }
    }
}
