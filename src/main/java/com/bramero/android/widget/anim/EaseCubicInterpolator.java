/*
 * Eases animation progress along a cubic Bézier curve: getInterpolation clamps the input, bisects
 * the curve's x polynomial for the parameter t whose x equals the input, and returns the y
 * polynomial at that t.
 */
package com.bramero.android.widget.anim;

import android.view.animation.Interpolator;

/**
 * 三次贝塞尔缓动插值器
 *
 * @explain 曲线起点 (0,0)、终点 (1,1)，两个控制点 (x1,y1)、(x2,y2)，与 CSS 的 cubic-bezier 相同
 */
public class EaseCubicInterpolator implements Interpolator {

    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * CSS 的 ease：cubic-bezier(0.25, 0.1, 0.25, 1)
     */
    public static EaseCubicInterpolator create() {
        return new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);
    }

    @Override
    public float getInterpolation(float input) {
        // Out-of-range input is clamped, so -0.2 gives 0 and 1.3 gives 1.
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        // x(t) 单调递增：二分求 x(t) = input 的 t，再取 y(t)
        float lo = 0;
        float hi = 1;
        float t = input;
        // Thirty halvings shrink [lo, hi] to 2^-30, finer than float resolution; a match within
        // 1e-5 ends the search sooner.
        for (int i = 0; i < 30; i++) {
            t = (lo + hi) / 2;
            float x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1e-5f) {
                break;
            }
            if (x < input) {
                lo = t;
            } else {
                hi = t;
            }
        }
        return bezier(t, y1, y2);
    }

    /**
     * 端点为 0 和 1 的三次贝塞尔在 t 处的值
     */
    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        // With end weights 0 and 1 the first Bernstein term drops out and the last is t³; t = 0.5,
        // p1 = p2 = 0.25 gives 0.09375 + 0.09375 + 0.125 = 0.3125.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
