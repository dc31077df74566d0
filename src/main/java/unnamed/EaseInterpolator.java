/*
 * Interpolator returning the ceiling of e^(8/√input) + ln(100·input); for input 1 that is ⌈2980.96
 * + 4.61⌉ = 2986.
 */
package unnamed;

import android.view.animation.Interpolator;

public class EaseInterpolator implements Interpolator 
{
    public EaseInterpolator() 
    { }
    
    @Override
    public float getInterpolation(float input) 
    {
    	return (float)Math.ceil(Math.exp(8/Math.sqrt(input))+(Math.log(100*input)));
    }
}
