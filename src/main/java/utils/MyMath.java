/*
 * Static helpers for averaging values and for turning Cartesian points into (radius, theta,
 * omega), with y as the polar axis.
 */
package utils;

import java.util.Collection;

import javax.vecmath.Point3f;

public class MyMath 
{
	public static float average(float...nums)
	{
		float sum = 0;
		for(float n : nums)
		{
			sum += n;
		}
		// An empty argument list divides 0 by 0 and returns NaN.
		return sum / nums.length;
	}
	
	public static Point3f cartToSpherical(float x, float y, float z)
	{
		float radius = (float)Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
		// Here theta is the angle around y measured from z, and omega is measured from +y, the
		// reverse of how GenPatches names them. A point at the origin gives NaN for omega.
		float theta = (float)Math.atan2(x, z);
		float omega = (float)Math.acos(y / radius);
		
		return new Point3f(radius, theta, omega);
	}
	
	public static Point3f cartToSpherical(Point3f point)
	{
		return cartToSpherical(point.x, point.y, point.z);
	}
	
	public static Point3f averagePoint(Collection<Point3f> coords)
	{
		float sumX = 0;
		float sumY = 0;
		float sumZ = 0;
		
		
		for(Point3f point : coords)
		{
			sumX += point.x;
			sumY += point.y;
			sumZ += point.z;
		}
		
		return new Point3f(sumX / coords.size(), sumY / coords.size(), sumZ / coords.size());
	}

}
