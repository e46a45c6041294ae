/*
 * Maps each page animation direction's ordinal to a small integer for switch statements: NEXT
 * gives 1, PREV gives 2, and any other constant keeps 0.
 */
package io.legado.app.ui.book.read.page.animation;

/**
 * 动画方向switch映射
 */
final public class AnimationSwitchMap {

    public static final int[] directionIndex;

    static {
        directionIndex = new int[PageAnimation.Direction.values().length];
        directionIndex[PageAnimation.Direction.NEXT.ordinal()] = 1;
        directionIndex[PageAnimation.Direction.PREV.ordinal()] = 2;
    }
}
