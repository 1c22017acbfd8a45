/*
 * Checks the program's rules without opening a window. It covers patch rows from GenPatches,
 * spherical conversion and averaging in MyMath, the geometry that MyPatch and Arrow build, arrow
 * bookkeeping in PatchGroup, the steps of HighlightInterpolator and the image fallback of
 * TextPanel. Tests that need a Main use a bare instance whose objGroup1 and switchNode are set by
 * hand, so arrows the code adds can be counted as children of objGroup1. JUnit makes a new
 * instance for each test, so that Main starts empty each time.
 */
package gauss;

import static gauss.MainTest.get;
import static gauss.MainTest.shown;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.media.j3d.Alpha;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleFanArray;
import javax.vecmath.Point3f;

import org.junit.Test;

import shapes.Arrow;
import shapes.ElectricFieldPatched;
import shapes.MyPatch;
import text.TextPanel;
import utils.GenPatches;
import utils.MyMath;

/** The rules under the scenes, on the program's own classes outside a window. */
public class RulesTest {
    /**
     * Built directly rather than through Main.main. The initialiser below supplies objGroup1 and
     * switchNode, which the tests inspect.
     */
    final Main main = new Main();
    {
        main.objGroup1 = new TransformGroup();
        // Switch(0) shows child 0, the value the highlight test expects before its last step.
        main.switchNode = new Switch(0);
    }

