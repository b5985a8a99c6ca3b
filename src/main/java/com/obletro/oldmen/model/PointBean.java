/*
 * Holds a float x, a dushu string and an android.graphics.RectF named rectF.
 */
package com.obletro.oldmen.model;

import android.graphics.RectF;

public class PointBean  {

    public float x;
    public String dushu;
    public RectF rectF;

}
