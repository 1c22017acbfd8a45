package gauss;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.ScaleInterpolator;
import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;

import com.sun.j3d.utils.geometry.Sphere;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import shapes.ElectricFieldPatched;
import shapes.ElectricFieldTransparent;
import shapes.RadiusArrow;
import shapes.charge.Charge;

/** The program as a user meets it: Main.main's window, its buttons and a real mouse. */
public class MainTest {
    Main main;
    Frame frame;

    @Before
    public void open() throws Exception {
        List<Frame> before = List.of(Frame.getFrames());
        Main.main(new String[0]);
        await("the window", () -> newFrame(before) != null);
        frame = newFrame(before);
        main = (Main) frame.getComponent(0);
        await("scene 1", () -> scene() == 1);
    }

    @After
    public void close() {
        main.destroy();
        frame.dispose();
    }

    static Frame newFrame(List<Frame> before) {
        for (Frame f : Frame.getFrames())
            if (!before.contains(f) && f.isShowing() && f.getComponentCount() > 0 && f.getComponent(0) instanceof Main)
                return f;
        return null;
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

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
                    if (c == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int scene() {
        return (Integer) get(main, "currScene");
    }

    AbstractButton button(String name) {
        return (AbstractButton) get(main, name);
    }

    void click(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(name).doClick());
    }

    /** Every node below g in the live graph. */
    static List<Node> nodes(Node g) {
        List<Node> all = new ArrayList<>(List.of(g));
        if (g instanceof Group)
            for (Object child : Collections.list(((Group) g).getAllChildren()))
                all.addAll(nodes((Node) child));
        return all;
    }

    static long count(Node g, Class<?> type) {
        return nodes(g).stream().filter(type::isInstance).count();
    }

    double scale() {
        Transform3D t = new Transform3D();
        main.objGroup1.getTransform(t);
        return t.getScale();
    }

    @Test
    public void startsOnSceneOne() {
        assertEquals(1, count(main.objGroup1, Charge.class));
        assertFalse(button("back_btn").isEnabled());
        assertTrue(button("next_btn").isEnabled());
        assertFalse(button("general_eq").isVisible());
        assertFalse(button("patch_eq").isVisible());
    }

    void awaitStill() throws InterruptedException {
        await("the animation's end", () -> !main.isAnimationRunning());
    }

    float chargeRadius() {
        Charge charge = (Charge) nodes(main.objGroup1).stream().filter(Charge.class::isInstance).findFirst().get();
        return ((Sphere) get(charge, "sphere")).getRadius();
    }

    @Test
    public void nextInSceneOneShrinksTheScene() throws Exception {
        click("next_btn");
        assertEquals(1, count(main.objGroup1, RadiusArrow.class));
        assertEquals(1, count(main.objGroup1, Charge.class));
        assertEquals(1, count(main.objGroup1, ElectricFieldTransparent.class));
        assertEquals(1, count(main.objGroup1, ScaleInterpolator.class));
        assertEquals(5000, main.scene2Alpha.getIncreasingAlphaDuration());
        assertTrue(button("back_btn").isEnabled());
        assertTrue(main.isAnimationRunning());
        click("next_btn");
        assertEquals("next is refused while the shrink runs", 2, scene());
        awaitStill();
        await("scale 0.2", () -> Math.abs(scale() - 0.2) < 1e-4);
    }

    @Test
    public void backFromTheShrunkSceneGrowsItBack() throws Exception {
        click("next_btn");
        awaitStill();
        click("next_btn");
        click("back_btn");
        assertEquals(1, scene());
        assertFalse(button("back_btn").isEnabled());
        assertEquals(0, count(main.objGroup1, RadiusArrow.class));
        assertEquals(0.232f * 0.2f, chargeRadius(), 1e-6);
        assertTrue(main.isAnimationRunning());
        awaitStill();
        await("full size", () -> Math.abs(scale() - 5) < 1e-4);
        click("next_btn");
        assertEquals(2, scene());
        assertEquals(1, count(main.objGroup1, RadiusArrow.class));
        assertTrue(main.isAnimationRunning());
    }

    @Test
    public void nextAfterTheShrinkShowsSceneThreeStill() throws Exception {
        click("next_btn");
        awaitStill();
        click("next_btn");
        assertEquals(3, scene());
        assertEquals(1, count(main.objGroup1, RadiusArrow.class));
        assertEquals(1, count(main.objGroup1, ElectricFieldTransparent.class));
        assertEquals(0.232f * 0.2f, chargeRadius(), 1e-6);
        assertEquals(0, count(main.objGroup1, ScaleInterpolator.class));
        assertTrue(main.animations.isEmpty());
        assertEquals(1, scale(), 1e-6);
    }

    void toScene(int n) throws Exception {
        while (scene() < n) {
            awaitStill();
            click("next_btn");
        }
    }

    @Test
    public void sceneFourShowsThePatchedField() throws Exception {
        toScene(4);
        assertEquals(4, scene());
        assertEquals(90, count(main.eField, PatchGroup.class));
        assertSame(main.eField, main.switchNode.getChild(0));
        assertEquals(0, main.switchNode.getWhichChild());
        assertFalse(button("general_eq").isVisible());
    }

    boolean pickable() {
        return (Boolean) get(get(main.eField, "pickRotate"), "isPickable");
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
        assertSame(field, main.eField);
        assertFalse(pickable());
        assertFalse(button("general_eq").isVisible());
        assertFalse(button("patch_eq").isVisible());
        assertTrue(button("next_btn").isEnabled());
    }
}