    @Test
    public void genPatchesMainPrintsSixteenRingsOfUnitPoints() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Output is read as "index: size" row lines, each followed by indented "(x, y, z)"
            // point lines; any other line is ignored.
            GenPatches.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        List<Integer> sizes = new ArrayList<>();
        int points = 0;
        for (String line : out.toString().split("\n")) {
            Matcher row = Pattern.compile("(\\d+): (\\d+)").matcher(line);
            Matcher point = Pattern.compile("  \\((\\S+), (\\S+), (\\S+)\\)").matcher(line);
            if (row.matches()) {
                // Row indices must run 0, 1, 2 and so on without gaps, since each is compared with
                // the number of rows read so far.
                assertEquals(sizes.size(), Integer.parseInt(row.group(1)));
                sizes.add(Integer.parseInt(row.group(2)));
            } else if (point.matches()) {
                points++;
                Point3f p = new Point3f(Float.parseFloat(point.group(1)), Float.parseFloat(point.group(2)),
                        Float.parseFloat(point.group(3)));
                // Each point must lie on the unit sphere, within 1e-5.
                assertEquals(1, p.distance(new Point3f()), 1e-5);
            }
        }
        // Sixteen rows whose sizes rise by two every second row up to 14 and then fall back
        // symmetrically. They sum to 160, matching the point count.
        assertEquals(List.of(6, 8, 8, 10, 10, 12, 12, 14, 14, 12, 12, 10, 10, 8, 8, 6), sizes);
        assertEquals(160, points);
    }

    @Test
    public void genPatchesRingsMirrorAndPairsShareALatitudeAwayFromThePoles() {
        // Rows come in pairs: rows 2k and 2k+1 share one y, and each pair lies below the one
        // before.
        Vector<Point3f>[] rows = new GenPatches(2, 5, 4).getCoords();
        int[] sizes = {4, 6, 6, 8, 8, 8, 8, 6, 6, 4};
        assertEquals(sizes.length, rows.length);
        // Starts above every y this test allows, so the first row passes the descending check.
        float lastY = 2;
        for (int i = 0; i < rows.length; i++) {
            assertEquals(sizes[i], rows[i].size());
            float y = rows[i].get(0).y;
            // Odd rows repeat their pair's y, so only even rows must be strictly lower.
            assertTrue("row " + i + " lies below the one before", i % 2 == 1 || y < lastY);
            // rows[i - i % 2] is the even row of the pair; for i = 3 it is row 2.
            for (Point3f p : rows[i - i % 2])
                assertEquals(y, p.y, 1e-6);
            for (Point3f p : rows[i])
                assertEquals(y, p.y, 1e-6);
            assertTrue("no point at a pole", Math.abs(y) < 1.9);
            lastY = y;
        }
    }

    /**
     * cartToSpherical packs (r, theta, omega) into x, y and z; each is compared within 1e-6.
     */
    static void assertSpherical(float x, float y, float z, double r, double theta, double omega) {
        Point3f s = MyMath.cartToSpherical(new Point3f(x, y, z));
        assertEquals(r, s.x, 1e-6);
        assertEquals(theta, s.y, 1e-6);
        assertEquals(omega, s.z, 1e-6);
    }

    @Test
    public void sphericalCoordinatesAndTheArrowThatStandsOnThem() {
        // From these cases, omega is the angle from +y: 0 on +y, π/2 on the x–z plane and π on −y.
        // Theta is measured in the x–z plane from +z towards +x, and is negative towards −x.
        assertSpherical(0, 0, 2, 2, 0, Math.PI / 2);
        assertSpherical(3, 0, 0, 3, Math.PI / 2, Math.PI / 2);
        assertSpherical(-1, 0, 0, 1, -Math.PI / 2, Math.PI / 2);
        assertSpherical(0, 1, 0, 1, 0, 0);
        assertSpherical(0, -1, 0, 1, 0, Math.PI);
        // The arrow's first TransformGroup places the bottom of its cylinder, local (0, −height/2,
        // 0), on the given point.
        Point3f point = new Point3f(0.3f, -0.5f, 0.4f);
        Arrow arrow = new Arrow(point, false, false);
        Transform3D t = new Transform3D();
        ((TransformGroup) ((Switch) get(arrow, "switchGroup")).getChild(0)).getTransform(t);
        Point3f base = new Point3f(0, -(Float) get(arrow, "cylinderHeight") / 2, 0);
        t.transform(base);
        assertTrue(base + " is " + point, base.epsilonEquals(point, 1e-6f));
        // averagePoint is the mean of each coordinate: (0+2+1)/3 = 1, (0+4−1)/3 = 1, (0+6+0)/3 =
        // 2.
        assertEquals(new Point3f(1, 1, 2),
                MyMath.averagePoint(List.of(new Point3f(0, 0, 0), new Point3f(2, 4, 6), new Point3f(1, -1, 0))));
    }

    @Test
    public void fourPointsMakeAQuadAndOtherCountsAFanAroundTheirCenter() {
        // Four points give a QuadArray of those four vertices, with their average (0.5, 0.5, 0) as
        // the centre.
        MyPatch quad = new MyPatch(List.of(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 1, 0),
                new Point3f(0, 1, 0)));
        assertEquals(4, ((QuadArray) quad.getGeometry()).getVertexCount());
        assertEquals(new Point3f(0.5f, 0.5f, 0), quad.getCenter());
        List<Point3f> points = new ArrayList<>();
        // Five points on a unit circle at z = 1, spaced 1.2566 rad apart.
        for (int i = 0; i < 5; i++)
            points.add(new Point3f((float) Math.cos(i * 1.2566), (float) Math.sin(i * 1.2566), 1));
        MyPatch fan = new MyPatch(points);
        TriangleFanArray geometry = (TriangleFanArray) fan.getGeometry();
        // Five points give a TriangleFanArray of 7 vertices: the centre, the five points in order,
        // then the first point again to close the fan.
        assertEquals(7, geometry.getVertexCount());
        assertEquals(MyMath.averagePoint(points), fan.getCenter());
        Point3f vertex = new Point3f();
        geometry.getCoordinate(0, vertex);
        assertEquals(fan.getCenter(), vertex);
        for (int i = 1; i < 7; i++) {
            geometry.getCoordinate(i, vertex);
            // (i − 1) % 5 maps vertex 6 back to point 0, the closing vertex.
            assertEquals(points.get((i - 1) % 5), vertex);
        }
    }

    /**
     * A small four-point patch at z = 1, built new on each call so it starts with no arrows.
     */
    static PatchGroup patch() {
        return new PatchGroup(List.of(new Point3f(0, 0, 1), new Point3f(0.1f, 0, 1), new Point3f(0.1f, 0.1f, 1),
                new Point3f(0, 0.1f, 1)));
    }

    @Test
    public void patchArrowsAreMadeOnceAndTheAreaArrowHidesAndShowsAgain() {
        PatchGroup field = patch();
        // Two calls to createArrowField add one child, and a later createArrows adds nothing, so
        // each arrow kind is made at most once per patch.
        field.createArrowField(main);
        field.createArrowField(main);
        assertEquals(1, main.objGroup1.numChildren());
        field.createArrows(main);
        assertEquals(1, main.objGroup1.numChildren());
        // After removeAreaArrow, createArrowField still does not add the field arrow again.
        field.removeAreaArrow(main);
        field.createArrowField(main);
        assertEquals(1, main.objGroup1.numChildren());

        PatchGroup area = patch();
        // createArrowArea on a new patch adds two children, and the area arrow is the later one,
        // at index 2.
        area.createArrowArea(main);
        assertEquals(3, main.objGroup1.numChildren());
        assertSame(area.areaArrow, main.objGroup1.getChild(2));
        // Removing the area arrow only hides it through its switch; creating it again shows the
        // same arrow.
        area.removeAreaArrow(main);
        assertEquals(Switch.CHILD_NONE, shown(area.areaArrow));
        area.createArrowArea(main);
        assertEquals(Switch.CHILD_ALL, shown(area.areaArrow));

        PatchGroup none = patch();
        // createArrows on a new patch makes both arrows, so nArrows is 2.
        none.createArrows(main);
        assertEquals(2, none.nArrows);
        // After that, no mix of create and remove calls adds another child.
        int children = main.objGroup1.numChildren();
        none.createArrowField(main);
        none.createArrows(main);
        none.createArrowArea(main);
        assertEquals(Switch.CHILD_ALL, shown(none.areaArrow));
        none.removeAreaArrow(main);
        assertEquals(Switch.CHILD_NONE, shown(none.areaArrow));
        none.createArrowArea(main);
        assertEquals(Switch.CHILD_ALL, shown(none.areaArrow));
        assertEquals(children, main.objGroup1.numChildren());
    }

    @Test
    public void highlightingSkipsNoPatchAndEndsOnTheOpaqueSphere() {
        Vector<PatchGroup> patches = new Vector<>();
        for (int i = 0; i < 5; i++)
            patches.add(patch());
        // The interpolator is driven by calling computeTransform with chosen alpha values, not by
        // the running Alpha.
        HighlightInterpolator highlight = new HighlightInterpolator(new Alpha(), patches, main);
        // At 0.5, patches 0 to 2 of the 5 turn patchColor2. The repeated value colours no more
        // patches and adds no arrows twice: three patches with two arrows each make 6 children.
        highlight.computeTransform(0.5f);
        highlight.computeTransform(0.5f);
        for (int i = 0; i < 5; i++)
            assertEquals(i <= 2 ? ElectricFieldPatched.patchColor2 : ElectricFieldPatched.patchColor,
                    MainTest.color(patches.get(i)));
        assertEquals("each patch gets its two arrows once", 6, main.objGroup1.numChildren());
        assertEquals(0, main.switchNode.getWhichChild());
        assertTrue(highlight.getEnable());
        // At 1, every patch is highlighted and the last two patches add four arrows, making 10
        // children. The switch moves to child 1 and the interpolator disables itself.
        highlight.computeTransform(1f);
        for (PatchGroup p : patches)
            assertEquals(ElectricFieldPatched.patchColor2, MainTest.color(p));
        assertEquals(10, main.objGroup1.numChildren());
        assertEquals(1, main.switchNode.getWhichChild());
        assertFalse(highlight.getEnable());
    }

    @Test
    public void scenesWithoutTextFallBackToSceneOne() {
        TextPanel panel = new TextPanel();
        // loadText(4) uses image4, while scenes 2 and 9 fall back to image1, even straight after
        // scene 4.
        panel.loadText(4);
        assertSame(get(panel, "image4"), get(panel, "image"));
        panel.loadText(2);
        assertSame(get(panel, "image1"), get(panel, "image"));
        panel.loadText(4);
        panel.loadText(9);
        assertSame(get(panel, "image1"), get(panel, "image"));
    }
}
