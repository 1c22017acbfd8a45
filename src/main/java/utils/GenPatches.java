/*
 * Computes points on an origin-centered sphere of the given radius, with y as the polar axis, laid
 * on `rings` latitude circles spaced evenly between the poles. The constructor sizes 2 * rings
 * point lists whose counts grow by two every other ring, from each end toward the middle, and then
 * calls generate. generate fills lists 2k and 2k+1 with two differently spaced point sets on the
 * same circle. getCoords returns the internal array itself, not a copy.
 */
package utils;

import java.util.Vector;

import javax.vecmath.Point3f;

public class GenPatches
{	
	final static int step = 2;
	int rings;
	int minSegments;
	float radius;
	int[] nCoords;
	Vector<Point3f> coords[];

	public GenPatches(float _radius, int _rings, int _minSegments)
	{
		radius = _radius;
		rings = _rings;
		minSegments = _minSegments;
		nCoords = new int[rings * 2];	// each parallel ring corresponds to 2 rings of polygons.
		coords = new Vector[rings * 2];
		
		int currStep = 0;
		for(int i = 0; i < rings; i++)
		{
			nCoords[i] = minSegments + currStep;
			coords[i] = new Vector<Point3f>(minSegments + currStep);
			// setSize fills the list with nulls so generate can set each index directly. With
			// rings 8 and minSegments 6 the counts are 6, 8, 8, 10, 10, 12, 12, 14, followed by
			// the same counts in reverse.
			coords[i].setSize(minSegments + currStep);

			nCoords[rings * 2 - 1 - i] = minSegments + currStep;
			coords[rings * 2 - 1 - i] = new Vector<Point3f>(minSegments + currStep);
			coords[rings * 2 - 1 - i].setSize(minSegments + currStep);

			if((i % 2) == 0)
				currStep += step;
		}
		
		generate();
	}	
	
	public void printNCoords()
	{
		System.out.println("radius = " + radius + ", rings = " + rings + ", minSegments = " + minSegments);
		for(int i = 0; i < rings * 2; i++)
		{
			System.out.println(i + ": " + nCoords[i]);
		}
	}
	
	public void printCoords()
	{
		System.out.println("radius = " + radius + ", rings = " + rings + ", minSegments = " + minSegments);
		for(int i = 0; i < rings * 2; i++)
		{
			System.out.println(i + ": ");
			for(int j = 0; j < nCoords[i]; j++)
			{
				System.out.println("  " + coords[i].get(j));
			}
		}
	}
	
	/* Angles in radians. */
	public float sin(float angle)
	{
		return (float)Math.sin(angle);
	}
	public float cos(float angle)
	{
		return (float)Math.cos(angle);
	}
	
	public void generate()
	{
		float thetastep = (float) Math.PI / (rings + 1);
		float omegastep;
		float r1;
		float y;
		float x;
		float z;
		float theta = thetastep;			//first parallel is at theta1
		float omega;
		for(int i = 0; i < rings * 2; i+=2)	
		{
			// omega starts one step in, so 6 points sit at 60, 120, and so on up to 360 degrees.
			// Coordinates within 1e-6 of zero are snapped to 0 to hide float error.
			omega = omegastep = 2.0f * (float) Math.PI / nCoords[i];
			for(int j = 0; j < nCoords[i]; j++)
			{
				r1= sin(theta) * radius;
				x = r1 * sin(omega);
				x = Math.abs(x) < 1.0e-6 ? 0.0f : x;
				y = radius * cos(theta);
				y = Math.abs(y) < 1.0e-6 ? 0.0f : y;
				z = r1 * cos(omega);
				z = Math.abs(z) < 1.0e-6 ? 0.0f : z;
				coords[i].set(j, new Point3f(x, y, z));
				omega += omegastep;
			}
			omega = omegastep = 2.0f * (float) Math.PI / nCoords[i + 1];
			for(int j = 0; j < nCoords[i + 1]; j++)
			{
				r1= sin(theta) * radius;
				x = r1 * sin(omega);
				x = Math.abs(x) < 1.0e-6 ? 0.0f : x;
				y = radius * cos(theta);
				y = Math.abs(y) < 1.0e-6 ? 0.0f : y;
				z = r1 * cos(omega);
				z = Math.abs(z) < 1.0e-6 ? 0.0f : z;
				coords[i+1].set(j, new Point3f(x, y, z));
				omega += omegastep;
			}
			theta += thetastep;			
		}		
	}
	
	public Vector<Point3f>[] getCoords()
	{
		return coords;
	}
	
	public static void main(String[] args)
	{
		GenPatches g = new GenPatches(1, 8, 6);
		g.printNCoords();
		g.printCoords();
	}
}
