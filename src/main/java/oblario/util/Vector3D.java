/*
 * A mutable float 3-vector with in-place and copying arithmetic. It also serves as a forward/up
 * pair whose cross product gives a third axis.
 */
package oblario.util;

import oblario.webdriver.WTOrientation3D;
import oblario.webdriver.WTVector3D;

public class Vector3D 
{
  	/**
  	 * A default-built vector is (0,1,0) with angle 0, and angle is set only through the four-float
  	 * constructor.
  	 */
  	public float x = 0.0f, 
				 y = 1.0f, 
				 z = 0.0f,
	             angle=0.0f;
	
	public Vector3D forward, 
				      up;
	
	
	/**
	 * Computes up × forward: up (0,1,0) and forward (0,0,1) give (1,0,0). Returns null unless both
	 * forward and up have been set.
	 */
	public Vector3D getCrossProduct( )
	{
		if( forward!=null && up!=null)
		{
		return new Vector3D(
									(up.y*forward.z) - (up.z*forward.y),
									(up.z*forward.x) - (up.x*forward.z),
									(up.x*forward.y) - (up.y*forward.x));
		}
		return null;
	}
							   
	/**
	 * A zero-length vector divides by zero, so every component becomes NaN.
	 */
	public void normalize()
	{
		float length = getLength();
		x /= length;
		y /= length;
		z /= length;
	}
	
    public Vector3D getNormalized()
	{
		float length = getLength();
        return new Vector3D( x/length, y/length, z/length);
    }

	public void add(Vector3D v)
	{
		if( v==null)
			return;

		x+=v.x;
		y+=v.y;
		z+=v.z;		
	}

    public void setValues( float nx, float ny, float nz)
	{
		x = nx;
		y = ny;
		z = nz;
	}

    public void scalar( float f)
	{
		x *= f;
		y *= f;
		z *= f;
	}

	public float getLength()
	{
		return (float)Math.sqrt( x*x + y*y + z*z);
	}
		
	public void subtract(Vector3D v)
	{
		if( v==null)
			return;

		x-=v.x;
		y-=v.y;
		z-=v.z;
	}
	
    public Vector3D()
	{
	}
   
   public Vector3D( WTVector3D _wtVec )
	{
		this( _wtVec.getX(), _wtVec.getY(),_wtVec.getZ());
	}   

   public Vector3D( WTOrientation3D _orientation )
   {
	   this( _orientation.getX(), _orientation.getY(), _orientation.getZ(), _orientation.getAngle() );
   }
   
   public Vector3D( WTVector3D p1, WTVector3D p2 )
	{
		this( p1.getX(), p1.getY() ,p1.getZ(), p2.getX(), p2.getY(),p2.getZ() );
	}
  
    public Vector3D(float _f)
	{
		 setValues( _f, _f, _f);
	}

	public Vector3D(float _x, float _y, float _z)
	{
		 setValues( _x, _y, _z);
	}
   public Vector3D(float _x, float _y, float _z, float _angle)
   {
	   setValues( _x, _y, _z);
	   angle = _angle;
   }
	/**
	 * Only forward and up are filled here, so x, y and z keep the default (0,1,0).
	 */
	public Vector3D(float _x, float _y, float _z, float up_x, float up_y, float up_z)
	{
		forward = new Vector3D(_x,_y,_z);
		up = new Vector3D(up_x,up_y,up_z);
	}
   
    public String toString()
   {
	  return "Vector3D: ["+x+", "+y+", "+z+"]";
   }
}
